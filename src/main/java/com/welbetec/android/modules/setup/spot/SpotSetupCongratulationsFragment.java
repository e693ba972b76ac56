/*
 * Last screen of spot setup. Its done action asks the hosting SetupActivity to leave setup. While
 * started, it receives ConnectEvents. Step -1 records a fixed parse-failure note for the bound
 * device. A failed step 3 records the device's returned message and shows writeFailMessage.
 * Records go through StatsTracker, in the same colon-joined form the device-name screen uses.
 */
package com.welbetec.android.modules.setup.spot;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;

import com.welbetec.android.modules.setup.SetupActivity;

import app.session.DeviceState;

import app.ble.BleUartClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ConnectEvent;

import stats.StatsTracker;

public class SpotSetupCongratulationsFragment extends BaseFragment {

    // Resources and helpers below are bound by SpotSetupCongratulationsFragment_.
    DeviceState setupState;

    String writeFailMessage;

    BleUartClient deviceService;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectEvent info) {
        if (info != null) {
            boolean success = info.isSuccess();
            int reqCmd = info.getStep();
            String cmdResult = info.getMessage();

            switch (reqCmd) {
                case -1:
                    // Step -1 is only recorded; the user sees no message for it.
                    logDeviceInfo(setupState.getBindInfo(), "无法解析设备返回的cmd");
                    break;
                case 3:
                    // A successful step 3 does nothing; only a failure is recorded and toasted.
                    if (!success) {
                        logDeviceInfo(setupState.getBindInfo(), " fail(req:1,id:2):" + cmdResult);
                        showToast(writeFailMessage);
                    }
                    break;
            }
        }
    }


    /**
     * Assumes the host activity is a SetupActivity, as the cast requires.
     */
    public void finishSetup() {
        ((SetupActivity) activity).exitSetup();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events are handled only while this screen is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    public void logDeviceInfo(DeviceInfo info, String error) {
        // Nothing is recorded when no bind info exists.
        if (info != null) {
            String item = info.getDeviceModel() + ":" + info.getDeviceId() + ":" + info.getSdpName() + ":" + info.getLat() + ":" + info.getLon() + ":" + error;
            StatsTracker.record(activity, item);
        }
    }
}
