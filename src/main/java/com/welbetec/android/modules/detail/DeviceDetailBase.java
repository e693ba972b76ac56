/*
 * Base activity for a single device's detail screen. It takes a DeviceInfo from the intent's
 * "deviceinfo" extra and reloads it from DeviceRepository, using getDevice for SpotR devices and
 * getDeviceByCode for all others. It then writes the result into the view fields through
 * refreshDeviceViews. Admin-only actions build on the shared deviceInfo field: rename, gatec type
 * change, editing neighborhood, surface and height, removing the attached rain part, a two-step
 * delete, and an options menu. Each menu action sets one flag on DeviceState and routes to
 * "/setup/main". Nothing in this class assigns the view, service or label fields, so they must
 * hold values before initViews runs.
 */
package com.welbetec.android.modules.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import app.activity.BaseActivity;
import result.ResultHolder;
import org.greenrobot.eventbus.EventBus;
import config.AppConfig;
import constants.ResourceStrings;
import app.dialog.AlertDialog;
import app.dialog.BaseDialog;
import app.dialog.ConfirmDialog;
import app.dialog.InputDialog;
import app.dialog.MenuDialog;
import event.DeviceListEvent;
import repository.DeviceRepository;
import router.Router;
import app.session.DeviceState;
import app.session.UserSession;
import app.util.NumberUtils;
import app.util.StringUtils;
import app.util.DateUtils;
import app.util.ToastUtils;

public abstract class DeviceDetailBase
    extends BaseActivity
{

    /**
     * Views that the refresh and edit code write into. They are used without null checks, so each
     * must be bound before initViews or refreshDeviceViews runs.
     */
    TextView heightTitleText;
    TextView renameButton;
    RelativeLayout fourGLayout;
    TextView gatecTypeChangeButton;
    TextView nameText;
    TextView deviceIdText;
    TextView batteryText;
    TextView statusText;
    TextView chargerText;
    TextView gatecTypeText;
    TextView signalIconText;
    TextView signalStrengthText;
    LinearLayout rainLayout;
    TextView rainNameText;
    TextView rainIdText;
    TextView rainBatteryText;
    TextView rainOnlineText;
    RelativeLayout rainBatteryLayout;
    RelativeLayout rainModeLayout;
    RelativeLayout rainOnlineLayout;
    TextView createdAtText;
    TextView addressText;
    TextView coordinatesText;
    TextView elevationText;
    TextView intervalImageText;
    TextView intervalDataText;
    Spinner neighborhoodSpinner;
    Spinner surfaceSpinner;
    TextView rainGatecTypeText;
    EditText heightEdit;
    TextView editButton;
    TextView removePartIcon;
    TextView deleteButton;
    /**
     * Shared state that the four menu actions fill in before routing to setup. Each action sets
     * exactly one flag plus the current deviceInfo.
     */
    DeviceState deviceState;
    DeviceRepository deviceService;
    /**
     * Current device. It is first taken from the intent, then replaced as a whole by a successful
     * load. rename and changeGatecType change it in place. It stays null if the intent had no
     * parcelable.
     */
    DeviceInfo deviceInfo;
    /**
     * false while the inputs are read-only, true while the spinners and height field can be edited
     * and the edit button shows saveLabel.
     */
    boolean editMode = false;

    private void loadDeviceFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            // The intent's copy is stored before the reload. If the reload fails, that copy stays
            // in deviceInfo but is never drawn, because the failure path only shows a toast.
            deviceInfo = ((DeviceInfo) extras.getParcelable("deviceinfo"));
            if (deviceInfo!= null) {
                // Both loaders are given getSdpId. The only choice between them is isSpotR.
                if (deviceInfo.isSpotR()) {
                    loadSpotR(deviceInfo.getSdpId());
                } else {
                    loadDevice(deviceInfo.getSdpId());
                }
            }
        }
    }

    private void initSpinners() {
        // toggleEdit saves a selected position as the stored value, and refreshDeviceViews selects
        // by that value. So the item order in surface_array and neighborhood_array must match the
        // codes the server uses.
        String[] surfaceArray = getResources().getStringArray(R.array.surface_array);
        ArrayAdapter surfaceAdapter = new ArrayAdapter(this, R.layout.spinner_item, android.R.id.text1, surfaceArray);
        surfaceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        surfaceSpinner.setAdapter(surfaceAdapter);
        String[] neighborhoodArray = getResources().getStringArray(R.array.neighborhood_array);
        ArrayAdapter neighborhoodAdapter = new ArrayAdapter(this, R.layout.spinner_item, android.R.id.text1, neighborhoodArray);
        neighborhoodAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        neighborhoodSpinner.setAdapter(neighborhoodAdapter);
    }

    private void openReplaceDevice() {
        // The four open* methods differ only in which DeviceState flag they set; all of them pass
        // deviceInfo and use the same route.
        deviceState.setReplaceDevice(true);
        deviceState.setDeviceInfo(deviceInfo);
        Router.build("/setup/main").navigate(this);
    }

    /**
     * When enabled, the spinner gets right padding of the x14 dimension plus the arrow background.
     * When disabled, both are removed. Each toggle in toggleEdit goes through this method.
     */
    private void setSpinnerEnabled(Spinner spinner, boolean state) {
        if (state) {
            spinner.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.x14), 0);
            spinner.setBackgroundResource(R.drawable.bg_spinner_arrow);
            spinner.setEnabled(true);
        } else {
            spinner.setPadding(0, 0, 0, 0);
            spinner.setBackground(null);
            spinner.setEnabled(false);
        }
    }

    private void showOptionsMenu() {
        if (deviceInfo!= null) {
            CharSequence[] options;
            // SpotP and SpotS devices get four actions. Every other type gets replace-device only.
            if ((deviceInfo.isSpotP())||(deviceInfo.isSpotS())) {
                options = new CharSequence[4];
                options[0] = switchGatecTypeLabel;
                options[1] = exportDataLabel;
                options[2] = replaceDeviceLabel;
                options[3] = factoryResetLabel;
            } else {
                options = new CharSequence[1];
                options[0] = replaceDeviceLabel;
            }
            MenuDialog menu = new MenuDialog(this);
            menu.setItems(options);
            menu.setItemListener(new MenuDialog.OnItemSelectedListener() {


                @Override
                public void onItemSelected(String selectedItem, int itemPosition) {
                    // The dispatch compares the chosen text with the label fields, not with its
                    // position. If two labels had equal text, both items would run the first
                    // matching branch.
                    if (switchGatecTypeLabel.equals(selectedItem)) {
                        openNetworkReset();
                    } else if (exportDataLabel.equals(selectedItem)) {
                        openExportOffline();
                    } else if (replaceDeviceLabel.equals(selectedItem)) {
                        openReplaceDevice();
                    } else if (factoryResetLabel.equals(selectedItem)) {
                        openFactoryReset();
                    }
                }

            }
            );
            menu.show();
        } else {
            // With no device loaded, the user sees a toast instead of the menu.
            showToast(noSelectionMsg);
        }
    }

    private void openNetworkReset() {
        deviceState.setNetworkReset(true);
        deviceState.setDeviceInfo(deviceInfo);
        Router.build("/setup/main").navigate(this);
    }

    private void openExportOffline() {
        deviceState.setExportOffline(true);
        deviceState.setDeviceInfo(deviceInfo);
        Router.build("/setup/main").navigate(this);
    }

    private void openFactoryReset() {
        deviceState.setFactoryReset(true);
        deviceState.setDeviceInfo(deviceInfo);
        Router.build("/setup/main").navigate(this);
    }

    public void loadDevice(String sdpId) {
        // Runs on the calling thread and uses the current token. On failure, the existing
        // deviceInfo and views stay as they were, and only a toast is shown.
        ResultHolder response = deviceService.getDeviceByCode(AppConfig.getToken(), sdpId);
        if (response.isSuccess()) {
            deviceInfo = ((DeviceInfo) response.getData());
            refreshDeviceViews();
        } else {
            showNoDevice();
        }
    }

    public void showRenameDialog() {
        InputDialog dialog = new InputDialog(this);
        dialog.setTitleText(getString(R.string.detail_device_info_modify_name_title));
        // Dereferences deviceInfo, so the rename button must only be usable once a device is
        // loaded.
        dialog.setInputText(deviceInfo.getSdpName());
        dialog.setConfirmListener(new BaseDialog.OnButtonClickListener() {


            @Override
            public void onResult(String inputText) {
                renameDevice(inputText);
            }

        }
        );
        dialog.show();
    }

    public void renameDevice(String name) {
        // Input that StringUtils.isNotEmptyString rejects is dropped with no message.
        if (StringUtils.isNotEmptyString(name)) {
            if (deviceService.setSdpName(AppConfig.getToken(), deviceInfo.getSdpId(), name).isSuccess()) {
                // The local name changes only after the server accepts it, so the screen never
                // shows a name that was not saved.
                deviceInfo.setSdpName(name);
                refreshDeviceViews();
            } else {
                showErrorDialog(sdpErrorMsg);
            }
        }
    }

    public void showErrorDialog(String message) {
        BaseDialog dialog = new AlertDialog(this);
        dialog.setContentText(message);
        // The OK listener does nothing; the dialog exists only to show the message. showMessage
        // and showGatecError build the same dialog.
        dialog.setConfirmButton(okLabel, new BaseDialog.OnButtonClickListener() {


            @Override
            public void onResult(String inputText) {
            }

        }
        );
        dialog.show();
    }

    public void refreshDeviceViews() {
        if (deviceInfo!= null) {
            setPageTitle(refreshMessage);
            nameText.setText(deviceInfo.getSdpName());
            deviceIdText.setText(deviceInfo.getDeviceId());
            // Value and unit are joined with no space; for example, "85" plus "%" shows "85%".
            batteryText.setText((deviceInfo.getBatteryString() + deviceInfo.getBatteryUnit()));
            if (deviceInfo.isCharger()) {
                chargerText.setText(chargerLabel);
            } else {
                chargerText.setText(batteryLabel);
            }
            gatecTypeText.setText(deviceInfo.getGatecTypeName());
            signalIconText.setText(deviceInfo.getSignalStrengthIcon());
            signalStrengthText.setText((deviceInfo.getSignalStrengthRawString() + deviceInfo.getSignalStrengthRawUnit()));
            if (deviceInfo.is4G()) {
                fourGLayout.setVisibility(View.VISIBLE);
            } else {
                fourGLayout.setVisibility(View.GONE);
            }
            if (deviceInfo.isOffline()) {
                statusText.setText(offlineLabel);
            } else {
                statusText.setText(onlineLabel);
            }
            // With a rain bucket attached, the D5 model also hides the rain battery, mode and
            // online rows. Views hidden
            // here are never made visible again, so a later refresh with different data keeps them
            // hidden.
            if (deviceInfo.hasAttachedRainbucket()) {
                rainIdText.setText(deviceInfo.getRainDeviceId());
                rainNameText.setText(deviceInfo.getRainDeviceName());
                rainBatteryText.setText(deviceInfo.getRainBatteryString());
                if (deviceInfo.isRainOffline()) {
                    rainOnlineText.setText(offlineLabel);
                } else {
                    rainOnlineText.setText(onlineLabel);
                }
                if ("SPOT1-P-D5".equals(deviceInfo.getDeviceModel())) {
                    rainBatteryLayout.setVisibility(View.GONE);
                    rainModeLayout.setVisibility(View.GONE);
                    rainOnlineLayout.setVisibility(View.GONE);
                }
            } else {
                rainLayout.setVisibility(View.GONE);
            }
            createdAtText.setText(DateUtils.formatDateTime(deviceInfo.getCreatedAt(), deviceInfo.getUtc()));
            addressText.setText(deviceInfo.getFullAddress());
            // Latitude and longitude are split over two lines; for example, 22.5 and 114.1 show as
            // "22.5," then "114.1".
            coordinatesText.setText(((deviceInfo.getLat() + ",\n") + deviceInfo.getLon()));
            elevationText.setText((deviceInfo.getElevation() + ResourceStrings.elevationUnit));
            if (deviceInfo.isSpotR()) {
                // SpotR devices have no intervals, so both fields show ResourceStrings.noValue.
                String spotUnit = ResourceStrings.noValue;
                intervalImageText.setText(spotUnit);
                intervalDataText.setText(spotUnit);
            } else {
                intervalImageText.setText((String.valueOf(deviceInfo.getIntervalImage()) + ResourceStrings.intervalUnit));
                intervalDataText.setText((deviceInfo.getIntervalData() + ResourceStrings.intervalUnit));
            }
            // A stored index is selected only if it is below the item count. With 3 items and a
            // stored value of 5, the spinner keeps its current selection.
            if (neighborhoodSpinner.getCount() > deviceInfo.getNeighborhood()) {
                neighborhoodSpinner.setSelection(deviceInfo.getNeighborhood());
            }
            if (surfaceSpinner.getCount() > deviceInfo.getSurfaceType()) {
                surfaceSpinner.setSelection(deviceInfo.getSurfaceType());
            }
            heightEdit.setText(deviceInfo.getHeightAboveGround());
            // Each refresh leaves all three inputs disabled, whatever editMode holds. Only
            // toggleEdit enables them again.
            neighborhoodSpinner.setEnabled(false);
            surfaceSpinner.setEnabled(false);
            heightEdit.setEnabled(false);
            CharSequence [] availableGatecTypeNames = deviceInfo.getAvailableGatecTypeNames();
            // The change button appears only when more than one gatec type is available; with one
            // or none it is hidden. initViews also sets this button's visibility for admins, and
            // whichever of the two runs last decides.
            if ((availableGatecTypeNames!= null)&&(availableGatecTypeNames.length> 1)) {
                gatecTypeChangeButton.setVisibility(View.VISIBLE);
            } else {
                gatecTypeChangeButton.setVisibility(View.GONE);
            }
        } else {
            showNoDevice();
        }
    }

    public void confirmRemovePart() {
        BaseDialog dialog = new ConfirmDialog(this);
        dialog.setContentText(getString(R.string.detail_device_info_remove_part_tip_message));
        dialog.setConfirmListener(new BaseDialog.OnButtonClickListener() {


            @Override
            public void onResult(String inputText) {
                removePart();
            }

        }
        );
        dialog.show();
    }

    public void removePart() {
        // Dereferences getRainBucketData, so it needs a rain bucket to be attached. On success the
        // screen closes; on failure it stays open with the message.
        if (deviceService.unbindDevice(AppConfig.getToken(), deviceInfo.getSdpId(), deviceInfo.getRainBucketData().getSdpId(), deviceInfo.getRainDeviceId()).isSuccess()) {
            showMessage(getString(R.string.detail_device_info_remove_part_succ_message));
            finish();
        } else {
            showMessage(getString(R.string.detail_device_info_remove_part_fail_message));
        }
    }

    public void showMessage(String message) {
        BaseDialog dialog = new AlertDialog(this);
        dialog.setContentText(message);
        dialog.setConfirmButton(okLabel, new BaseDialog.OnButtonClickListener() {


            @Override
            public void onResult(String inputText) {
            }

        }
        );
        dialog.show();
    }

    public void toggleEdit() {
        // The admin check comes before the device check. A non-admin always gets loginRequiredMsg,
        // even when no device is loaded.
        if (!UserSession.isOrgAdmin()) {
            showToast(loginRequiredMsg);
            return ;
        }
        if (deviceInfo == null) {
            showToast(noSelectionMsg);
            return ;
        }
        // Leaving edit mode validates and saves the values. Entering it only enables the inputs
        // and relabels the button.
        if (editMode) {
            int neighborhood = neighborhoodSpinner.getSelectedItemPosition();
            int surfaceType = surfaceSpinner.getSelectedItemPosition();
            String height = heightEdit.getText().toString();
            // A height that is only whitespace counts as empty; for example, "  " fails here with
            // emptyValueMsg.
            if (height.trim().length() == 0) {
                ToastUtils.show(((errorPrefix + " ") + emptyValueMsg));
                heightEdit.requestFocus();
                return ;
            }
            // Text that is not a number and heights of 100 or more are rejected.
            if (!NumberUtils.isDouble(height) || NumberUtils.isFloatGreaterOrEqual(Float.valueOf(height), 100F)) {
                ToastUtils.show(((errorPrefix + " ") + invalidValueMsg));
                heightEdit.requestFocus();
                return ;
            }
            // A new DeviceInfo carries just these three values, and the height is kept exactly as
            // typed. deviceInfo keeps its old values until the next load, on success or on
            // failure.
            DeviceInfo value = new DeviceInfo();
            value.setNeighborhood(neighborhood);
            value.setSurfaceType(surfaceType);
            value.setHeightAboveGround(height);
            showLoading(savingMsg, true);
            saveEdit(value);
            // Edit mode ends as soon as saveEdit returns, whatever the result. After a failed
            // save, the user must press edit again to retry.
            editMode = false;
            editButton.setText(editLabel);
            setSpinnerEnabled(neighborhoodSpinner, editMode);
            setSpinnerEnabled(surfaceSpinner, editMode);
            heightEdit.setEnabled(editMode);
        } else {
            editMode = true;
            editButton.setText(saveLabel);
            setSpinnerEnabled(neighborhoodSpinner, editMode);
            setSpinnerEnabled(surfaceSpinner, editMode);
            heightEdit.setEnabled(editMode);
        }
    }

    public void saveEdit(DeviceInfo info) {
        ResultHolder response;
        // SpotR devices are saved with updateDevice; all others with replaceDevice. Both use the
        // current sdp id.
        if (deviceInfo.isSpotR()) {
            response = deviceService.updateDevice(AppConfig.getToken(), deviceInfo.getSdpId(), info);
        } else {
            response = deviceService.replaceDevice(AppConfig.getToken(), deviceInfo.getSdpId(), info);
        }
        if (response.isSuccess()) {
            // Both outcomes call hideLoading, which closes the indicator opened in toggleEdit
            // unless the repository call throws.
            showEditSucceeded();
        } else {
            showEditFailed();
        }
    }

    public void showEditFailed() {
        hideLoading();
        showToast(failMsg);
    }

    public void showEditSucceeded() {
        hideLoading();
        showToast(successMsg);
    }

    @Override
    protected void onInfoSelected() {
        if (!UserSession.isOrgAdmin()) {
            showToast(loginRequiredMsg);
        } else {
            showOptionsMenu();
        }
    }

    @Override
    protected int getInfoMenuIcon() {
        return R.drawable.menu_more;
    }

    public void initViews() {
        // The device load starts before the spinner adapters are attached.
        loadDeviceFromIntent();
        initSpinners();
        // For non-admins these controls are not touched here, so they keep the visibility the
        // layout gives them.
        if (UserSession.isOrgAdmin()) {
            renameButton.setVisibility(View.VISIBLE);
            gatecTypeChangeButton.setVisibility(View.VISIBLE);
            removePartIcon.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    public void showGatecTypePicker() {
        MenuDialog menu = new MenuDialog(this);
        // The menu shows the type names; the chosen name is mapped back to its code through
        // getGatecTypeCode.
        menu.setItems(deviceInfo.getAvailableGatecTypeNames());
        menu.setItemListener(new MenuDialog.OnItemSelectedListener() {


            @Override
            public void onItemSelected(String selectedItem, int itemPosition) {
                changeGatecType(deviceInfo.getGatecTypeCode(selectedItem));
            }

        }
        );
        menu.show();
    }

    public void changeGatecType(final String value) {
        if (StringUtils.isNotEmptyString(value)) {
            // This call uses getDeviceId, while rename, save and delete use getSdpId.
            if (deviceService.queryByGateType(deviceInfo.getDeviceId(), value).isSuccess()) {
                // Only the local data is changed after success; the redraw then shows the new type
                // name.
                deviceInfo.getData().setGatecType(value);
                refreshDeviceViews();
            } else {
                showGatecError(sdpErrorMsg);
            }
        }
    }

    public void showGatecError(String message) {
        BaseDialog dialog = new AlertDialog(this);
        dialog.setContentText(message);
        dialog.setConfirmButton(okLabel, new BaseDialog.OnButtonClickListener() {


            @Override
            public void onResult(String inputText) {
            }

        }
        );
        dialog.show();
    }

    public void confirmDelete() {
        BaseDialog dialog = new ConfirmDialog(this);
        dialog.setContentText(getString(R.string.detail_device_info_delete_tip_message));
        // First of two confirmations. Confirming here opens confirmDeleteDouble, and only its
        // confirm calls deleteDevice.
        dialog.setConfirmButton(getString(R.string.detail_device_info_delete_spot_button), new BaseDialog.OnButtonClickListener() {


            @Override
            public void onResult(String inputText) {
                confirmDeleteDouble();
            }

        }
        );
        dialog.show();
    }

    public void deleteDevice() {
        if (deviceInfo.hasAttachedRainbucket()) {
            // The unbind result is ignored, so removal goes ahead even if unbinding the rain
            // bucket fails.
            deviceService.unbindDevice(AppConfig.getToken(), deviceInfo.getSdpId(), deviceInfo.getRainBucketData().getSdpId(), deviceInfo.getRainDeviceId());
        }
        ResultHolder response = deviceService.removeDevice(AppConfig.getToken(), deviceInfo.getSdpId());
        if (response.isSuccess()) {
            showDeleteResult(getString(R.string.detail_device_info_delete_succ_message), response.isSuccess());
            // Posts the removed device id on the default EventBus, and only after success.
            EventBus.getDefault().post(new DeviceListEvent(deviceInfo.getDeviceId()));
        } else {
            showDeleteResult(getString(R.string.detail_device_info_delete_fail_message), response.isSuccess());
        }
    }

    public void confirmDeleteDouble() {
        BaseDialog dialog = new ConfirmDialog(this);
        dialog.setContentText(getString(R.string.detail_device_info_delete_double_check_message));
        dialog.setConfirmButton(getString(R.string.detail_device_info_delete_spot_button), new BaseDialog.OnButtonClickListener() {


            @Override
            public void onResult(String inputText) {
                deleteDevice();
            }

        }
        );
        dialog.show();
    }

    public void showDeleteResult(String message, final boolean success) {
        BaseDialog dialog = new AlertDialog(this);
        dialog.setTitleText(getString(R.string.detail_device_info_delete_spot_button));
        dialog.setContentText(message);
        dialog.setConfirmButton(okLabel, new BaseDialog.OnButtonClickListener() {


            @Override
            public void onResult(String inputText) {
                // The screen closes only after a successful delete and only once OK is pressed.
                // After a failure it stays open.
                if (success) {
                    finish();
                }
            }

        }
        );
        dialog.show();
    }

    public void loadSpotR(String deviceId) {
        // Despite the parameter name, loadDeviceFromIntent passes the sdp id here. This path uses
        // getDevice instead of getDeviceByCode.
        ResultHolder response = deviceService.getDevice(AppConfig.getToken(), deviceId);
        if (response.isSuccess()) {
            deviceInfo = ((DeviceInfo) response.getData());
            refreshDeviceViews();
        } else {
            showNoDevice();
        }
    }

    public void showNoDevice() {
        // Only a toast is shown; views already filled keep their previous content.
        showToast(noDeviceMsg);
    }

    /**
     * Labels and messages used by the dialogs, toasts and menu. The menu labels are compared by
     * equals in showOptionsMenu.
     */
    String emptyValueMsg;
    String invalidValueMsg;
    String errorPrefix;
    String refreshMessage;
    String noDataMsg;
    String editLabel;
    String saveLabel;
    String okLabel;
    String confirmMsg;
    String sdpErrorMsg;
    String savingMsg;
    String successMsg;
    String failMsg;
    String noDeviceMsg;
    String infoMessage;
    String hintMessage;
    String switchGatecTypeLabel;
    String exportDataLabel;
    String replaceDeviceLabel;
    String factoryResetLabel;
    String loginRequiredMsg;
    String noSelectionMsg;
    String chargerLabel;
    String batteryLabel;
    String onlineLabel;
    String offlineLabel;

}
