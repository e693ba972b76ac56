/*
 * Final rain setup step: while started it listens for connection results, logs failures to stats,
 * and leaves setup when the done action calls finishSetup.
 */
package com.welbetec.android.modules.setup.rain;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.setup.SetupActivity;

import app.ble.BleUartClient;
import app.session.DeviceState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stats.StatsTracker;
import event.ConnectEvent;

public class RainSetupCongratulationsFragment extends BaseFragment {

    BleUartClient deviceHelper;
    DeviceState deviceStore;

    String writeFailError;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent event) {
        if (event == null) {
            return;
        }

        boolean success = event.isSuccess();
        int code = event.getCode();
        String message = event.getMessage();

        // Code -1 only logs a fixed message. A failed code 3 logs the event's message and shows
        // writeFailError. A successful code 3 and every other code are ignored.
        switch (code) {
            case -1:
                logDeviceInfo(deviceStore.getBindInfo(), "无法解析设备返回的cmd");
                break;
            case 3:
                if (!success) {
                    logDeviceInfo(deviceStore.getBindInfo(), " fail(req:1,id:2):" + message);
                    showMessage(writeFailError);
                }
                break;
            default:
                break;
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

    public void finishSetup() {
        ((SetupActivity) activity).exitSetup();
    }

    public void logDeviceInfo(DeviceInfo deviceInfo, String message) {
        if (deviceInfo != null) {
            // Uses the same colon-joined format as the device-name step: model, id, name,
            // latitude, longitude, then the message. A null deviceInfo logs nothing.
            final String logStr = deviceInfo.getDeviceModel() + ":" + deviceInfo.getDeviceId() + ":"
                    + deviceInfo.getSdpName() + ":" + deviceInfo.getLat() + ":" + deviceInfo.getLon()
                    + ":" + message;
            StatsTracker.track(activity, logStr);
        }

    }
}
