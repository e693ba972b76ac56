/*
 * Lets the user name a scanned device and save the binding. loadDeviceInfo takes the bind info
 * from deviceService and shows its id and model. onSaveClicked checks the entered name and calls
 * saveDeviceName, which calls bindRainBucket and passes the result to showSaveSuccess or
 * showError. Both of those hide the loading indicator. The success dialog's OK button finishes the
 * host activity.
 */
package com.welbetec.android.modules.setup.part;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.model.DeviceInfo;

import config.AppConfig;
import app.dialog.AlertDialog;
import app.dialog.BaseDialog;
import repository.DeviceRepository;
import json.JsonObj;
import result.ResultHolder;
import app.session.DeviceState;
import app.util.StringUtils;
import app.util.ToastUtils;

public class PartNameFragment extends BaseFragment {

    DeviceRepository saveService;

    DeviceState deviceService;

    String deviceInfoNullMsg;
    String locationErrorMsg;
    String savingMsg;
    String saveFailMsg;
    String replaceFailMsg;
    String saveSuccessMsg;
    String okText;
    String emptyNameError;
    String maxValueError;
    String heightAboveGroundLabel;
    String scopeNameLabel;

    LinearLayout deviceIdLayout;
    TextView deviceIdView;
    TextView deviceModelView;
    EditText deviceNameEdit;

    public void onSaveClicked() {

        String name = deviceNameEdit.getText().toString();

        // The name is trimmed before the length check, so input such as "   " counts as empty and
        // shows the label joined to the empty-name error.
        if (name.trim().length() == 0) {
            ToastUtils.show(scopeNameLabel + " " + emptyNameError);
            deviceNameEdit.requestFocus();
            return;
        }

        // device is set only by loadDeviceInfo. It stays null when deviceService had no bind info.
        if (device != null) {
            // The save, and its loading indicator, run only when no device is being replaced.
            if (!deviceService.isReplaceDevice()) {
                showLoading(savingMsg, false);
                saveDeviceName(name);
            }

        } else {
            showError(deviceInfoNullMsg);
        }


    }

    public void saveDeviceName(String deviceName) {

        // Sends the account id, the stored remark, the scanned id and model, and the entered name.
        ResultHolder result = saveService.bindRainBucket(AppConfig.getAccountId(), deviceService.getRemark(),
                device.getDeviceId(), deviceName, device.getDeviceModel());

        if (result.isSuccess()) {
            showSaveSuccess((JsonObj) result.getData());
        } else {
            showError(result.getErrorMessage());
        }
    }

    protected void showError(String message) {

        // Closes the indicator that onSaveClicked opened before the message is shown.
        hideLoading();

        showMessage(message);
    }

    protected void showSaveSuccess(JsonObj saveResult) {

        hideLoading();

        BaseDialog dialog = new AlertDialog(getHostActivity());
        dialog.setContentText(saveSuccessMsg);
        dialog.setConfirmButton(okText, new BaseDialog.OnButtonClickListener() {

            @Override
            public void onResult(String item) {
                // The host activity is checked again at tap time, because the dialog can outlive
                // it.
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }
        });

        dialog.show();
    }

    /**
     * Holds the bind info read by loadDeviceInfo. It is null until then.
     */
    DeviceInfo device = null;
    String pendingId = "";
    String pendingModel = "";

    protected void loadDeviceInfo() {

        device = deviceService.getBindInfo();

        if (device != null) {

            // An empty id or model leaves its TextView unchanged.
            if (StringUtils.isNotEmptyString(device.getDeviceId())) {
                deviceIdView.setText(device.getDeviceId());
            }
            if (StringUtils.isNotEmptyString(device.getDeviceModel())) {
                deviceModelView.setText(device.getDeviceModel());
            }


        }


    }
}
