/*
 * Supplies the view binding, resource loading and thread dispatch for the scope device-name setup
 * step. In onCreate, init_ loads the step's strings and creates the repository, setup controller
 * and shared device state, with this class's notifier installed. After the view exists,
 * onViewCreated fires onViewChanged, which binds the inputs, wires the save button to
 * submitDeviceName and then calls populateFromState. addDevice and replaceDevice run the parent's
 * work on a background executor. showError and onSetupSuccess post the parent's handling back to
 * the UI thread, so results from that background work reach the views on the main thread.
 */
package com.welbetec.android.modules.setup.scope;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import app.ble.DelayedProvisioner;
import app.session.DeviceStore;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import repository.AppDeviceRepository;

public final class ScopeDeviceNameFragment_
  extends ScopeDeviceNameFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Root view from onCreateView, and the only tree internalFindViewById searches. It is null
   * before onCreateView and after onDestroyView.
   */
  private View contentView_;
  /**
   * Collects the listeners registered while it is the current notifier during onCreate, and calls
   * them from onViewCreated.
   */
  private final OnViewChangedNotifier viewFinder = new OnViewChangedNotifier();
  private final Map virtualActivities_ = new HashMap();

  /**
   * Runs before super.onCreate, so the strings and collaborators set here are already present when
   * the parent's onCreate runs. It needs an attached activity, because getActivity() supplies both
   * the resources and the context for each collaborator.
   */
  private void init_(Bundle paramBundle)
  {
    Resources localResources = getActivity().getResources();
    // Registers with whichever notifier is current, which onCreate has just set to viewFinder.
    // Without that swap, onViewCreated would never reach onViewChanged.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.stepTitle = localResources.getString(R.string.device_setup_step3);
    this.savingText = localResources.getString(R.string.common_msg_saving);
    this.missingDeviceInfoMessage = localResources.getString(R.string.device_setup_deviceinfo_is_null);
    this.locationErrorText = localResources.getString(R.string.device_setup_devicename_location_error);
    this.missingSdpIdMessage = localResources.getString(R.string.device_setup_replace_device_fail);
    this.deviceRepository = AppDeviceRepository.create(getActivity(), this);
    this.setupController = DelayedProvisioner.create(getActivity(), this);
    this.setupState = DeviceStore.getInstance(getActivity());
  }

  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Each lookup yields null if the view is not created yet. A cast throws if an id belongs to a
    // different widget type.
    this.deviceIdText = ((TextView)paramHasViews.internalFindViewById(R.id.textview_device_id));
    this.deviceNameEdit = ((EditText)paramHasViews.internalFindViewById(R.id.edittext_device_name));
    this.neighborhoodSpinner = ((Spinner)paramHasViews.internalFindViewById(R.id.neighborhood_spinner));
    this.surfaceTypeSpinner = ((Spinner)paramHasViews.internalFindViewById(R.id.surfacetype_spinner));
    this.heightEdit = ((EditText)paramHasViews.internalFindViewById(R.id.edittext_height_above_ground));
    View localView = paramHasViews.internalFindViewById(R.id.setup_save_btn);
    // A layout without the save button is tolerated: no listener is attached and nothing fails.
    if (localView != null) {
      localView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView)
        {
          ScopeDeviceNameFragment_.this.submitDeviceName();
        }
      });
    }
    // Runs after every view field is bound, so populateFromState can use them.
    populateFromState();
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Install this fragment's notifier while injecting, then restore the previous one
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.viewFinder);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // A view from the parent takes precedence. The fallback inflates with attachToRoot false
    // because the fragment system adds the returned view to the container itself.
    this.contentView_ = super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
    if (this.contentView_ == null) {
      this.contentView_ = paramLayoutInflater.inflate(R.layout.ds_fragment_scope_devicename, paramViewGroup, false);
    }
    return this.contentView_;
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping the widget references lets the destroyed view tree be released. Any find after this
    // returns null until a new view is created.
    this.contentView_ = null;
    this.deviceIdText = null;
    this.deviceNameEdit = null;
    this.neighborhoodSpinner = null;
    this.surfaceTypeSpinner = null;
    this.heightEdit = null;
  }

  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    // Must come after onCreateView has set contentView_, otherwise every binding in onViewChanged
    // would be null.
    this.viewFinder.notifyViewChanged(this);
  }

  @Override
  public View internalFindViewById(int paramInt)
  {
    if (this.contentView_ == null) {
      return null;
    }
    return this.contentView_.findViewById(paramInt);
  }

  @Override
  public void addDevice()
  {
    // Task with an empty id, zero delay and an empty serial. The parent's addDevice is queued at
    // once and never runs on the calling thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          // Any showError or onSetupSuccess call the parent makes from here is re-posted to the UI
          // thread by the overrides below.
          ScopeDeviceNameFragment_.super.addDevice();
          return;
        }
        catch (Throwable localThrowable)
        {
          // A failure goes to the process-wide default handler instead of being swallowed. The
          // return above skips this line on success.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
        }
      }
    });
  }

  @Override
  protected void showError(final String error)
  {
    // Runs with zero delay. The final error parameter is captured so the runnable can pass it to
    // the parent's implementation on the main thread.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        ScopeDeviceNameFragment_.super.showError(error);
      }
    }, 0L);
  }

  @Override
  protected void onSetupSuccess(final DeviceInfo deviceInfo)
  {
    // Same main-thread hand-off as showError, carrying the resulting DeviceInfo.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        ScopeDeviceNameFragment_.super.onSetupSuccess(deviceInfo);
      }
    }, 0L);
  }

  @Override
  public void replaceDevice()
  {
    // Same background dispatch as addDevice.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
    {
      @Override
      public void execute()
      {
        try
        {
          ScopeDeviceNameFragment_.super.replaceDevice();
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
