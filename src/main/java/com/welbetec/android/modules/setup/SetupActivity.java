/*
 * Drives device setup by checking prerequisites in a chain and then placing the fragment for the
 * current setup mode. onCreate starts with the location permission and then checkLocationServices.
 * If location is off, it sends the user to settings and re-enters through onActivityResult with
 * request code 1. Once a location is known, it checks Wi-Fi and then the Bluetooth permissions and
 * adapter. If no location is known yet, it shows loading and calls checkPrerequisites, which the
 * concrete subclass delays. navigateToCurrentStep picks a routed fragment from the setupState
 * flags. The text fields and connectors are filled by a subclass before super.onCreate runs.
 */
package com.welbetec.android.modules.setup;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import app.activity.BaseActivity;
import app.ble.BleDeviceClient;
import app.ble.BleUartClient;
import app.ble.BleWifiProvisioner;
import app.dialog.AlertDialog;
import app.dialog.BaseDialog;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.map.LocationStore;
import router.Router;
import app.session.DeviceState;
import app.util.NetworkUtils;
import app.util.ToastUtils;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

/**
 * Device setup flow controller activity.
 */
public abstract class SetupActivity extends BaseActivity {

  /**
   * Like the other text fields below, this is set by the concrete subclass before onCreate, and
   * the dialogs read it directly.
   */
  String addNewDevicesTitle;

  String exitSetupTitle;

  String exitSetupMessage;

  String yesButton;

  String noButton;

  String resetNetworkTitle;

  String switchWifiTitle;

  String exportDataTitle;

  String replaceDeviceTitle;

  String factoryResetTitle;

  String deviceInfoNullMessage;

  String deviceNotFoundMessage;

  String permissionReasonTitle;

  String locationPermissionReason;

  String blePermissionReason;

  String enableLocationTitle;

  String enableLocationMessage;

  String enableBleTitle;

  String enableBleMessage;

  String enableWifiTitle;

  String enableWifiMessage;

  String enableButton;

  String cancelButton;

  String noLocationProviderMessage;

  String okButton;

  String bleDisconnectMessage;

  /**
   * Comes from the shared DeviceStore. Its flags choose the screen in navigateToCurrentStep, and
   * onDestroy resets it.
   */
  DeviceState setupState;

  /**
   * Created lazily on the first showProgressDialog call and reused afterwards, so it stays null
   * until then.
   */
  LoadingDialog progressDialog;

  /**
   * Read in confirmExit and exitSetup, so the subclass must set it before either can run.
   */
  BleUartClient secondaryConnector;

  /**
   * Created in onCreate and released in onDestroy. showEnableBluetoothDialog uses it to turn the
   * adapter on.
   */
  BleDeviceClient bluetoothController;

  BleWifiProvisioner deviceConnector;

  WifiManager wifiManager;

  /**
   * Runtime Bluetooth permissions that exist from API 31. Below that, requestBluetoothPermissions
   * skips them.
   */
  public static final String[] BLUETOOTH_PERMISSIONS = {
    "android.permission.BLUETOOTH_SCAN",
    "android.permission.BLUETOOTH_ADVERTISE",
    "android.permission.BLUETOOTH_CONNECT"
  };

  private void requestBluetoothPermissions() {
    // On API 30 and below these permissions are not requested at runtime, so the flow goes
    // straight to the adapter check.
    if (Build.VERSION.SDK_INT < 31) {
      checkBluetoothEnabled();
      return;
    }
    if (AndPermission.hasPermissions(this, BLUETOOTH_PERMISSIONS)) {
      checkBluetoothEnabled();
      return;
    }
    ConfirmDialog dialog = new ConfirmDialog(this);
    dialog.setTitleText(permissionReasonTitle);
    dialog.setContentText(blePermissionReason);
    dialog.setCancelButton(cancelButton,
            new BaseDialog.OnButtonClickListener() {
              @Override
              public void onResult(String result) {
                // Cancelling only closes the dialog. The chain stops here with no adapter check
                // and no further prompt.
                dialog.cancel();
              }
            });
    dialog.setConfirmButton(okButton,
            new BaseDialog.OnButtonClickListener() {
              @Override
              public void onResult(String result) {
                // Grant continues to the adapter check. Denial shows a toast and ends the chain
                // until the user starts it again.
                checkPermissions(new PermissionCallback() {
                  @Override
                  public void onGranted() {
                    checkBluetoothEnabled();
                  }

                  @Override
                  public void onDenied() {
                    ToastUtils.showRes(R.string.device_setup_enable_bluetooth);
                  }
                }, BLUETOOTH_PERMISSIONS);
              }
            });
    dialog.show();
  }

  // Checks if Bluetooth is enabled, and prompts the user to enable it if not.
  private void checkBluetoothEnabled() {
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    // When the adapter is already on, nothing more happens, and this is the last step of the
    // prerequisite chain.
    if (!bluetoothAdapter.isEnabled()) {
      showEnableBluetoothDialog();
    }
  }

  private void requestLocationPermission() {
    // When the location group is already granted, the explanation dialog is skipped and the chain
    // goes straight to the services check.
    if (AndPermission.hasPermissions(this, Permission.Group.LOCATION)) {
      checkLocationServices();
      return;
    }
    ConfirmDialog dialog = new ConfirmDialog(this);
    dialog.setTitleText(permissionReasonTitle);
    dialog.setContentText(locationPermissionReason);
    dialog.setCancelButton(cancelButton,
            new BaseDialog.OnButtonClickListener() {
              @Override
              public void onResult(String result) {
                dialog.cancel();
              }
            });
    dialog.setConfirmButton(okButton,
            new BaseDialog.OnButtonClickListener() {
              @Override
              public void onResult(String result) {
                checkPermissions(new PermissionCallback() {
                  @Override
                  public void onGranted() {
                    checkLocationServices();
                  }

                  @Override
                  public void onDenied() {
                    ToastUtils.showRes(R.string.device_setup_enable_location);
                  }
                }, Permission.Group.LOCATION);
              }
            });
    dialog.show();
  }

  // Checks if location services are enabled, and prompts the user to enable if not. Required for Android M and above.
  private void checkLocationServices() {
    // required for Android M and above
    if (Build.VERSION.SDK_INT >= 23) {
      if (!isLocationEnabled()) {
        showEnableLocationDialog();
        // The flow continues only when the user comes back from location settings, through
        // onActivityResult with request code 1.
        return;
      }
    }

    // ensure that location provider (GPS or Network) present
    LocationStore.requestLocation();
    // requestLocation has just been called, so a fix may not exist yet. In that case loading is
    // shown and checkPrerequisites is deferred (five seconds in SetupMainActivity_) and then
    // re-checks.
    if (!LocationStore.hasLocation()) {
      showLoading();
      checkPrerequisites();

      return;
    }
    // job well done! let's move on now
    checkWifiEnabled();
    // The Wi-Fi check and the Bluetooth step run one after another without waiting, so both of
    // their dialogs can be shown together.
    requestBluetoothPermissions();
  }

  private void checkWifiEnabled() {
    boolean isNetworkConnected = NetworkUtils.isNetworkConnected(this);
    // Also true on a connected non-Wi-Fi network. For example, with mobile data only,
    // isNetworkConnected is true but isWifiConnected is false, so the dialog shows.
    if (!isNetworkConnected || !NetworkUtils.isWifiConnected(this)) {
      showWifiDisabledDialog();
    }
  }

  public void showWifiDisabledDialog() {
    BaseDialog confirmDialog = new ConfirmDialog(this);
    confirmDialog.setTitleText(enableWifiTitle);
    confirmDialog.setContentText(enableWifiMessage);
    confirmDialog.setCancelButton(cancelButton, new BaseDialog.OnButtonClickListener() {
      @Override
      public void onResult(String button) {
        // Declining Wi-Fi abandons setup by closing the activity.
        finish();
      }
    });
    confirmDialog.setConfirmButton(enableButton, new BaseDialog.OnButtonClickListener() {
      @Override
      public void onResult(String button) {
        // From API 29 an app cannot switch Wi-Fi on itself; the system's Wi-Fi panel asks the user.
        if (Build.VERSION.SDK_INT >= 29) {
          startActivity(new Intent(Settings.Panel.ACTION_WIFI));
        } else {
          wifiManager.setWifiEnabled(true);
        }
      }
    });
    confirmDialog.show();
  }

  public void showProgressDialog(String message) {
    if (progressDialog == null)
      progressDialog = new LoadingDialog(this);
    // Each call resets the text and the key listener on the same reused dialog, so only the latest
    // message shows.
    progressDialog.setContentText(message);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of back asks to exit. Returning false leaves the event unconsumed, and
        // since the dialog is not cancelable, back does not close it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
          confirmExit();
        }
        return false;
      }
    });
    progressDialog.show();
  }

  public void dismissProgressDialog() {
    // Nothing to close when no showProgressDialog came first (an export that only uploads).
    if (progressDialog != null)
      progressDialog.dismiss();
  }

  public void checkPrerequisites() {
    // Closes the loading shown by checkLocationServices before location is tested again.
    dismissLoading();
    if (LocationStore.hasLocation()) {
      checkWifiEnabled();
      requestBluetoothPermissions();
    } else {
      // If there is still no location after the wait, an alert appears whose OK button ends setup.
      showNoLocationProviderDialog();
    }
  }

  public void navigateToCurrentStep() {
    // The first true flag wins, checked in this order: network reset, export offline, replace
    // device, factory reset. With none set, the device-type selection screen opens. deviceInfo is
    // used only by the replace branch.
    DeviceInfo deviceInfo = setupState.getDeviceInfo();
    if (setupState.isNetworkReset()) {
      setToolbarTitle(resetNetworkTitle);
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/hardrest").createFragment(this));
    } else if (setupState.isExportOffline()) {
      setToolbarTitle(exportDataTitle);
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/exportoffline").createFragment(this));
    } else if (setupState.isReplaceDevice()) {
      setToolbarTitle(replaceDeviceTitle);
      if (deviceInfo == null) {
        // With no device info, the replace title is set but the container is left unchanged.
        showMessage(deviceInfoNullMessage);
        return;
      }

      // The scope guide is used for P and S devices. A device matching none of the four checks
      // leaves the container unchanged.
      if (deviceInfo.isSpotP() || deviceInfo.isSpotS()) {
        replaceFragment(R.id.ds_fragment_container, Router.build("/setup/scope/guide").createFragment(this));
      } else if (deviceInfo.isSpotB()) {
        replaceFragment(R.id.ds_fragment_container, Router.build("/setup/spot/guide").createFragment(this));
      } else if (deviceInfo.isSpotR()) {
        replaceFragment(R.id.ds_fragment_container, Router.build("/setup/rain/guide").createFragment(this));
      }
    } else if (setupState.isFactoryReset()) {
      setToolbarTitle(factoryResetTitle);
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/factoryreset").createFragment(this));
    } else {
      setToolbarTitle(addNewDevicesTitle);
      replaceFragment(R.id.ds_fragment_container, Router.build("/setup/select").createFragment(this));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 matches the location settings launch. The check runs again whatever
    // resultCode is, so it re-prompts if location is still off.
    if (requestCode == 1) {
      checkLocationServices();
      return;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ds_main);
    // Created before the permission chain starts, because the Bluetooth enable dialog in that
    // chain uses it.
    bluetoothController = new BleDeviceClient();
    bluetoothController.init(getApplication());

    // By this point the subclass has already filled the text fields, so the first dialog has its
    // strings.
    requestLocationPermission();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (bluetoothController != null) {
      bluetoothController.release();
    }
    // The shared store's state is reset here, so the flags of this run are gone once the activity
    // is destroyed.
    setupState.reset();
  }

  @Override
  protected boolean isTrackingEnabled() {
    return false;
  }

  @Override
  protected boolean isInfoHidden() {
    return true;
  }

  @Override
  protected int getNavigationIconRes() {
    return R.drawable.detail_icon_close;
  }

  /**
   * The close icon and the back key both go through the exit confirmation instead of closing
   * directly.
   */
  @Override
  protected void onNavigationClick() {
    confirmExit();
  }

  @Override
  public void onBackPressed() {
    confirmExit();
  }

  public void confirmExit() {
    BaseDialog confirmDialog = new ConfirmDialog(this);
    confirmDialog.setTitleText(exitSetupTitle);
    confirmDialog.setContentText(exitSetupMessage);
    // Choosing no only closes the dialog and setup continues.
    confirmDialog.setCancelButton(noButton,
        new BaseDialog.OnButtonClickListener() {
          @Override
          public void onResult(String result) {
          }
        });
    confirmDialog.setConfirmButton(yesButton,
        new BaseDialog.OnButtonClickListener() {
          @Override
          public void onResult(String result) {
            // A device connection is ended via exitSetup; otherwise an open secondary session is
            // unsubscribed before finishing (onDestroy closes the link).
            if (deviceConnector.isDeviceConnected()) {
              exitSetup();
            } else if (secondaryConnector.isConnected()) {
              secondaryConnector.unsubscribeResponses();
            }
            finish();
          }
        });
    confirmDialog.show();
  }

  public void exitSetup() {
    // If a provisioning device is connected, it is told to exit setup. Otherwise an open secondary
    // session only has its response subscription removed.
    if (deviceConnector.isDeviceConnected()) {
      deviceConnector.exitSetup();
    } else if (secondaryConnector.isConnected()) {
      secondaryConnector.unsubscribeResponses();
    }
    finish();
  }

  public boolean isLocationEnabled() {
    // Returns true if either the GPS or the network provider is on. It is false only when both are
    // off.
    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    return gpsEnabled || networkEnabled;
  }

  public void showEnableBluetoothDialog() {
    BaseDialog confirmDialog = new ConfirmDialog(this);
    confirmDialog.setTitleText(enableBleTitle);
    confirmDialog.setContentText(enableBleMessage);
    confirmDialog.setCancelButton(cancelButton, new BaseDialog.OnButtonClickListener() {
      @Override
      public void onResult(String button) {
        finish();
      }
    });
    confirmDialog.setConfirmButton(enableButton, new BaseDialog.OnButtonClickListener() {
      @Override
      public void onResult(String button) {
        bluetoothController.enableBluetooth();
      }
    });
    confirmDialog.show();
  }

  public void showEnableLocationDialog() {
    ConfirmDialog dialog = new ConfirmDialog(this);
    dialog.setTitleText(enableLocationTitle);
    dialog.setContentText(enableLocationMessage);
    // Not cancelable, so the user must either go to settings or leave setup.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    dialog.setCancelButton(cancelButton, new BaseDialog.OnButtonClickListener() {

      @Override
      public void onResult(String result) {
        finish();
      }

    });
    dialog.setConfirmButton(enableButton, new BaseDialog.OnButtonClickListener() {
      @Override
      public void onResult(String result) {
        Intent enableLocationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1 is what onActivityResult uses to re-run checkLocationServices.
        startActivityForResult(enableLocationIntent, 1);
      }
    });
    dialog.show();

  }

  public void showNoLocationProviderDialog() {
    // A single-button alert. Acknowledging it always ends setup.
    BaseDialog dialog = new AlertDialog(this);
    dialog.setContentText(noLocationProviderMessage);
    dialog.setConfirmButton(okButton, new BaseDialog.OnButtonClickListener() {

      @Override
      public void onResult(String result) {
        finish();
      }

    });
    dialog.show();
  }

  public void showBleDisconnectedDialog() {
    // Its OK button closes the activity, so a dropped Bluetooth link ends setup after the user
    // acknowledges it.
    BaseDialog dialog = new AlertDialog(this);
    dialog.setContentText(bleDisconnectMessage);
    dialog.setConfirmButton(okButton, new BaseDialog.OnButtonClickListener() {

      @Override
      public void onResult(String result) {
        finish();
      }

    });
    dialog.show();
  }

  /**
   * Public so that hosted fragments, such as SelectDeviceTypeFragment, can set the title through a
   * SetupActivity cast.
   */
  public void updateToolbarTitle(String title) {
    setToolbarTitle(title);
  }
}
