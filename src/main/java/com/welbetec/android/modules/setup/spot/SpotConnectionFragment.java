/*
 * Runs the BLE connection step of spot setup and waits for the device to report its identity.
 * showConnectionProgress clears any earlier bind info and shows a progress message. If the BLE
 * session is connected, it syncs the time and arms the failure timer; otherwise it fails at once.
 * A ConnectEvent for step 2 either builds a DeviceInfo from the serial and model held in
 * DeviceState and opens the device-name screen, or fails with a read-ID error. Every failure path
 * goes through failSetup, which cancels the timer, hides the progress, shows a toast and clears
 * the bind info.
 */
package com.welbetec.android.modules.setup.spot;

import android.view.View;
import android.widget.LinearLayout;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import app.session.DeviceState;

import app.util.StringUtils;

import app.ble.BleUartClient;

import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ConnectEvent;

import router.Router;

public class SpotConnectionFragment extends BaseFragment {

    // Views, resources and helpers below are bound by SpotConnectionFragment_.
    LinearLayout leftButtonPanel;

    LinearLayout rightButtonPanel;

    DeviceState setupState;

    BleUartClient deviceService;

    String connectingMessage;

    String readIdErrorMessage;

    String deviceInfoNullMessage;

    String bleSetupErrorMessage;

    /**
     * The subclass calls this once views are bound. The panels are hidden so the user cannot
     * navigate while the connection is in progress.
     */
    public void showConnectionProgress() {
        startSpotConnection();
        leftButtonPanel.setVisibility(View.GONE);
        rightButtonPanel.setVisibility(View.GONE);
    }

    public void startSpotConnection() {
        showProgress(connectingMessage, true);
        // Clears bind info from any earlier attempt, so only a fresh step-2 result can set it.
        setupState.setBindInfo(null);

        // On a connected session, time sync is followed by arming the timeout. If no step-2 event
        // cancels the timer in time, the setup fails with the BLE error.
        if (deviceService.isConnected()) {
            deviceService.syncTime();
            onConnectionFailed();
        } else {
            failSetup(bleSetupErrorMessage);
        }
    }

    // Runs when the setup timeout expires; the generated subclass delays it by 30 seconds.
    public void onConnectionFailed() {
        failSetup(bleSetupErrorMessage);
    }

    /**
     * Cancelling the timer first stops an already reported failure from being followed by a second
     * toast when the timeout fires.
     */
    private void failSetup(String msg) {
        cancelSetupTimeout();
        hideProgress();
        showToast(msg);
        setupState.setBindInfo( null );
    }

    /**
     * Cancels the pending timeout before anything else, so a successful read is not later turned
     * into a failure.
     */
    private void handleDeviceInfo() {
        cancelSetupTimeout();
        hideProgress();

        // Both values must be non-empty. For example, a serial with an empty model goes to
        // failSetup with the device-info-null message, and no DeviceInfo is stored.
        if (StringUtils.isNotEmptyString(setupState.getSerial()) && StringUtils.isNotEmptyString(setupState.getModel())) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceId(setupState.getSerial());
            deviceInfo.setDeviceModel(setupState.getModel());
            setupState.setBindInfo(deviceInfo);

            goToDeviceName();
        } else {
            failSetup( deviceInfoNullMessage );
        }
    }


    public void cancelSetupTimeout() {
        logger.log("==========cancelSpotSetupTimeout========");
        // The tag must match the one the subclass uses when it schedules the timeout, otherwise
        // cancelAll would not reach that task.
        UiThreadExecutor.cancelAll("SpotSetupTimeout");
    }

    public void goToGuide() {
        replaceFragment(R.id.ds_fragment_container, Router.route("/setup/spot/guide").getFragment(activity));
    }

    public void goToDeviceName() {
        replaceFragment(R.id.ds_fragment_container, Router.route("/setup/spot/devicename").getFragment(activity));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent info) {
        if (info != null) {
            boolean success = info.isSuccess();
            int reqCmd = info.getStep();

            // Step -1 fails whatever the success flag says; every step other than -1 and 2 is
            // ignored.
            switch (reqCmd) {
                case -1:
                    failSetup(bleSetupErrorMessage);
                    break;
                case 2:
                    if (success) {
                        handleDeviceInfo();
                    } else {
                        failSetup( readIdErrorMessage );
                    }
                    break;
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


}
