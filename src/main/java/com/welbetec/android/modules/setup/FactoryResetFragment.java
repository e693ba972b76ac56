/*
 * Factory-resets a device over BLE after checking that it is the device stored in the session.
 * startSearch shows the host's searching dialog and asks the provisioner to connect. EventBus
 * events then chain the steps: a connection state triggers a MAC read, a matching id triggers a
 * network model read, and a supported model gets the reset command. A reported success shows a
 * dialog that leaves setup, and each failure closes the host's dialog with a toast; events are
 * handled only between onStart and onStop.
 */
package com.welbetec.android.modules.setup;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;

import app.dialog.AlertDialog;
import app.dialog.BaseDialog;

import app.ble.BleWifiProvisioner;
import app.session.DeviceState;
import app.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ConnectEvent;
import event.ConnectionEvent;

public class FactoryResetFragment extends BaseFragment {

    /**
     * Texts filled from resources by the subclass before onCreate.
     */
    String searching, connecting, deviceNotFound, connectFail, spotReadIdError;

    String macNotMatch, scopeGet4gError, bleSetupError, hardResetPullOutSim, factoryResetNotSupport;

    String factoryResetSucc, factoryResetFail, okText;

    /**
     * Entry point from the confirm button; progress continues in the ConnectionEvent handler.
     */
    public void startSearch() {
        SetupActivity setupActivity = (SetupActivity) hostActivity;
        setupActivity.showProgressDialog(searching);
        provisioner.connectDevice();
    }

    DeviceState deviceState;

    BleWifiProvisioner provisioner;


    /**
     * True only when blueId is non-empty, the session has device info, and the two ids are equal.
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


    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so events posted while the fragment is stopped are not
        // handled here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shown after a successful reset with the success text; its one button ends setup through the
     * host.
     */
    private void showResetConfirmDialog() {
        BaseDialog dialog = new AlertDialog(getHostContext());
        dialog.setContentText(factoryResetSucc);
        dialog.setConfirmButton(okText, new BaseDialog.OnButtonClickListener() {
            @Override
            public void onResult(String tag) {
                SetupActivity setupActivity = (SetupActivity) hostActivity;
                setupActivity.exitSetup();
            }
        });
        dialog.show();
    }

    /**
     * Closes the host's progress dialog before the toast so the screen is not left waiting.
     */
    private void showError(String err) {
        SetupActivity setupActivity = (SetupActivity) hostActivity;
        setupActivity.dismissProgressDialog();
        showToast(err);
    }

    /**
     * BLE search states: 5 shows the host's connecting dialog, 6 requests the MAC read, and 7 and
     * 4 end with a toast; any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        if (event != null) {
            int status = event.getStatus();
            switch (status) {
                case 5:
                    SetupActivity setupActivity = (SetupActivity) hostActivity;
                    setupActivity.showProgressDialog(connecting);
                    break;
                case 6:
                    // first connect to device, then read mac, check mac is match
                    provisioner.readMac();
                    break;
                case 7:
                    showError(connectFail);
                    break;
                case 4:
                    showError(deviceNotFound);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 11: mac read, then 1: network model read, then 18: reset command sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent event) {
        if (event != null) {
            boolean connect_success = event.isSuccess();
            int type = event.getType();
            switch (type) {
                case 11:
                    // check mac is match
                    if (connect_success) {
                        // The session serial must match the stored device id before any command is
                        // sent.
                        if (isCurrentDevice(deviceState.getSerial())) {
                            provisioner.readNetworkModel();
                        } else {
                            showError(macNotMatch);
                        }
                    } else {
                        showError(spotReadIdError);
                    }
                    break;
                case 1:
                    if (connect_success) {
                        SetupActivity setupActivity = (SetupActivity) hostActivity;
                        setupActivity.dismissProgressDialog();
                        // The reset goes only to spot models or the model named in the literal,
                        // compared ignoring case; every other model gets the not-supported toast.
                        if (deviceState.isSpotModel() || "SPOT1-P-B6".equalsIgnoreCase(deviceState.getModel())) {
                            // Command 3 with an empty argument; its result comes back as type 18.
                            provisioner.sendNetworkCommand(3, "");
                        } else {
                            showError(factoryResetNotSupport);

                        }
                    } else {
                        showError(scopeGet4gError);
                    }
                    break;
                case 18:
                    if (connect_success) {
                        ((SetupActivity) hostActivity).dismissProgressDialog();
                        showResetConfirmDialog();

                    } else {
                        showError(factoryResetFail);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
