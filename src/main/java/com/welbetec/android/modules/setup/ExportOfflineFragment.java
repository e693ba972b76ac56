/*
 * Drives an export of data cached offline on a device. It connects to the device over BLE and
 * checks the session serial against the stored device id, then switches the device into access
 * point mode and joins that network. It pulls cached data and images through the device client,
 * then uploads them through the upload client once a ping succeeds. EventBus events move control
 * from step to step: ConnectionEvent and ConnectEvent carry the BLE steps, StatusEvent the pull
 * from the device and ExportEvent the upload, and each handler starts the next step. If cached
 * keys already exist, a confirmation skips the device steps and goes straight to the upload.
 */
package com.welbetec.android.modules.setup;

import android.content.Intent;
import android.os.Bundle;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;

import app.dialog.BaseDialog;
import app.dialog.ConfirmDialog;
import app.dialog.ProgressDialog;

import app.ble.BleWifiProvisioner;
import app.session.DeviceState;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.WifiHelper;

import device.socket.DeviceClientBase;
import device.socket.UploadClientBase;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;

import event.ConnectEvent;
import event.ConnectionEvent;
import event.ExportEvent;
import event.StatusEvent;

/**
 * setup steps
 * 1.connect to the device over ble and check its mac.
 * 2.connect to spot's ap,get data from cache.
 * 3.connect to wifi use internet.
 * 4.upload data to server
 */
public class ExportOfflineFragment extends BaseFragment {

    /**
     * Entry point from the export button. When the device client still holds offline data or image
     * keys, the user is asked to confirm and the upload starts at once. Otherwise the host shows
     * its searching dialog, a BLE search begins, and the rest of the flow follows from the
     * ConnectionEvent handler.
     */
    public void onExportClicked() {
        if (hasCachedData()) {
            BaseDialog exportDialog = new ConfirmDialog(getHostContext());
            exportDialog.setTitleText(noticeTitle);
            exportDialog.setContentText(uploadCacheDataMessage);
            exportDialog.setConfirmListener(new BaseDialog.OnButtonClickListener() {
                @Override
                public void onResult(String tag) {
                    startUploadFlow();
                }
            });
            exportDialog.show();
        } else {
            SetupActivity setupActivity = (SetupActivity) hostActivity;
            setupActivity.showProgressDialog(searchingMessage);
            provisioner.connectDevice();
        }
    }

    /**
     * Localized texts, all filled by the subclass from string resources before onCreate runs; the
     * handlers only read them.
     */
    String noticeTitle, connectApWifiMessage, connectInternetWifiMessage, openWifiSettingText, wifiChangedText, connectingMessage, connectionSuccessMessage, dateSizeSuccessMessage, dateContentSuccessMessage, dateFinishMessage, imageSizeSuccessMessage, imageContentSuccessMessage, imageFinishMessage, okText, cancelText;

    String uploadCacheDataMessage, uploadConnectingMessage, uploadConnectSuccessMessage, uploadSendingDataMessage, uploadSendingImageMessage, uploadAllDataSuccessMessage, uploadNoDataMessage, failMaxConnectionMessage, failMaxExceptionMessage, failMaxResendMessage, failMacMismatchMessage, failProtocolMessage, failDataNullMessage, failReadFlashMessage, failUnknownCmdMessage, failServerErrorCodeMessage, exportDataTitle;
    String searchingMessage, deviceConnectingMessage, deviceNotFoundMessage, deviceConnectFailMessage, macNotMatchMessage, spotReadIdErrorMessage;


    /**
     * Device socket client; its offline key lists decide in hasCachedData whether an upload is
     * possible.
     */
    DeviceClientBase deviceClient;

    /**
     * Client for the server upload; its results come back as the ExportEvent handled below.
     */
    UploadClientBase uploadClient;

    /**
     * BLE side: connects to the device, reads its MAC and switches it to access point mode.
     */
    BleWifiProvisioner provisioner;

    /**
     * Local dialog for the pull and upload steps; dismiss does not clear it, so updateProgress can
     * show the same object again.
     */
    ProgressDialog progressDialog;

    /**
     * Asks the user to join the device's access point, with bsSsid and bsPassword substituted into
     * the message's {0} and {1} placeholders. The wifiChangedText button re-runs the check at
     * once. The settings button opens system settings, and onActivityResult re-runs the check on
     * return.
     */
    private void showConnectApWifiDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getHostContext());
        confirmDialog.setTitleText(noticeTitle);
        confirmDialog.setContentText(MessageFormat.format(connectApWifiMessage, bsSsid, bsPassword));
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelButton(wifiChangedText, new BaseDialog.OnButtonClickListener() {
            @Override
            public void onResult(String tag) {
                verifyAndConnect();
            }
        });
        confirmDialog.setConfirmButton(openWifiSettingText, new BaseDialog.OnButtonClickListener() {
            @Override
            public void onResult(String tag) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivityForResult(intent, wifiRequestCode);
            }
        });
        confirmDialog.show();
    }

    /**
     * Ends any step in progress: closes the host's dialog and the local one, then shows the
     * message as a toast.
     */
    private void showError(String errorMessage) {
        SetupActivity setupActivity = (SetupActivity) hostActivity;
        setupActivity.dismissProgressDialog();
        dismissLocalProgress();
        showToast(errorMessage);
    }

    /**
     * Request codes that tell onActivityResult which settings trip returned: wifiRequestCode
     * re-checks the access point, internetRequestCode retries the upload.
     */
    private final int wifiRequestCode = 10;
    private final int internetRequestCode = 20;
    /**
     * Network name and password shown for the device's access point; isBsWifiConnected compares
     * the current SSID with bsSsid.
     */
    private final String bsSsid = "BS";
    private final String bsPassword = "12344321";

    /**
     * step2.verify wifi connected and connect to spot's ap
     */
    private void verifyAndConnect() {
        // When this returns false it has already shown the join dialog, so nothing else happens
        // here; the dialog's buttons lead back into this method.
        if (isBsWifiConnected()) {
            // With the socket already open, connect is skipped and the device id is passed at
            // once, as the StatusEvent type 0 handler does after a fresh connect.
            if (deviceClient.isConnected()) {
                showProgressStep(connectionSuccessMessage);
                deviceClient.setSelectedMac(deviceInfo.getDeviceId());
            } else {
                showProgressStep(connectingMessage);
                // The result of this connect arrives as a StatusEvent.
                deviceClient.connect();
            }
        }
    }

    /**
     * step3.connect to wifi to use internet
     */
    private void showConnectInternetWifiDialog() {
        // Shown when the ping fails. Both buttons lead back to startUploadFlow, one directly and
        // one through onActivityResult with internetRequestCode, so each return retries the ping.
        ConfirmDialog confirmDialog = new ConfirmDialog(getHostContext());
        confirmDialog.setTitleText(noticeTitle);
        confirmDialog.setContentText(connectInternetWifiMessage);
        confirmDialog.setCancelable(true);
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.setCancelButton(wifiChangedText, new BaseDialog.OnButtonClickListener() {
            @Override
            public void onResult(String tag) {
                startUploadFlow();
            }
        });
        confirmDialog.setConfirmButton(openWifiSettingText, new BaseDialog.OnButtonClickListener() {
            @Override
            public void onResult(String tag) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivityForResult(intent, internetRequestCode);
            }
        });
        confirmDialog.show();
    }

    /**
     * step4.upload data to server
     */
    private void startUploadFlow() {
        // Checks for cached keys again because this is also reached from the confirmation dialog,
        // the settings return and StatusEvent type 10; with no keys it ends with the no-data
        // message.
        if (hasCachedData()) {
            showProgressStep(uploadConnectingMessage);
            // Without a ping reply, the user is asked to pick a network with internet access
            // instead of connecting.
            if (NetworkUtils.isPingReachable()) {
                if (uploadClient.isConnected()) {
                    showProgressStep(uploadConnectSuccessMessage);
                    uploadClient.startUpload();
                } else {
                    // Once the connection is up, the ExportEvent type 0 handler starts the upload.
                    uploadClient.connect();
                }
            } else {
                showConnectInternetWifiDialog();
            }
        } else {
            showError(uploadNoDataMessage);
        }

    }

    /**
     * Closes any older local dialog first so only one is on screen, then builds a fresh one with
     * the export title.
     */
    private void showProgressDialog(String message) {
        dismissLocalProgress();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitleText(exportDataTitle);
        progressDialog.setContentText(message);
        progressDialog.show();
    }

    /**
     * A step message always resets the bar to 0.
     */
    private void showProgressStep(String message) {
        updateProgress(message, 0);
    }

    /**
     * Reuses the current dialog and re-shows it if an earlier dismiss hid it; a new one is built
     * only when none exists yet. Example: after dismissLocalProgress, updateProgress(msg, 40)
     * shows the same dialog again at 40.
     */
    private void updateProgress(String message, int progress) {
        if (progressDialog != null) {
            progressDialog.setContentText(message);
            progressDialog.setProgress(progress);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } else {
            showProgressDialog(message);
        }
    }

    /**
     * resultCode and data are not read, so the check is re-run whatever the user did in settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == wifiRequestCode) {
            verifyAndConnect();
        } else if (requestCode == internetRequestCode) {
            startUploadFlow();
        }
    }

    /**
     * Device session; source of the stored device info and of the serial checked in
     * isCurrentDevice.
     */
    DeviceState deviceState;

    /**
     * Set by loadDeviceInfo once the view is ready; its id is what the device client is told to
     * select.
     */
    DeviceInfo deviceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so events are still received while the view is
        // gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs after the identifier check passes: switches the device into access point mode, then
     * goes to step 2. If the BLE link is down, only a toast is shown.
     */
    public void openApAndConnect() {
        if (provisioner.isDeviceConnected()) {
            provisioner.openApMode();
            verifyAndConnect();
        } else {
            showToast(deviceConnectFailMessage);
        }
    }

    public void loadDeviceInfo() {
        deviceInfo = deviceState.getDeviceInfo();
    }

    /**
     * Compares the given value with the id of the device info now in the session, not the cached
     * deviceInfo field. Null or empty input, or no stored info, gives false.
     */
    private boolean isCurrentDevice(String blueId) {
        if (StringUtils.isNotEmptyString(blueId)) {
            DeviceInfo deviceInfo = deviceState.getDeviceInfo();
            if (deviceInfo != null) {
                return blueId.equals(deviceInfo.getDeviceId());
            }
        }
        return false;
    }

    private void dismissLocalProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true only when Wi-Fi is on and the current SSID equals bsSsid, ignoring case; every
     * other path shows the join dialog before returning false.
     */
    private boolean isBsWifiConnected() {
        boolean connected = false;
        WifiHelper wifiHelper = WifiHelper.getInstance(AppContextHolder.getContext());
        if (wifiHelper.isWifiEnabled() && wifiHelper.fetchConnectionInfo() != null) {
            String wifiSSID = wifiHelper.fetchConnectionInfo().getSSID();
            // SSIDs may come wrapped in double quotes; the first and last characters are cut, so
            // "BS" with quotes becomes BS.
            if (wifiSSID.startsWith("\"")) {
                wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
            }
            if (StringUtils.isNotEmptyString(wifiSSID) && wifiSSID.equalsIgnoreCase(bsSsid)) {
                connected = true;
            } else {
                showConnectApWifiDialog();
            }
        } else {
            showConnectApWifiDialog();
        }
        return connected;
    }


    /**
     * BLE search states from connectDevice: 5 shows the host's connecting dialog, 6 requests the
     * MAC read answered by ConnectEvent type 11, and 7 and 4 end with a toast; any other state is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        if (event != null) {
            int status = event.getStatus();
            switch (status) {
                case 5:
                    SetupActivity setupActivity = (SetupActivity) hostActivity;
                    setupActivity.showProgressDialog(deviceConnectingMessage);
                    break;
                case 6:
                    provisioner.readMac();
                    break;
                case 7:
                    showError(deviceConnectFailMessage);
                    break;
                case 4:
                    showError(deviceNotFoundMessage);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent event) {
        if (event != null) {
            boolean connect_success = event.isSuccess();
            int type = event.getType();
            // 11: mac read result
            if (type == 11) {
                if (connect_success) {
                    // The session serial must equal the stored device id; the host's dialog is
                    // closed before step 2 shows its own prompts.
                    if (isCurrentDevice(deviceState.getSerial())) {
                        SetupActivity setupActivity = (SetupActivity) hostActivity;
                        setupActivity.dismissProgressDialog();
                        openApAndConnect();
                    } else {
                        showError(macNotMatchMessage);
                    }
                } else {
                    showError(spotReadIdErrorMessage);
                }
            }
        }
    }


    /**
     * Progress of pulling cached data from the device. POSTING mode runs this on the thread that
     * posted the event, unlike the MAIN handlers above. Success types 0 to 9 update the dialog
     * with the reported progress, and type 10 hands over to the upload. Any failure type not
     * listed ends with the unknown-command message.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(StatusEvent statusEvent) {
        if (null != statusEvent) {
            boolean success = statusEvent.isSuccess();
            int connectType = statusEvent.getType();
            int progress = statusEvent.getProgress();
            if (success) {
                if (connectType == 0) {
                    updateProgress(connectionSuccessMessage, progress);
                    // Tells the device client which device to talk to, using the stored id.
                    deviceClient.setSelectedMac(deviceInfo.getDeviceId());
                } else if (connectType == 2) {
                    updateProgress(dateSizeSuccessMessage, progress);
                } else if (connectType == 4) {
                    updateProgress(dateContentSuccessMessage, progress);
                } else if (connectType == 5) {
                    updateProgress(dateFinishMessage, progress);
                } else if (connectType == 7) {
                    updateProgress(imageSizeSuccessMessage, progress);
                } else if (connectType == 9) {
                    updateProgress(imageContentSuccessMessage, progress);
                } else if (connectType == 10) {
                    // Closes the pull dialog; the upload's first step re-shows the same dialog
                    // object through updateProgress.
                    dismissLocalProgress();
                    startUploadFlow();
                }
            } else {
                if (connectType == -1) {
                    showError(failMaxConnectionMessage);
                } else if (connectType == -2) {
                    showError(failMaxExceptionMessage);
                } else if (connectType == -3) {
                    showError(failMaxResendMessage);
                } else if (connectType == -4) {
                    showError(failMacMismatchMessage);
                } else if (connectType == -5) {
                    showError(failProtocolMessage);
                } else if (connectType == -6) {
                    showError(failDataNullMessage);
                } else if (connectType == 12) {
                    showError(failReadFlashMessage);
                } else {
                    showError(failUnknownCmdMessage);
                }
            }
        }
    }

    /**
     * Upload progress, also run on the posting thread. Type 0 means the upload socket is connected
     * and sending begins; 26 and 32 report data and image sending; 23 closes the dialog with a
     * success toast. Other success types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(ExportEvent exportEvent) {
        if (null != exportEvent) {
            boolean success = exportEvent.isSuccess();
            int connectType = exportEvent.getType();
            int progress = exportEvent.getProgress();
            String data = exportEvent.getMessage();

            if (success) {
                if (connectType == 0) {
                    updateProgress(uploadConnectSuccessMessage, progress);
                    // upload data to server
                    uploadClient.startUpload();
                } else if (connectType == 26) {
                    updateProgress(uploadSendingDataMessage, progress);
                } else if (connectType == 32) {
                    updateProgress(uploadSendingImageMessage, progress);
                } else if (connectType == 23) {
                    dismissLocalProgress();
                    showToast(uploadAllDataSuccessMessage);
                }
            } else {
                if (connectType == -1) {
                    showError(failMaxConnectionMessage);
                } else if (connectType == -5) {
                    showError(failProtocolMessage);
                } else if (connectType == -6) {
                    showError(failDataNullMessage);
                } else if (connectType == -7) {
                    // The event's message is appended to the error text with no separator.
                    showError(failServerErrorCodeMessage + data);
                } else {
                    showError(failUnknownCmdMessage);
                }
            }
        }
    }

    /**
     * True when the device client holds at least one offline data key or image key.
     */
    private boolean hasCachedData() {
        if (deviceClient.getOfflineDataKeys().size() > 0 || deviceClient.getOfflineImageKeys().size() > 0) {
            return true;
        }
        return false;
    }


}
