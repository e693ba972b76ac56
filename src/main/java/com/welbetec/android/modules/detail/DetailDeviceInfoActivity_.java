/*
 * Wires a generated subclass around DeviceDetailBase: it fills the parent's string and service
 * fields, binds the layout's views and click handlers, and moves each parent operation onto the
 * right thread. onCreate first makes this activity's own binder current and then calls
 * loadResources, which registers the activity and fills the fields. It then runs super.onCreate,
 * restores the previous binder and calls setContentView. Every setContentView overload notifies
 * this.binder, which calls onViewChanged to bind views, attach listeners and run initViews. Device
 * operations (loading, renaming, removing a part, saving, changing the type, deleting, loadSpotR)
 * run on BackgroundExecutor, and the show and refresh methods run on UiThreadExecutor.
 */
package com.welbetec.android.modules.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import app.session.DeviceStore;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import repository.AppDeviceRepository;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;
import java.util.Map;

public final class DetailDeviceInfoActivity_ extends DeviceDetailBase
  implements HasViews, OnViewChangedListener
{
  /**
   * Each instance owns this notifier, so listeners registered during this activity's onCreate
   * never reach another activity's binder, and every setContentView call reaches this activity's
   * onViewChanged.
   */
  private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
  private final Map extras = new HashMap();

  private void loadResources(Bundle paramBundle)
  {
    Resources localResources = getResources();
    // This static call registers with whichever notifier is current, which is this.binder only
    // because onCreate swapped it in before calling loadResources. If the call ran outside that
    // window, it would register with another notifier and setContentView would never reach
    // onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Each field is read once per onCreate from the current locale's resources. Go by the keys
    // rather than the names: errorPrefix gets the height-above-ground text without the unit,
    // noDataMsg gets the height-above-ground text, and refreshMessage gets the setup-info text.
    this.emptyValueMsg = localResources.getString(R.string.validation_error_empty);
    this.invalidValueMsg = localResources.getString(R.string.validation_error_max_value);
    this.errorPrefix = localResources.getString(R.string.detail_device_info_height_above_ground_without_m);
    this.refreshMessage = localResources.getString(R.string.detail_device_info_setup_info);
    this.noDataMsg = localResources.getString(R.string.detail_device_info_height_above_ground);
    this.editLabel = localResources.getString(R.string.common_btn_edit);
    this.saveLabel = localResources.getString(R.string.common_btn_save);
    this.okLabel = localResources.getString(R.string.common_btn_ok);
    // confirmMsg holds the generic modify-success text and sdpErrorMsg the modify-fail text, while
    // successMsg and failMsg hold the device-info save messages.
    this.confirmMsg = localResources.getString(R.string.common_msg_modify_succ);
    this.sdpErrorMsg = localResources.getString(R.string.common_msg_modify_fail);
    this.savingMsg = localResources.getString(R.string.common_msg_saving);
    this.successMsg = localResources.getString(R.string.detail_device_info_save_succ_message);
    this.failMsg = localResources.getString(R.string.detail_device_info_save_fail_message);
    this.noDeviceMsg = localResources.getString(R.string.detail_get_info_fail);
    // infoMessage gets the advanced-config title, and hintMessage gets the switch-wifi function
    // label next to the other advanced-config function labels.
    this.infoMessage = localResources.getString(R.string.detail_device_info_advanced_config_title);
    this.hintMessage = localResources.getString(R.string.detail_device_info_advanced_config_function_switch_wifi);
    this.switchGatecTypeLabel = localResources.getString(R.string.detail_device_info_advanced_config_function_switch_gatectype);
    this.exportDataLabel = localResources.getString(R.string.detail_device_info_advanced_config_function_export_data);
    this.replaceDeviceLabel = localResources.getString(R.string.detail_device_info_advanced_config_function_replace_device);
    this.factoryResetLabel = localResources.getString(R.string.detail_device_info_advanced_config_function_factory_reset);
    // loginRequiredMsg reads the drawer's no-permission message, and noSelectionMsg reads the
    // device-info-is-null message.
    this.loginRequiredMsg = localResources.getString(R.string.drawer_main_dialog_no_permission_message);
    this.noSelectionMsg = localResources.getString(R.string.common_msg_deviceinfo_is_null);
    // chargerLabel and batteryLabel hold the charged and uncharged texts, which are separate from
    // the online and offline labels below.
    this.chargerLabel = localResources.getString(R.string.detail_device_info_charged);
    this.batteryLabel = localResources.getString(R.string.detail_device_info_uncharged);
    this.onlineLabel = localResources.getString(R.string.common_online);
    this.offlineLabel = localResources.getString(R.string.common_offline);
    // Services are created here, before super.onCreate runs, so the parent's onCreate can already
    // use deviceService and deviceState.
    this.deviceService = AppDeviceRepository.create(this, null);
    this.deviceState = DeviceStore.getInstance(this);
  }

  /**
   * Called by the binder after each setContentView, once internalFindViewById can resolve the
   * layout's views.
   * Any id missing from the current layout gives null; listeners are only attached to views that
   * are non-null.
   */
  @Override
  public void onViewChanged(HasViews paramViewFinder)
  {
    // Each lookup is cast to the widget type the parent field expects. If the layout holds a
    // different widget type at one of these ids, a ClassCastException is thrown here, inside
    // setContentView.
    this.nameText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_device_name));
    this.renameButton = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_device_name_edit));
    this.gatecTypeChangeButton = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_gatectype_edit));
    this.deviceIdText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_device_id));
    this.batteryText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_battery_value));
    this.chargerText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_charge_status));
    this.gatecTypeText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_gatectype));
    this.fourGLayout = ((RelativeLayout)paramViewFinder.internalFindViewById(R.id.detail_device_info_signal_strength_layout));
    this.signalIconText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_signal_strength_icon));
    this.signalStrengthText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_signal_strength));
    this.statusText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_online_state));
    this.rainLayout = ((LinearLayout)paramViewFinder.internalFindViewById(R.id.detail_device_info_rainbucket_layout));
    this.rainNameText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_rainbucket_device_name));
    this.rainIdText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_rainbucket_device_id));
    this.rainBatteryText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_rainbucket_battery_value));
    this.rainGatecTypeText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_rainbucket_gatectype));
    this.rainOnlineText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_rainbucket_online_state));
    this.rainBatteryLayout = ((RelativeLayout)paramViewFinder.internalFindViewById(R.id.detail_device_info_rain_battery_rl));
    this.rainModeLayout = ((RelativeLayout)paramViewFinder.internalFindViewById(R.id.detail_device_info_rain_mode_rl));
    this.rainOnlineLayout = ((RelativeLayout)paramViewFinder.internalFindViewById(R.id.detail_device_info_rain_online_rl));
    this.createdAtText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_created_at));
    this.addressText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_address));
    this.coordinatesText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_coordinate));
    this.elevationText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_elevation));
    this.intervalImageText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_image_interval));
    this.intervalDataText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_data_interval));
    // The two spinners and heightEdit are bound here, but no listener is attached to them in this
    // method.
    this.neighborhoodSpinner = ((Spinner)paramViewFinder.internalFindViewById(R.id.neighborhood_spinner));
    this.surfaceSpinner = ((Spinner)paramViewFinder.internalFindViewById(R.id.surfacetype_spinner));
    this.heightTitleText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_height_above_ground_title));
    this.heightEdit = ((EditText)paramViewFinder.internalFindViewById(R.id.edittext_height_above_ground));
    this.editButton = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_save_button));
    this.removePartIcon = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_device_info_remove_part_rain_icon));
    this.deleteButton = ((TextView)paramViewFinder.internalFindViewById(R.id.delete_spot_btn));
    // saveIcon stays a local variable rather than a field; it and editButton both call toggleEdit,
    // so a tap on either flips the same edit state.
    View saveIcon = paramViewFinder.internalFindViewById(R.id.detail_device_info_save_icon);
    if (this.editButton != null)
      this.editButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          DetailDeviceInfoActivity_.this.toggleEdit();
        }
      });
    if (saveIcon != null)
      saveIcon.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          DetailDeviceInfoActivity_.this.toggleEdit();
        }
      });
    // The rename, type-change, remove-part and delete views open the parent's dialog or
    // confirmation methods, not the background operations themselves.
    if (this.renameButton != null)
      this.renameButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          DetailDeviceInfoActivity_.this.showRenameDialog();
        }
      });
    if (this.gatecTypeChangeButton != null)
      this.gatecTypeChangeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          DetailDeviceInfoActivity_.this.showGatecTypePicker();
        }
      });
    if (this.removePartIcon != null)
      this.removePartIcon.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          DetailDeviceInfoActivity_.this.confirmRemovePart();
        }
      });
    // Deletion goes through confirmDelete, so a tap alone never reaches the backgrounded
    // deleteDevice wrapper directly.
    if (this.deleteButton != null)
      this.deleteButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramView)
        {
          DetailDeviceInfoActivity_.this.confirmDelete();
        }
      });
    // initViews runs only after every field above is set and every listener is attached. Because
    // onViewChanged runs after each setContentView, a second setContentView rebinds the fields and
    // calls initViews again, and setOnClickListener replaces the earlier listeners instead of
    // adding to them.
    initViews();
  }

  /**
   * Order matters. Resources and services are loaded before super.onCreate so the parent sees them
   * filled. The previous binder is restored before setContentView, and setContentView then
   * triggers onViewChanged through this activity's own binder.
   */
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Make this activity's binder current while resources are injected, then restore the previous one
    OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
    loadResources(paramBundle);
    // this.binder is still current here, so any static registration made inside the parent's
    // onCreate also lands in this activity's binder.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(previousBinder);
    // setContentView is called after the restore, and the overload notifies this.binder directly,
    // so binding does not depend on which notifier is current.
    setContentView(R.layout.detail_device_info);
  }

  @Override
  public void setContentView(int paramInt)
  {
    // The parent's setContentView runs before the notify so that internalFindViewById sees the new
    // view hierarchy.
    super.setContentView(paramInt);
    this.binder.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    // All three overloads follow the same order, so content passed as a View, with or without
    // layout params, is bound the same way as a layout id.
    super.setContentView(paramView, paramLayoutParams);
    this.binder.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    this.binder.notifyViewChanged(this);
  }

  /**
   * The parent's work runs as a BackgroundExecutor task, not on the caller's thread. A Throwable
   * thrown by the parent is passed to the default uncaught-exception handler instead of being lost
   * inside the task. The same pattern is used by renameDevice, removePart, saveEdit,
   * changeGatecType, deleteDevice and loadSpotR.
   */
  @Override
  public void loadDevice(final String paramString)
  {
    // The call returns at once and gives the caller nothing back. The String is captured as a
    // final local, and a new task is built for each call.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DetailDeviceInfoActivity_.super.loadDevice(paramString);
          // The return ends the task on success; the catch takes any Throwable, Errors included,
          // not only exceptions.
          return;
        }
        catch (Throwable localThrowable)
        {
          // The handler is called with the executor's worker thread, not the thread that called
          // loadDevice.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public void renameDevice(final String paramString)
  {
    // The new name is captured, and the parent's rename runs on the executor instead of on the
    // click thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DetailDeviceInfoActivity_.super.renameDevice(paramString);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  /**
   * UI methods like this one are posted through UiThreadExecutor with a delay of 0, so they can be
   * called from a background task. None of them catch exceptions. The other wrappers of this kind
   * follow the same rule.
   */
  @Override
  public void showErrorDialog(final String paramString)
  {
    // The message String is captured when the call is made, so the value shown is the one passed
    // in, even if the caller's variable changes later.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        DetailDeviceInfoActivity_.super.showErrorDialog(paramString);
      }
    }
    , 0L);
  }

  @Override
  public void refreshDeviceViews()
  {
    // The parent's refresh runs as a UI-thread task, so a background task can call it to redraw
    // the device views.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        DetailDeviceInfoActivity_.super.refreshDeviceViews();
      }
    }
    , 0L);
  }

  @Override
  public void removePart()
  {
    // There are no arguments to capture, so the task only calls the parent's removePart on the
    // executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DetailDeviceInfoActivity_.super.removePart();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public void showMessage(final String paramString)
  {
    // Works the same way as showErrorDialog but calls the parent's showMessage.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        DetailDeviceInfoActivity_.super.showMessage(paramString);
      }
    }
    , 0L);
  }

  @Override
  public void saveEdit(final DeviceInfo paramDeviceInfo)
  {
    // Only the DeviceInfo reference is captured. Changes other code makes to that object before
    // the task runs are seen by the parent's saveEdit.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DetailDeviceInfoActivity_.super.saveEdit(paramDeviceInfo);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public void showEditFailed()
  {
    // Both edit-result methods post to the UI thread, so the background saveEdit path can call
    // either one.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        DetailDeviceInfoActivity_.super.showEditFailed();
      }
    }
    , 0L);
  }

  @Override
  public void showEditSucceeded()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        DetailDeviceInfoActivity_.super.showEditSucceeded();
      }
    }
    , 0L);
  }

  /**
   * HasViews lookup used by onViewChanged; it resolves ids against the current content view.
   */
  @Override
  public View internalFindViewById(int paramInt)
  {
    // findViewById searches the activity's current content view and returns null for an id that is
    // not in it, which is why onViewChanged checks for null before attaching listeners.
    return findViewById(paramInt);
  }

  @Override
  public void changeGatecType(final String paramString)
  {
    // The new type String is captured, and the parent's changeGatecType runs on the executor with
    // the same Throwable forwarding as loadDevice.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DetailDeviceInfoActivity_.super.changeGatecType(paramString);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public void showGatecError(final String paramString)
  {
    // The error text is shown through the parent on the UI thread, so the background type change
    // can report a failure.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        DetailDeviceInfoActivity_.super.showGatecError(paramString);
      }
    }
    , 0L);
  }

  @Override
  public void deleteDevice()
  {
    // This runs only when something calls it, such as the parent after confirmDelete; the click
    // handler never calls it directly.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DetailDeviceInfoActivity_.super.deleteDevice();
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  public void showDeleteResult(final String paramString, final boolean paramBoolean)
  {
    // Both the message and the flag are captured as final, so the parent receives the values given
    // at call time.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        DetailDeviceInfoActivity_.super.showDeleteResult(paramString, paramBoolean);
      }
    }
    , 0L);
  }

  @Override
  public void showNoDevice()
  {
    // The parent's no-device handling runs on the UI thread, so a background load can trigger it.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        DetailDeviceInfoActivity_.super.showNoDevice();
      }
    }
    , 0L);
  }

  @Override
  public void loadSpotR(final String paramString)
  {
    // The String argument is captured, and the parent's loadSpotR runs on the executor with the
    // same Throwable forwarding as the other background wrappers.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          DetailDeviceInfoActivity_.super.loadSpotR(paramString);
          return;
        }
        catch (Throwable localThrowable)
        {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }
}
