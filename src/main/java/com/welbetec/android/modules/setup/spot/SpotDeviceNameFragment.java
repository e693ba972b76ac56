/*
 * Collects a name, neighborhood, surface type and height for the device found in the previous
 * step, and registers it with the server as either a new device or a replacement. populateForm
 * takes the bind info from DeviceState. In replace mode it marks that info, fills the form from
 * the stored DeviceInfo and keeps that device's sdpId. saveDevice validates the input, copies the
 * form values and the current location into the bound DeviceInfo, shows a saving message, then
 * calls replaceDevice or addDevice. Each of these hands the server result to finishSetup or
 * showError. finishSetup sends the pair command over BLE and opens the congratulations screen,
 * while showError toasts the message and records it through StatsTracker.
 */
package com.welbetec.android.modules.setup.spot;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.setup.SetupActivity;
import com.welbetec.welbetec.plus.R;

import app.session.DeviceState;

import app.ble.BleUartClient;

import app.util.NumberUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.map.LocationStore;

import repository.DeviceRepository;

import result.ResultHolder;

import config.AppConfig;

import stats.StatsTracker;

import router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ConnectionEvent;

public class SpotDeviceNameFragment extends BaseFragment {

    /**
     * Null until populateForm finds bind info; if it is still null, saveDevice shows the
     * device-info-null message instead of sending a request.
     */
    DeviceInfo currentDevice = null;
    /**
     * Filled only when replacing a device; an empty value makes the replace fail.
     */
    String sdpId = "";
    String deviceId = "";

    // Views, resources and helpers below are bound by SpotDeviceNameFragment_.
    LinearLayout deviceIdLayout;

    TextView deviceIdView;

    EditText deviceNameEdit;

    Spinner neighborhoodSpinner;

    Spinner surfaceTypeSpinner;

    EditText heightEdit;

    BleUartClient deviceService;

    DeviceState setupState;

    String deviceInfoNullMessage;

    String locationErrorMessage;

    String savingMessage;

    String saveFailMessage;

    String replaceFailMessage;

    String emptyValueMessage;

    String maxValueMessage;

    String heightLabel;

    String nameLabel;

    DeviceRepository deviceRepository;

    /**
     * Only code 8 raises the BLE-disconnected dialog; null events and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent info) {
        if (info != null && info.getCode() == 8)
            ((SetupActivity) activity).showBleDisconnectedDialog();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so disconnect events arrive only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    public void addDevice() {
        // The request uses the access token from AppConfig. On success, the result data is cast to
        // DeviceInfo for finishSetup.
        ResultHolder result = deviceRepository.addDevice(AppConfig.getAccessToken(), currentDevice);
        if (result.isSuccess()) {
            finishSetup((DeviceInfo) result.getData());
        } else {
            showError(result.getError());
        }
    }



    public void logDeviceInfo(DeviceInfo info, String error) {
        if (info != null) {
            // Builds a colon-joined record. For example, model A1, id 123, name Yard, lat 1.5, lon
            // 2.5 and error fail give "A1:123:Yard:1.5:2.5:fail", and missing fields appear as
            // "null". Nothing is recorded when info is null.
            String item = info.getDeviceModel() + ":" + info.getDeviceId() + ":" + info.getSdpName() + ":" + info.getLat() + ":" + info.getLon() + ":" + error;
            StatsTracker.record(activity, item);
        }
    }

    protected void populateForm() {
        currentDevice = setupState.getBindInfo();
        if (currentDevice != null) {

            // Replace mode marks the bound device as a replacement, then prefills the form from
            // the stored DeviceInfo when one exists.
            if (setupState.isReplaceDevice()) {
                currentDevice.setReplaceDevice(true);

                DeviceInfo deviceInfo = setupState.getDeviceInfo();
                if (deviceInfo != null) {
                    deviceNameEdit.setText(deviceInfo.getSdpName());
                    // Spinner positions are restored directly, because saveDevice stores the
                    // selected positions as the neighborhood and surface type values.
                    neighborhoodSpinner.setSelection(deviceInfo.getNeighborhood());
                    surfaceTypeSpinner.setSelection(deviceInfo.getSurfaceType());
                    heightEdit.setText(deviceInfo.getHeightAboveGround());

                    // The replace request later requires this sdpId; if no stored DeviceInfo
                    // exists, it keeps its empty default.
                    sdpId = deviceInfo.getSdpId();
                    deviceId = deviceInfo.getDeviceId();
                }
            }

            // The device-id row is hidden when the bound device has no id.
            if (StringUtils.isNotEmptyString(currentDevice.getDeviceId())) {
                deviceIdView.setText(currentDevice.getDeviceId());
            } else {
                deviceIdLayout.setVisibility(View.GONE);
            }

        }
    }

    void saveDevice() {
        String name = deviceNameEdit.getText().toString();
        int neighborhoodId = neighborhoodSpinner.getSelectedItemPosition();
        int surfaceTypeId = surfaceTypeSpinner.getSelectedItemPosition();
        String height = heightEdit.getText().toString();

        // Checks run in order and the first failure wins. A blank name is reported before anything
        // about the height, and a blank height before an invalid one.
        if (name.trim().length() == 0) {
            ToastUtils.show(nameLabel + ' ' + emptyValueMessage);
            deviceNameEdit.requestFocus();
        } else if (height.trim().length() == 0) {
            ToastUtils.show(heightLabel + ' ' + emptyValueMessage);
            heightEdit.requestFocus();
        } else if (!NumberUtils.isDouble(height) || NumberUtils.isFloatGreaterOrEqual(Float.valueOf(height), 100.0F)) {
            ToastUtils.show(heightLabel + ' ' + maxValueMessage);
            heightEdit.requestFocus();
        } else {
            if (currentDevice != null) {
                // The location is taken from LocationStore at the moment of saving, not when the
                // form was filled.
                currentDevice.setLat(LocationStore.getLatitude());
                currentDevice.setLon(LocationStore.getLongitude());
                currentDevice.setSdpName(name);
                currentDevice.setNeighborhood(neighborhoodId);
                currentDevice.setSurfaceType(surfaceTypeId);
                currentDevice.setHeightAboveGround(height);
                currentDevice.setNotification(true);

                // The progress stays up until finishSetup or showError dismisses it.
                showProgress(savingMessage, false);
                if (setupState.isReplaceDevice())
                    replaceDevice();
                else
                    addDevice();
            } else {
                showError(deviceInfoNullMessage);
            }
        }
    }

    protected void showError(String error) {
        // Dismisses the progress before the toast, so the user can edit and save again.
        dismissProgress();
        showToast(error);
        logDeviceInfo(currentDevice, error);
    }

    protected void finishSetup(DeviceInfo info) {
        dismissProgress();
        // The id and channel must both be present to pair. A successful response missing either
        // one is reported as a save failure.
        if (info != null && info.getDeviceId() != null && info.getChannel() != null) {
            // The pair command is sent before the screen is replaced with the congratulations
            // step.
            deviceService.sendPair(info.getDeviceId(), info.getChannel());
            replaceFragment(R.id.ds_fragment_container, Router.route("/setup/spot/congratulations").getFragment(activity));
        } else {
            showError(saveFailMessage);
        }
    }

    public void replaceDevice() {
        // When sdpId is empty, no request is made and the replace-failure message is shown.
        if (StringUtils.isNotEmptyString(sdpId)) {
            ResultHolder result = deviceRepository.replaceDevice(AppConfig.getAccessToken(), sdpId, currentDevice);

            if (result.isSuccess()) {
                finishSetup((DeviceInfo) result.getData());
            } else {
                showError(result.getError());
            }
        } else {
            showError(replaceFailMessage);
        }
    }


}
