/*
 * Collects the name, neighborhood, surface type and height for the device found in the connection
 * step, saves it to the account and then sends the pairing command. fillForm takes the bind info
 * held by the device store; in replace mode it also prefills the form from the stored device.
 * saveDevice validates the input, copies it and the current location into that DeviceInfo, and
 * calls addDevice or replaceDevice. Their results go either to bindDevice, which pairs and moves
 * on to the congratulations step, or to showError, which also logs to stats.
 */
package com.welbetec.android.modules.setup.rain;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ble.BleUartClient;
import app.map.LocationStore;
import app.session.DeviceState;
import app.util.NumberUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import result.ResultHolder;
import config.AppConfig;
import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.setup.SetupActivity;
import com.welbetec.welbetec.plus.R;
import router.Router;
import stats.StatsTracker;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import repository.DeviceRepository;
import event.ConnectionEvent;

public class RainDeviceNameFragment extends BaseFragment {
    DeviceState deviceStore;
    DeviceRepository deviceRepository;
    BleUartClient deviceBinder;

    String deviceInfoNullError, locationError, savingMessage, saveFailError, replaceFailError, emptyError, maxValueError, heightError, scopeError;

    LinearLayout deviceid_layout;
    TextView textview_device_id;
    EditText edittext_device_name;
    Spinner neighborhood_spinner;
    Spinner surfacetype_spinner;
    EditText edittext_height_above_ground;

    /**
     * Set by fillForm from the store's bind info. While it is null, saveDevice stops with
     * deviceInfoNullError.
     */
    DeviceInfo deviceInfo = null;
    /**
     * Filled only in replace mode, from the stored device. replaceDevice needs it to be non-empty.
     */
    String sdpId = "";
    String deviceId = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        if (event == null) {
            return;
        }

        int code = event.getCode();
        switch (code) {
            // Only code 8 is handled, by showing the activity's disconnection dialog; every other
            // code is ignored.
            case 8:
                ((SetupActivity) activity).showBleDisconnectedDialog();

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

    public void saveDevice() {
        String SDPname = edittext_device_name.getText().toString();
        int spinnerNb = neighborhood_spinner.getSelectedItemPosition();
        int spinnerSt = surfacetype_spinner.getSelectedItemPosition();
        String heightAboveGround = edittext_height_above_ground.getText().toString();

        // The checks run in order and stop at the first failure, focusing the field at fault. A
        // blank or spaces-only name shows the scope label followed by the empty-value message.
        if (SDPname.trim().length() == 0) {
            ToastUtils.show(scopeError + " " + emptyError);
            edittext_device_name.requestFocus();
            return;
        }
        if (heightAboveGround.trim().length() == 0) {
            ToastUtils.show(heightError + " " + emptyError);
            edittext_height_above_ground.requestFocus();
            return;
        }
        // Text that is not a number and heights of 100 or more are rejected, so 99.9 passes and
        // 100 does not.
        if (!NumberUtils.isDouble(heightAboveGround) || NumberUtils.isFloatGreaterOrEqual(Float.valueOf(heightAboveGround), 100.0F)) {
            ToastUtils.show(heightError + " " + maxValueError);
            edittext_height_above_ground.requestFocus();
            return;
        }
        // get lon & lat
        if (deviceInfo != null) {
            // Location is read at save time, not when the form opened. The height is stored as the
            // text typed, once it has passed the checks above.
            deviceInfo.setLat(LocationStore.getLatitude());
            deviceInfo.setLon(LocationStore.getLongitude());
            deviceInfo.setSdpName(SDPname);
            deviceInfo.setNeighborhood(spinnerNb);
            deviceInfo.setSurfaceType(spinnerSt);
            deviceInfo.setHeightAboveGround(heightAboveGround);
            deviceInfo.setNotification(true);

            // This progress is later dismissed by whichever of bindDevice or showError handles the
            // result.
            showProgress(savingMessage, false);
            // In a device replacement the stored device is updated in place; otherwise a new device is added.
            if (deviceStore.isReplaceDevice()) {
                replaceDevice();
            } else {
                addDevice();
            }
        } else {
            showError(deviceInfoNullError);
        }
    }

    protected void showError(String error) {
        dismissProgress();
        showMessage(error);
        this.logDeviceInfo(deviceInfo, error);
    }

    public void logDeviceInfo(DeviceInfo deviceInfo, String message) {
        if (deviceInfo != null) {
            // Fields are joined with colons in the order model, id, name, latitude, longitude,
            // message, for example M1:ID7:Garden:1.5:2.5:failed. Nothing is tracked when
            // deviceInfo is null.
            final String logStr = deviceInfo.getDeviceModel() + ":" + deviceInfo.getDeviceId() + ":"
                    + deviceInfo.getSdpName() + ":" + deviceInfo.getLat() + ":" + deviceInfo.getLon()
                    + ":" + message;
            StatsTracker.track(activity, logStr);
        }

    }

    protected void bindDevice(DeviceInfo deviceInfo) {
        dismissProgress();
        if (deviceInfo != null) {
            // The pair command needs both an id and a channel from the DeviceInfo the repository
            // returned, not from the form's object. If either is missing, the save is reported as
            // failed.
            if (deviceInfo.getDeviceId() != null && deviceInfo.getChannel() != null) {
                deviceBinder.sendPair(deviceInfo.getDeviceId(), deviceInfo.getChannel());
                // The step changes right after sending; no reply to the pair command is awaited
                // here.
                replaceFragment(
                        R.id.ds_fragment_container,
                        Router.route("/setup/rain/congratulations").navigate(
                                activity));
            } else {
                showError(saveFailError);
            }
        } else {
            showError(saveFailError);
        }
    }

    public void addDevice() {
        // This blocking call runs on a background thread because the generated subclass wraps
        // addDevice.
        ResultHolder<DeviceInfo> result = deviceRepository.addDevice(AppConfig.getAccountToken(), deviceInfo);
        // On success the repository's DeviceInfo is passed on; on failure the repository's error
        // text is shown.
        if (result.isSuccess()) {
            bindDevice(result.getData());
        } else {
            showError(result.getError());
        }
    }

    public void replaceDevice() {
        // sdpId identifies the stored device to update. It stays empty unless fillForm found a
        // saved device in replace mode.
        if (StringUtils.isNotEmptyString(sdpId)) {
            ResultHolder<DeviceInfo> result = deviceRepository.updateDevice(AppConfig.getAccountToken(),
                    sdpId, deviceInfo);
            if (result.isSuccess()) {
                bindDevice(result.getData());
            } else {
                showError(result.getError());
            }
        } else {
            showError(replaceFailError);
        }
    }

    protected void fillForm() {
        deviceInfo = deviceStore.getBindInfo();
        if (deviceInfo != null) {
            // In replace mode the bind info is marked as a replacement, and the form, including
            // both spinner positions, is prefilled from the stored device.
            if (deviceStore.isReplaceDevice()) {
                deviceInfo.setReplaceDevice(true);
                DeviceInfo savedDeviceInfo = deviceStore.getDeviceInfo();
                if (savedDeviceInfo != null) {
                    edittext_device_name.setText(savedDeviceInfo.getSdpName());
                    neighborhood_spinner.setSelection(savedDeviceInfo.getNeighborhood());
                    surfacetype_spinner.setSelection(savedDeviceInfo.getSurfaceType());
                    edittext_height_above_ground.setText(savedDeviceInfo.getHeightAboveGround());
                    sdpId = savedDeviceInfo.getSdpId();
                    deviceId = savedDeviceInfo.getDeviceId();
                }
            }

            // With no id, as when the connection step read no serial, the device id row is hidden.
            if (StringUtils.isNotEmptyString(deviceInfo.getDeviceId())) {
                textview_device_id.setText(deviceInfo.getDeviceId());
            } else {
                deviceid_layout.setVisibility(View.GONE);
            }
        }
    }
}
