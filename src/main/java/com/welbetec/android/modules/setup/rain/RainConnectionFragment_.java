/*
 * Adds view binding, resource loading and a delayed timeout to the connection step. onCreate loads
 * the strings, the device store and the BLE client before the base onCreate runs. Once the view
 * exists, onViewChanged binds the two navigation buttons, wires them to the guide and device-name
 * steps, and starts connecting straight away. handleTimeout is overridden so that the base failure
 * runs only after a delay, under the same tag that cancelTimeout clears.
 */
package com.welbetec.android.modules.setup.rain;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ble.BleUartSession;
import app.session.DeviceStore;
import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RainConnectionFragment_
    extends RainConnectionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map beanMap_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so that the listener registration inside
        // init_ attaches to it. The previous notifier is put back afterwards, so other fragments
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout returned by the base class is used as is; the rain connection layout is
        // inflated only when the base returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.ds_fragment_rain_connection, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view and both buttons. Any code that can still run afterwards, such as a
        // pending timeout, has to cope with the buttons being null.
        contentView_ = null;
        setup_step_ctrl_panel_left_button = null;
        setup_step_ctrl_panel_right_button = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which leaves the buttons
        // unbound in onViewChanged.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        connectingMessage = resources_.getString(R.string.device_setup_connecting);
        spotReadIdError = resources_.getString(R.string.device_setup_spot_readid_error);
        deviceInfoNullError = resources_.getString(R.string.device_setup_deviceinfo_is_null);
        bleSetupError = resources_.getString(R.string.device_setup_ble_setup_error);
        // Both collaborators exist before the base onCreate and before any view, because
        // startConnecting uses them as soon as the view is bound.
        deviceHelper = DeviceStore.getInstance(getActivity());
        uartClient = BleUartSession.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setup_step_ctrl_panel_left_button = ((LinearLayout) hasViews.internalFindViewById(R.id.setup_step_ctrl_panel_left_button));
        setup_step_ctrl_panel_right_button = ((LinearLayout) hasViews.internalFindViewById(R.id.setup_step_ctrl_panel_right_button));
        View view_setup_step_ctrl_panel_left_button = setup_step_ctrl_panel_left_button;
        if (view_setup_step_ctrl_panel_left_button!= null) {
            view_setup_step_ctrl_panel_left_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RainConnectionFragment_.this.openGuideStep();
                }
            });
        }
        View view_setup_step_ctrl_panel_right_button = setup_step_ctrl_panel_right_button;
        if (view_setup_step_ctrl_panel_right_button!= null) {
            view_setup_step_ctrl_panel_right_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RainConnectionFragment_.this.openDeviceNameStep();
                }
            });
        }
        // This runs on every view creation, so recreating the view hides the buttons again and
        // starts a fresh connection attempt.
        startConnectingView();
    }

    // Runs the timeout handler on the UI thread after 30 seconds unless cancelled.
    @Override
    public void handleTimeout() {
        // The tag is the one cancelTimeout clears, so a successful read or any failure stops this
        // task. 30000 ms is the wait before the base failSetup runs.
        UiThreadExecutor
            .runTask(
                "RainSetupTimeout",
                new Runnable() {


                    @Override
                    public void run() {
                        RainConnectionFragment_.super.handleTimeout();
                    }
                },
                30000);
    }

}
