/*
 * The concrete setup activity. It fills SetupActivity's strings, system services, setup store and
 * connectors before the parent's onCreate runs. It registers itself with a notifier so that each
 * setContentView call triggers onViewChanged, which places the current step's fragment. It also
 * defers checkPrerequisites by five seconds on the UI thread, which gives a location request time
 * to produce a fix.
 */
package com.welbetec.android.modules.setup;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.welbetec.plus.R;

import app.ble.BleUartSession;
import app.ble.DelayedProvisioner;
import app.session.DeviceStore;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetupMainActivity_ extends SetupActivity implements HasViews, OnViewChangedListener {

  /**
   * Receives this activity's registration from initResources and is fired from each setContentView
   * overload.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private final Map extras = new HashMap();

  private void initResources(Bundle bundle) {
    Resources resources = getResources();
    addNewDevicesTitle = resources.getString(R.string.drawer_main_menu_add_new_devices);
    exitSetupTitle = resources.getString(R.string.device_setup_exit_setup_title);
    exitSetupMessage = resources.getString(R.string.device_setup_exit_setup_message);
    yesButton = resources.getString(R.string.common_btn_yes);
    noButton = resources.getString(R.string.common_btn_no);
    resetNetworkTitle = resources.getString(R.string.device_setup_hardreset_network_reset_title);
    switchWifiTitle = resources.getString(R.string.detail_device_info_advanced_config_function_switch_wifi);
    exportDataTitle = resources.getString(R.string.detail_device_info_advanced_config_function_export_data);
    replaceDeviceTitle = resources.getString(R.string.detail_device_info_advanced_config_function_replace_device);
    factoryResetTitle = resources.getString(R.string.detail_device_info_advanced_config_function_factory_reset);
    deviceInfoNullMessage = resources.getString(R.string.common_msg_deviceinfo_is_null);
    deviceNotFoundMessage = resources.getString(R.string.device_setup_device_not_found);
    permissionReasonTitle = resources.getString(R.string.device_setup_permission_reason_title);
    locationPermissionReason = resources.getString(R.string.device_setup_location_permission_reason);
    blePermissionReason = resources.getString(R.string.device_setup_ble_permission_reason);
    enableLocationTitle = resources.getString(R.string.device_setup_enable_location_title);
    enableLocationMessage = resources.getString(R.string.device_setup_enable_location_message);
    enableBleTitle = resources.getString(R.string.device_setup_enable_ble_title);
    enableBleMessage = resources.getString(R.string.device_setup_enable_ble_message);
    enableWifiTitle = resources.getString(R.string.device_setup_enable_wifi_title);
    enableWifiMessage = resources.getString(R.string.device_setup_enable_wifi_message);
    enableButton = resources.getString(R.string.common_btn_enable);
    cancelButton = resources.getString(R.string.common_btn_cancel);
    noLocationProviderMessage = resources.getString(R.string.device_setup_no_location_provider);
    okButton = resources.getString(R.string.common_btn_ok);
    bleDisconnectMessage = resources.getString(R.string.device_setup_ble_disconnect);
    // WifiManager is taken from the application context rather than the activity.
    wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    setupState = DeviceStore.getInstance(this);
    // Both connectors are created here with no second argument, before SetupActivity's exit paths
    // can read them.
    deviceConnector = DelayedProvisioner.create(this, null);
    secondaryConnector = BleUartSession.create(this, null);
    // Registered last, into injector, which onCreate has made the current notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onCreate(Bundle bundle) {
    OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(injector);
    initResources(bundle);
    // The parent's onCreate calls setContentView(R.layout.ds_main), so navigateToCurrentStep runs
    // before requestLocationPermission starts the prerequisite chain.
    super.onCreate(bundle);
    // Restores the earlier notifier so that registrations outside this onCreate do not reach this
    // injector.
    OnViewChangedNotifier.replaceNotifier(binder);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies, so any later content change re-runs onViewChanged and
    // navigates again.
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    super.setContentView(view, layoutParams);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  @Override
  public void checkPrerequisites() {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        SetupMainActivity_.super.checkPrerequisites();
      }
    };
    // Runs the parent check on the UI thread 5000 ms later. For example, a call at 0 ms dismisses
    // loading and tests the location at 5000 ms. The empty string is the task id passed to
    // runTask.
    UiThreadExecutor.runTask("", runnable, 5000L);
  }

  @Override
  public View internalFindViewById(int id) {
    // Searches the whole activity window, so it returns null only if the id is absent from the
    // content view.
    return findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Every view change re-runs navigation, which replaces the setup container with the fragment
    // for the current flags.
    navigateToCurrentStep();
  }
}
