/*
 * Fills the export fragment's texts, clients, provisioner and session from resources and shared
 * instances, and binds the export button. onCreate swaps in this fragment's own notifier, runs
 * initResources, calls the parent's onCreate, then restores the previous notifier. Because of that
 * order, initResources registers this fragment on its own notifier. onViewCreated later fires that
 * notifier, which calls onViewChanged to hook the button and load the device info. Fields are
 * therefore set before the parent registers for events, and deviceInfo is set only once the view
 * exists.
 */
package com.welbetec.android.modules.setup;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import app.ble.DelayedProvisioner;
import app.session.DeviceStore;

import device.socket.DeviceClient;
import device.socket.UploadClient;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExportOfflineFragment_
        extends ExportOfflineFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Notifier that holds this fragment as a view listener; it is fired from onViewCreated.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
    private final Map extras = new HashMap<Class<?>, Object>();
    /**
     * Inflated root; null before onCreateView and after onDestroyView, which makes
     * internalFindViewById return null.
     */
    private View rootView;

    /**
     * Must run while this.binder is the current notifier, or the listener registration below goes
     * to some other notifier. Every text the parent shows is read here, using the activity's
     * resources, so an attached activity is needed.
     */
    private void initResources(Bundle savedInstanceState) {
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        noticeTitle = resources.getString(R.string.common_title_notice);
        connectApWifiMessage = resources.getString(R.string.detail_device_info_advanced_config_connect_ap_wifi_msg);
        connectInternetWifiMessage = resources.getString(R.string.detail_device_info_advanced_config_connect_intertnet_wifi_msg);
        openWifiSettingText = resources.getString(R.string.detail_device_info_advanced_config_open_wifi_setting);
        wifiChangedText = resources.getString(R.string.detail_device_info_advanced_config_wifi_changed);
        connectingMessage = resources.getString(R.string.detail_device_info_advanced_config_connecting);
        connectionSuccessMessage = resources.getString(R.string.detail_device_info_advanced_config_connection_succ);
        dateSizeSuccessMessage = resources.getString(R.string.detail_device_info_advanced_config_get_date_size_succ);
        dateContentSuccessMessage = resources.getString(R.string.detail_device_info_advanced_config_get_date_content_succ);
        dateFinishMessage = resources.getString(R.string.detail_device_info_advanced_config_get_date_finish);
        imageSizeSuccessMessage = resources.getString(R.string.detail_device_info_advanced_config_get_image_size_succ);
        imageContentSuccessMessage = resources.getString(R.string.detail_device_info_advanced_config_get_image_content_succ);
        imageFinishMessage = resources.getString(R.string.detail_device_info_advanced_config_get_image_finish);
        okText = resources.getString(R.string.common_btn_ok);
        cancelText = resources.getString(R.string.common_btn_cancel);
        uploadCacheDataMessage = resources.getString(R.string.detail_device_info_advanced_config_upload_exist_cache_data);
        uploadConnectingMessage = resources.getString(R.string.detail_device_info_advanced_config_upload_connecting);
        uploadConnectSuccessMessage = resources.getString(R.string.detail_device_info_advanced_config_upload_connect_succ);
        uploadSendingDataMessage = resources.getString(R.string.detail_device_info_advanced_config_upload_sending_data);
        uploadSendingImageMessage = resources.getString(R.string.detail_device_info_advanced_config_upload_sending_image);
        uploadAllDataSuccessMessage = resources.getString(R.string.detail_device_info_advanced_config_upload_all_data_succ);
        uploadNoDataMessage = resources.getString(R.string.detail_device_info_advanced_config_upload_no_data);
        failMaxConnectionMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_max_connection);
        failMaxExceptionMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_max_exception);
        failMaxResendMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_max_resend);
        failMacMismatchMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_mac_not_match);
        failProtocolMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_data_not_match_protocol);
        failDataNullMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_data_is_null);
        failReadFlashMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_read_flash_error);
        failUnknownCmdMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_unknown_cmd);
        failServerErrorCodeMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_server_error_code);
        exportDataTitle = resources.getString(R.string.detail_device_info_advanced_config_function_export_data);
        searchingMessage = resources.getString(R.string.device_setup_searching);
        deviceConnectingMessage = resources.getString(R.string.device_setup_connecting);
        deviceNotFoundMessage = resources.getString(R.string.device_setup_device_not_found);
        deviceConnectFailMessage = resources.getString(R.string.device_setup_connect_fail);
        // Same resource as failMacMismatchMessage, so both mismatch paths show the same text.
        macNotMatchMessage = resources.getString(R.string.detail_device_info_advanced_config_fail_mac_not_match);
        spotReadIdErrorMessage = resources.getString(R.string.device_setup_spot_readid_error);
        // Collaborators come from getInstance and create calls tied to the activity; the
        // provisioner is also given this fragment.
        deviceClient = DeviceClient.getInstance(getActivity());
        uploadClient = UploadClient.getInstance(getActivity());
        provisioner = DelayedProvisioner.create(getActivity(), this);
        deviceState = DeviceStore.getInstance(getActivity());
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // If the layout has no such button, no listener is set and the export cannot be started
        // from this view.
        View view = finder.internalFindViewById(R.id.start_export_btn);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExportOfflineFragment_.this.onExportClicked();
                }
            });
        }
        // Device info is loaded here, after the view exists, so deviceInfo stays null until then.
        loadDeviceInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap, init, parent onCreate, restore: this order sends the listener registration to this
        // fragment's notifier and puts the previous notifier back afterwards.
        OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(this.binder);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(binder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent is kept; otherwise the export layout is inflated without
        // attaching, since the fragment manager adds it to the container.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.ds_fragment_export_offline, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so lookups after the view is destroyed return null rather than old views.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the root is in place.
        binder.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
