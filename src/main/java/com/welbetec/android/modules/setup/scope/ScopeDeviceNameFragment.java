/*
 * Last naming step of scope setup: it shows the read device ID, collects name, neighborhood,
 * surface type and height, and sends the device to the repository. populateFromState takes the
 * bind info from setupState and, for a replacement, fills the form from the old device and keeps
 * its sdpId. submitDeviceName checks the input, puts location and form values into the DeviceInfo,
 * and calls replaceDevice or addDevice. Each of those ends in onSetupSuccess, which writes the
 * returned channel to a still-connected device and opens the congratulations screen, or in
 * showError, which also records the failure with StatsTracker. ConnectionEvent code 8 is handled
 * only between onStart and onStop.
 */
package com.welbetec.android.modules.setup.scope;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.setup.SetupActivity;
import com.welbetec.welbetec.plus.R;

import app.ble.BleWifiProvisioner;
import app.map.LocationStore;
import app.session.DeviceState;
import app.util.NumberUtils;
import stats.StatsTracker;
import app.util.StringUtils;
import app.util.ToastUtils;

import result.ResultHolder;
import config.AppConfig;

import router.Router;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import repository.DeviceRepository;

import event.ConnectionEvent;

public class ScopeDeviceNameFragment extends BaseFragment
{
    /**
     * Used only to check the BLE link and to write the channel after a successful add or replace.
     */
    BleWifiProvisioner setupController;

    DeviceRepository deviceRepository;

    EditText deviceNameEdit;

    TextView deviceIdText;

    Spinner neighborhoodSpinner;

    Spinner surfaceTypeSpinner;

    EditText heightEdit;

    String stepTitle;

    String savingText;

    String missingDeviceInfoMessage;

    String locationErrorText;

    String missingSdpIdMessage;

    // Injected dependencies
    DeviceState setupState;

    /**
     * Bind info taken from setupState, completed by submitDeviceName and sent to the repository;
     * it stays null until populateFromState runs.
     */
    DeviceInfo deviceInfo = null;

    /**
     * Empty until populateFromState copies it from the old device; replaceDevice refuses to
     * replace while it stays empty.
     */
    String sdpId = "";

    String deviceId = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event)
    {
        if (event != null)
        {
            int code = event.getCode();
            switch (code)
            {
                case 8:
                    SetupActivity setupActivity = (SetupActivity) activity;
                    setupActivity.showBleDisconnectedDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the outcome directly from the returned ResultHolder; on success its data is the saved
     * DeviceInfo, whose channel onSetupSuccess writes to the device.
     */
    public void addDevice()
    {
        ResultHolder result = deviceRepository.addDevice(AppConfig.getAccessToken(), deviceInfo);
        if (result.isSuccess())
        {
            DeviceInfo device = (DeviceInfo) result.getData();
            onSetupSuccess(device);
        }
        else
        {
            showError(result.getError());
        }
    }

    /**
     * Hides progress, shows the text, then logs it together with the current device info; logging
     * is skipped when deviceInfo is null, as in the missing-info case.
     */
    protected void showError(String error)
    {
        hideProgress();
        showMessage(error);
        logDeviceInfo(deviceInfo, error);
    }

    /**
     * The parameter is the device returned by the repository, not the field. With null data or no
     * connection, the channel write is skipped, but the congratulations screen still opens.
     */
    protected void onSetupSuccess(DeviceInfo deviceInfo)
    {
        hideProgress();
        if (deviceInfo != null && setupController.isDeviceConnected())
        {
            setupController.writeFrequency((deviceInfo).getChannel());
        }
        Fragment fragment = Router.route("/setup/scope/congratulations").getFragment(activity);
        replaceFragment(R.id.ds_fragment_container, fragment);
    }

    /**
     * Joins model, ID, name, latitude, longitude and the message with colons, for example
     * "M1:123:Garden:1.5:2.5:error", and sends the result as one tracking entry.
     */
    public void logDeviceInfo(DeviceInfo deviceInfo, String message)
    {
        if (deviceInfo != null)
        {
            StringBuilder sbMessage = new StringBuilder();
            sbMessage.append(deviceInfo.getDeviceModel());
            sbMessage.append(":");
            sbMessage.append(deviceInfo.getDeviceId());
            sbMessage.append(":");
            sbMessage.append(deviceInfo.getSdpName());
            sbMessage.append(":");
            sbMessage.append(deviceInfo.getLat());
            sbMessage.append(":");
            sbMessage.append(deviceInfo.getLon());
            sbMessage.append(":");
            sbMessage.append(message);

            StatsTracker.track(activity,sbMessage.toString());
        }
    }

    /**
     * Needs the views bound, because it writes to deviceIdText and the form fields. Old spinner
     * positions are applied only when in range: with 3 items, neighborhood 2 is selected and 3 is
     * ignored.
     */
    protected void populateFromState()
    {
        this.deviceInfo = setupState.getBindInfo();
        if (deviceInfo != null)
        {
            deviceIdText.setText((deviceInfo.getDeviceId()));
            if (setupState.isReplaceDevice())
            {
                deviceInfo.setReplaceDevice(true);
                DeviceInfo oldInfo = setupState.getDeviceInfo();
                if (oldInfo != null)
                {
                    deviceNameEdit.setText((oldInfo.getSdpName()));
                    if (neighborhoodSpinner.getCount() > oldInfo.getNeighborhood())
                    {
                        neighborhoodSpinner.setSelection(oldInfo.getNeighborhood());
                    }

                    if (surfaceTypeSpinner.getCount() > oldInfo.getSurfaceType())
                    {
                        surfaceTypeSpinner.setSelection(oldInfo.getSurfaceType());
                    }
                    heightEdit.setText(oldInfo.getHeightAboveGround());

                    this.sdpId = oldInfo.getSdpId();
                    deviceId = oldInfo.getDeviceId();
                }
            }
        }
    }

    public void replaceDevice()
    {
        if (StringUtils.isNotEmptyString(this.sdpId))
        {
            // The old device's sdpId names the entry that the new deviceInfo replaces on the
            // server.
            ResultHolder result = deviceRepository.replaceDevice(AppConfig.getAccessToken(), sdpId, deviceInfo);
            if (result.isSuccess())
            {
                DeviceInfo device = ((DeviceInfo) result.getData());
                onSetupSuccess(device);
            }
            else
            {
                showError(result.getError());
            }
        }
        else
        {
            showError(missingSdpIdMessage);
        }
    }

    /**
     * Checks run in order and stop at the first failure, focusing the field concerned: an empty
     * name, then an empty height, then a height that is not a number or is 100 or more.
     */
    public void submitDeviceName()
    {
        String name = deviceNameEdit.getText().toString();
        int neighborhood = neighborhoodSpinner.getSelectedItemPosition();
        int surfaceType = surfaceTypeSpinner.getSelectedItemPosition();
        String heightOfGround = heightEdit.getText().toString();

        if (name.trim().length() == 0)
        {
            ToastUtils.showRes(R.string.device_setup_devicename_devicename_empty);

            deviceNameEdit.requestFocus();
            return;
        }

        if (heightOfGround.trim().length() == 0)
        {
            ToastUtils.showRes(R.string.device_setup_devicename_heightaboveground_empty);

            heightEdit.requestFocus();
            return;
        }
        // Text that isn't a number is rejected like a height of 100 or more; 99.9 passes.
        if (!NumberUtils.isDouble(heightOfGround) || NumberUtils.isFloatGreaterOrEqual(Float.valueOf(heightOfGround), 100.0f))
        {
            ToastUtils.show(this.getResources().getString(R.string.validation_error_max_value));

            heightEdit.requestFocus();
            return;
        }

        // Without bind info nothing is sent, and the missing-info message is shown and logged.
        if (deviceInfo != null)
        {
            // The location is read from LocationStore when the form is submitted, not when the
            // screen opened.
            deviceInfo.setLat(LocationStore.getLatitude());
            deviceInfo.setLon(LocationStore.getLongitude());
            deviceInfo.setSdpName(name);
            deviceInfo.setNeighborhood(neighborhood);
            deviceInfo.setSurfaceType(surfaceType);
            deviceInfo.setHeightAboveGround(heightOfGround);
            deviceInfo.setNotification(true);
            deviceInfo.setGatectype(setupState.getMode());

            showStep(stepTitle, false);

            // A device replacement replaces the existing device; otherwise a new device is added.
            if (setupState.isReplaceDevice())
            {
                replaceDevice();
            }
            else
            {
                addDevice();
            }
        }
        else
        {
            showError(missingDeviceInfoMessage);
        }
    }
}
