/*
 * Drives the first scope setup step: a two-page introduction pager whose previous and next buttons
 * either move pages or, at the ends, confirm exit or start a device connection. Connection
 * progress arrives as EventBus ConnectionEvents, which show or dismiss the progress dialog, report
 * errors, or trigger readNetworkModel. A successful ConnectEvent with code 1 then routes the flow.
 * For a spot model, the user picks WiFi, 4G or Ethernet; the choice is sent as a network command,
 * stored as the mode, and leads to the connection or IP-config step. Other models go straight to
 * the connection or wifi step. Fields are set by the generated subclass, and events are received
 * only between onStart and onStop.
 */
package com.welbetec.android.modules.setup.scope;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.modules.setup.SetupActivity;
import com.welbetec.android.ui.ViewPagerForMap;
import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;

import app.dialog.MenuDialog;

import app.session.DeviceState;

import app.ble.BleWifiProvisioner;

import router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import adapter.PagerAdapter;

import event.ConnectEvent;
import event.ConnectionEvent;

public class ScopeSetupFragment
  extends BaseFragment
{
  String get4gErrorText;
  LinearLayout nextButton;
  CirclePagerIndicatorForSetup pageIndicator;
  LinearLayout prevButton;
  ViewPagerForMap pager;
  /**
   * The four arrays are parallel and indexed by pager position. getCount uses stepTitles.length,
   * so the other arrays must be at least that long.
   */
  int[] stepContents = { R.string.device_setup_scope_content1, R.string.device_setup_scope_content2 };
  int[] stepImages = { R.drawable.setup_spot_poweron, R.drawable.setup_spot_led };
  int[] stepLabels = { R.string.device_setup_step1, R.string.device_setup_step2 };
  int[] stepTitles = { R.string.device_setup_scope_title1, R.string.device_setup_scope_title2 };
  String connectFailText;
  String connectingText;
  BleWifiProvisioner deviceManager;
  /**
   * isFirstPage and isLastPage start false and change only in the page indicator's scroll
   * callback. onPrevPress and onNextPress decide on them.
   */
  boolean isFirstPage;
  boolean isLastPage;
  String notFoundText;
  DeviceState setupState;
  String searchingText;
  
  private void showConnectionDialog()
  {
    // The menu position becomes the value sent and stored. For example, choosing 4G sends "1" and
    // sets the mode to "1".
    final CharSequence[] items = new CharSequence[3];
    items[0] = "WiFi";
    items[1] = "4G";
    items[2] = "Ethernet";
    final MenuDialog menuDialog = new MenuDialog(getHostContext());
    menuDialog.setItems(items);
    menuDialog.setItemListener(new MenuDialog.OnItemSelectedListener()
    {
      @Override
      public void onItemSelected(String selectedValue, int selectedIndex)
      {
        // The mode is stored before navigating because navigateToConnectionOrIpConfig reads it
        // through isCellularMode.
        ScopeSetupFragment.this.deviceManager.sendNetworkCommand(2, String.valueOf(selectedIndex));
        setupState.setMode(String.valueOf(selectedIndex));
        navigateToConnectionOrIpConfig();
      }
    });
    menuDialog.show();
  }
  
  /**
   * Dismisses the progress dialog first so the message is not left behind it.
   */
  private void showStatus(String message)
  {
    ((SetupActivity)this.activity).dismissProgressDialog();
    showMessage(message);
  }
  
  /**
   * Used after a network choice: cellular goes to connection, and every other mode goes to IP
   * configuration.
   */
  private void navigateToConnectionOrIpConfig()
  {
    if (this.setupState.isCellularMode()) {
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/connection").navigate(this.activity));
    } else {
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/ipconfig").navigate(this.activity));
    }
  }
  
  /**
   * Used when no choice is offered: cellular goes to connection, and any other mode goes to wifi
   * setup, skipping IP configuration.
   */
  private void navigateToConnectionOrWifi()
  {
    if (this.setupState.isCellularMode()) {
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/connection").navigate(this.activity));
    } else {
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/wifi").navigate(this.activity));
    }
  }
  
  private void setupPager()
  {
    // Swiping is disabled, so the page changes only through onPrevPress and onNextPress.
    this.pager.setPagingEnabled(false);
    this.pager.setAdapter(new PagerAdapter()
    {
      @Override
      public View getView(int position, View convertView, ViewGroup container)
      {
        ViewHolder holder;
        // A new page view is inflated and its widgets are cached in a ViewHolder tag. A reused
        // view takes the cached holder, avoiding repeat lookups.
        if (convertView == null)
        {
          convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ds_fragment_scope_setup_viewpager_item, null);
          holder = new ViewHolder();
          holder.stepText = (TextView)convertView.findViewById(R.id.spot_setup_viewpager_step);
          holder.titleText = (TextView)convertView.findViewById(R.id.spot_setup_viewpager_title);
          holder.contentText = (TextView)convertView.findViewById(R.id.spot_setup_viewpager_content);
          holder.imageView = (GifImageView)convertView.findViewById(R.id.spot_setup_viewpager_image);
          convertView.setTag(holder);
        }
        else
        {
          holder = (ViewHolder)convertView.getTag();
        }
        // For position 1, this shows the step2 label, scope_title2, scope_content2 and the LED
        // image.
        holder.stepText.setText(getResources().getString(stepLabels[position]));
        holder.titleText.setText(getResources().getString(stepTitles[position]));
        holder.contentText.setText(getResources().getString(stepContents[position]));
        holder.imageView.setImageResource(stepImages[position]);
        
        return convertView;
      }
      
      @Override
      public int getCount()
      {
        return ScopeSetupFragment.this.stepTitles.length;
      }
    });
    // With two pages, keeping one offscreen page keeps both pages alive.
    this.pager.setOffscreenPageLimit(1);
    this.pageIndicator.setVisibleTabCount(this.stepTitles.length);
    this.pageIndicator.setOnPageChangeListener(new CirclePagerIndicatorForSetup.PageChangeCallback()
    {
      // Updates first/last page flags and the navigation buttons
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
      {
        // With two steps, position 0 hides prev and marks the first page, and position 1 marks the
        // last page and shows both buttons. The middle branch runs only with three or more steps.
        // With a single step, position 0 is both first and last.
        if (position == 0)
        {
          ScopeSetupFragment.this.prevButton.setVisibility(View.GONE);
          ScopeSetupFragment.this.isLastPage = false;
          ScopeSetupFragment.this.isFirstPage = true;
          if (ScopeSetupFragment.this.stepTitles.length == 1) {
            ScopeSetupFragment.this.isLastPage = true;
          }
        }
        else if (position == ScopeSetupFragment.this.stepTitles.length - 1)
        {
          ScopeSetupFragment.this.isFirstPage = false;
          ScopeSetupFragment.this.isLastPage = true;
          if (ScopeSetupFragment.this.stepTitles.length == 2)
          {
            ScopeSetupFragment.this.prevButton.setVisibility(View.VISIBLE);
            ScopeSetupFragment.this.nextButton.setVisibility(View.VISIBLE);
          }
        }
        else
        {
          ScopeSetupFragment.this.isFirstPage = false;
          ScopeSetupFragment.this.isLastPage = false;
          ScopeSetupFragment.this.prevButton.setVisibility(View.VISIBLE);
          ScopeSetupFragment.this.nextButton.setVisibility(View.VISIBLE);
        }
      }
      
      @Override
      public void onPageSelected(int position) {}
      
      @Override
      public void onPageScrollStateChanged(int state) {}
    });
    // Starts the indicator and pager on page 0, which should fire the callback that sets the
    // initial flags.
    this.pageIndicator.setupWithViewPager(this.pager, 0);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEvent(ConnectionEvent event)
  {
    if (event != null) {
      // Only types 4 through 7 are acted on; other types are ignored. Case 5 needs no break
      // because it is the last label.
      switch (event.getType())
      {
      default: 
        break;
      case 7: 
        showStatus(this.connectFailText);
        break;
      case 4: 
        showStatus(this.notFoundText);
        break;
      case 6: 
        this.deviceManager.readNetworkModel();
        break;
      case 5: 
        ((SetupActivity)this.activity).showProgressDialog(this.connectingText);
      }
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    EventBus.getDefault().register(this);
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }
  
  public void onPrevPress()
  {
    // On the first page, the user is asked to confirm leaving setup instead of moving back.
    if (this.isFirstPage) {
      ((SetupActivity)this.activity).confirmExit();
    } else {
      this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
    }
  }
  
  public void onNextPress()
  {
    // On the last page, Next shows the searching dialog and starts the connection. The outcome
    // arrives later as ConnectionEvent and ConnectEvent.
    if (this.isLastPage)
    {
      ((SetupActivity)this.activity).showProgressDialog(this.searchingText);
      this.deviceManager.connectDevice();
    }
    else
    {
      this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
    }
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEvent(ConnectEvent event)
  {
    if (null == event) {
      return;
    }
    // Success and code are read before release, and the event is not touched afterwards.
    boolean result = event.isSuccess();
    int code = event.getCode();
    event.release();
    // Only code 1 is handled; any other code is released and ignored.
    switch (code)
    {
    case 1: 
      if (result) {
        this.logger.log("GatecType:" + this.setupState.getMode() + " Model:" + this.setupState.getModel());
        ((SetupActivity)this.activity).dismissProgressDialog();
        if (this.setupState.isSpotModel()) {
          showConnectionDialog();
        } else {
          navigateToConnectionOrWifi();
        }
      } else {
        // On failure, the progress dialog is dismissed and the 4G error text is shown.
        showStatus(this.get4gErrorText);
      }
      break;
    }
  }
  
  /**
   * Needs pager, pageIndicator and both buttons bound, because setupPager uses all four.
   */
  public void initViews()
  {
    setupPager();
  }
}
