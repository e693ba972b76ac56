package com.welbetec.android.modules.setup.rain;

import android.view.View;
import android.widget.LinearLayout;

import app.ble.BleUartClient;
import app.session.DeviceState;
import app.util.StringUtils;
import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;
import router.Router;
import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import event.ConnectEvent;

/**
 * One step of the rain-sensor setup flow: after the BLE link is up, it syncs time and waits for
 * the device to report its model and serial before moving to the naming step.
 */
public class RainConnectionFragment extends BaseFragment {

    DeviceState deviceHelper;
    BleUartClient uartClient;
    String connectingMessage, spotReadIdError, deviceInfoNullError, bleSetupError;

    LinearLayout setup_step_ctrl_panel_left_button, setup_step_ctrl_panel_right_button;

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
    /**
     * Clears any bind info left from an earlier attempt before trying again, so a stale DeviceInfo
     * cannot reach the naming step.
     */
    public void startConnecting() {
        showProgress(connectingMessage, true);
        deviceHelper.setBindInfo(null);

        // syncTime is sent only over a live link; without one the setup fails at once and no
        // timeout is scheduled.
        if (uartClient.isConnected()) {
            uartClient.syncTime();
            // Arms the 30 second timeout in the generated subclass; a matching event cancels it
            // through cancelTimeout.
            handleTimeout();
        } else {
            failSetup(bleSetupError);
        }
    }

    /**
     * Shared failure path: it cancels the pending timeout first so a later timeout cannot show a
     * second error, shows the way back to the guide, then clears the bind info.
     */
    private void failSetup(String errorMsg) {
        cancelTimeout();
        dismissProgress();
        // The timeout can fire after the view is gone, and the binding has cleared the button.
        if (setup_step_ctrl_panel_left_button != null) {
            setup_step_ctrl_panel_left_button.setVisibility(View.VISIBLE);
        }
        showMessage(errorMsg);
        deviceHelper.setBindInfo(null);
    }

    // Scheduled with a delay by the generated subclass; fails the setup if nothing cancelled it.
    public void handleTimeout() {
        failSetup(bleSetupError);
    }

    /**
     * Code 2 carries the result of the id read; code -1 is a generic failure; other codes are
     * ignored, and the timeout stays armed for them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent event) {
        if (event == null) {
            return;
        }

        boolean success = event.isSuccess();
        int code = event.getCode();

        switch (code) {
            case 2:
                if (success) {
                    prepareDeviceInfo();
                } else {
                    failSetup(spotReadIdError);
                }
                break;
            case -1:
                failSetup(bleSetupError);
                break;
            default:
                break;
        }
    }

    /**
     * Model is required and serial is optional; without a model the step fails, and without a
     * serial the DeviceInfo has no device id, so the naming screen hides the id row.
     */
    private void prepareDeviceInfo() {
        cancelTimeout();
        dismissProgress();
        if (StringUtils.isNotEmptyString(deviceHelper.getModel())) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceModel(deviceHelper.getModel());
            if (StringUtils.isNotEmptyString(deviceHelper.getSerial())) {
                deviceInfo.setDeviceId(deviceHelper.getSerial());
            }
            deviceHelper.setBindInfo(deviceInfo);
            openDeviceNameStep();
        } else {
            failSetup(deviceInfoNullError);
        }
    }

    /**
     * Hides both navigation buttons while connecting, so the user cannot leave the step
     * mid-exchange; a failure shows the back button again.
     */
    public void startConnectingView() {
        setup_step_ctrl_panel_left_button.setVisibility(View.GONE);
        setup_step_ctrl_panel_right_button.setVisibility(View.GONE);
        startConnecting();
    }

    /**
     * The tag must match the one handleTimeout uses in the generated subclass, or the timeout
     * cannot be cancelled.
     */
    public void cancelTimeout() {
        logger.log("==========cancelRainSetupTimeout========");
        UiThreadExecutor.cancelAll("RainSetupTimeout");
    }

    public void openDeviceNameStep() {
        replaceFragment(R.id.ds_fragment_container, Router
                .route("/setup/rain/devicename").navigate(activity));
    }

    public void openGuideStep() {
        replaceFragment(R.id.ds_fragment_container, Router
                .route("/setup/rain/guide").navigate(activity));
    }
}
