/*
 * Concrete ScopeConnectionFragment that supplies the parent's strings, setup state, repository and
 * provisioner, binds its views and delays the timeout dialog. onCreate installs viewBinder, runs
 * initResources to fill every text field and create the DeviceStore, AppDeviceRepository and
 * DelayedProvisioner, and then calls the parent's onCreate. onCreateView falls back to
 * ds_fragment_scope_connection. onViewCreated triggers onViewChanged, which binds the two buttons
 * and the status text and starts the device query. showTimeoutDialog schedules the parent's error
 * dialog 60 seconds later under the name that cancelSetupTimeout cancels.
 */
package com.welbetec.android.modules.setup.scope;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ble.DelayedProvisioner;
import app.session.DeviceStore;
import repository.AppDeviceRepository;

import com.welbetec.welbetec.plus.R;

import org.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScopeConnectionFragment_ extends ScopeConnectionFragment implements HasViews, OnViewChangedListener
{
    /**
     * Root view used for every lookup; it is null before onCreateView and after onDestroyView.
     */
    private View rootView;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
    private final Map objectMap = new HashMap();

    /**
     * Must run before super.onCreate so that the parent sees every field set. It reads resources
     * through getActivity(), so the fragment must already be attached.
     */
    private void initResources(Bundle savedInstanceState)
    {
        Resources res = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        stepReadStatusText = res.getString(R.string.device_setup_scope_step_read_status);
        stepConfigureIpText = res.getString(R.string.device_setup_scope_step_configure_ip);
        stepClearSsidText = res.getString(R.string.device_setup_scope_step_clear_ssid);
        stepWriteSsidText = res.getString(R.string.device_setup_scope_step_write_ssid);
        stepFinishSsidText = res.getString(R.string.device_setup_scope_step_finish_ssid);
        stepClearPasswordText = res.getString(R.string.device_setup_scope_step_clear_password);
        stepWritePasswordText = res.getString(R.string.device_setup_scope_step_write_password);
        stepFinishPasswordText = res.getString(R.string.device_setup_scope_step_finish_password);
        stepStartWifiConfigText = res.getString(R.string.device_setup_scope_step_start_wifi_config);
        stepQueryWifiResultText = res.getString(R.string.device_setup_scope_step_query_wifi_result);
        stepReadDeviceIdText = res.getString(R.string.device_setup_scope_step_read_deviceid);
        exitSetupText = res.getString(R.string.device_setup_scope_step_exit_setup);
        changeWifiSsidMessage = res.getString(R.string.device_setup_dialog_change_wifi_ssid_text);
        changeWifiPasswordMessage = res.getString(R.string.device_setup_dialog_change_wifi_password_text);
        unplugCableMessage = res.getString(R.string.device_setup_dialog_unplug_cable_text);
        getIpFailMessage = res.getString(R.string.device_setup_dialog_get_ip_fail_text);
        connectServerFailMessage = res.getString(R.string.device_setup_dialog_connect_to_server_fail_text);
        changeWifiButton = res.getString(R.string.device_setup_dialog_button_change_wifi);
        changePasswordButton = res.getString(R.string.device_setup_dialog_button_change_password);
        retryButton = res.getString(R.string.device_setup_dialog_button_retry);
        reconfigButton = res.getString(R.string.device_setup_dialog_button_reconfig);
        routerResetSuccessMessage = res.getString(R.string.device_setup_hardreset_router_reset_succ);
        networkResetSuccessMessage = res.getString(R.string.device_setup_hardreset_network_reset_succ);
        okButton = res.getString(R.string.common_btn_ok);
        connectingText = res.getString(R.string.device_setup_connecting);
        deviceNotFoundText = res.getString(R.string.device_setup_device_not_found);
        connectFailText = res.getString(R.string.device_setup_connect_fail);
        deviceInfoNullText = res.getString(R.string.device_setup_deviceinfo_is_null);
        bleSetupErrorText = res.getString(R.string.device_setup_ble_setup_error);
        bleSetupTimeoutText = res.getString(R.string.device_setup_ble_setup_timeout);
        // The state, repository and provisioner are all created from the activity; the repository
        // and the provisioner are also given this fragment.
        setupData = DeviceStore.getInstance(getActivity());
        deviceRepository = AppDeviceRepository.create(getActivity(), this);
        connectionController = DelayedProvisioner.create(getActivity(), this);
    }

    @Override
    public void showTimeoutDialog()
    {
        // The task name matches the cancelAll in cancelSetupTimeout, so any dialog or the device
        // check cancels it before it fires. For example, if the query starts and no cancelling
        // event arrives within 60000 ms, the parent's timeout error dialog opens.
        UiThreadExecutor.runTask("ScopeSetupTimeout", new Runnable() {
            @Override
            public void run()
            {
                ScopeConnectionFragment_.super.showTimeoutDialog();
            }
        }, 60000L);
    }

    @Override
    public void onViewChanged(HasViews finder)
    {
        // Each lookup is cast to the parent's field type; an id missing from the layout leaves its
        // field null.
        leftButton = (LinearLayout) finder.internalFindViewById(R.id.setup_step_ctrl_panel_left_button);
        rightButton = (LinearLayout) finder.internalFindViewById(R.id.setup_step_ctrl_panel_right_button);
        statusText = (TextView) finder.internalFindViewById(R.id.spot_setup_status);
        if (leftButton != null)
        {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // The left button goes to Wi-Fi entry and the right button continues setup,
                    // though startQueryAndHidePanels hides both of them right away.
                    ScopeConnectionFragment_.this.goToWifi();
                }
            });
        }
        if (rightButton != null)
        {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    ScopeConnectionFragment_.this.continueSetup();
                }
            });
        }
        // Called only after all three views are assigned, because it hides both buttons without
        // null checks and the ConnectEvent handling that follows writes to statusText.
        startQueryAndHidePanels();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The active notifier is swapped for viewBinder during creation and restored afterwards,
        // so the registration in initResources goes to this fragment's own binder.
        OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousBinder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view from the parent takes precedence; only null leads to inflating the connection
        // layout, without attaching it to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null)
        {
            this.rootView = inflater.inflate(R.layout.ds_fragment_scope_connection, container, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView()
    {
        // The view references are dropped after the parent's teardown, so the fragment does not
        // hold destroyed views; the next onViewChanged binds them again.
        super.onDestroyView();
        this.rootView = null;
        this.leftButton = null;
        this.rightButton = null;
        this.statusText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        this.viewBinder.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id)
    {
        // Returns null before the view is created or after it is destroyed, and onViewChanged skips
        // the listeners then.
        if (this.rootView == null)
        {
            return null;
        }
        return this.rootView.findViewById(id);
    }
}
