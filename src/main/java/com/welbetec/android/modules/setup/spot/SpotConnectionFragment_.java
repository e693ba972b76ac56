/*
 * Subclass that injects the connection strings, DeviceState and BLE session into the parent, binds
 * the two button panels, and starts the connection as soon as the views are bound. onCreate
 * installs its own notifier while initFields registers the listener, then restores the previous
 * one. onViewCreated fires onViewChanged, which assigns the panels, sets their click handlers and
 * calls showConnectionProgress. It also turns onConnectionFailed into a timer: the parent's
 * failure runs on the UI thread 30 seconds later, under a tag that the parent's cancelSetupTimeout
 * cancels when the device replies or another failure is reported first.
 */
package com.welbetec.android.modules.setup.spot;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbetec.welbetec.plus.R;

import app.ble.BleUartSession;

import app.session.DeviceStore;

import org.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpotConnectionFragment_
        extends SpotConnectionFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private View rootView;

    private final Map<Class<?>, Object> extrasMap = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration inside initFields goes into this fragment's own notifier, and
        // the previous static notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Fields are set before the base class's onCreate runs.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the spot connection layout only when the base class returned no view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ds_fragment_spot_connection, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // These panels are reassigned on the next onViewChanged.
        leftButtonPanel = null;
        rightButtonPanel = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.notifyViewChanged(this);
    }

    private void initFields(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connectingMessage = resources_.getString(R.string.device_setup_connecting);
        readIdErrorMessage = resources_.getString(R.string.device_setup_spot_readid_error);
        deviceInfoNullMessage = resources_.getString(R.string.device_setup_deviceinfo_is_null);
        bleSetupErrorMessage = resources_.getString(R.string.device_setup_ble_setup_error);
        setupState = DeviceStore.getInstance(getActivity());
        // The BLE session the parent checks for a connection and uses to sync the time.
        deviceService = BleUartSession.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        leftButtonPanel = (LinearLayout)finder.internalFindViewById(R.id.setup_step_ctrl_panel_left_button);
        rightButtonPanel = (LinearLayout)finder.internalFindViewById(R.id.setup_step_ctrl_panel_right_button);
        View view = leftButtonPanel;
        if (view != null) {
            // This panel's click returns to the spot guide.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpotConnectionFragment_.this.goToGuide();
                }
            });
        }
        view = rightButtonPanel;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This click goes straight to the device-name screen. showConnectionProgress,
                    // called just below, hides both panels.
                    SpotConnectionFragment_.this.goToDeviceName();
                }
            });
        }
        // Runs each time a view is created, so the connection attempt starts again whenever the
        // view is rebuilt.
        showConnectionProgress();
    }

    @Override
    public View internalFindViewById(int id) {
        // Null outside the period between onCreateView and onDestroyView.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onConnectionFailed() {
        // Schedules the failure for 30 * 1000 = 30000 ms later on the UI thread. The
        // "SpotSetupTimeout" tag lets the parent's cancelSetupTimeout remove it.
        UiThreadExecutor.runTask("SpotSetupTimeout", new Runnable() {
            @Override
            public void run() {
                // Calls the parent's version directly; calling this.onConnectionFailed would only
                // schedule yet another delayed task.
                SpotConnectionFragment_.super.onConnectionFailed();
            }
        }, (30 * 1000));
    }
}
