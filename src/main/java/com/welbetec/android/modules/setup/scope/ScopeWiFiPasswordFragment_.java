/*
 * Subclass that fills the parent's resources, services and views, and wires its click handlers to
 * the parent's methods. During onCreate it installs its own OnViewChangedNotifier, so that the
 * listener registered in initFields attaches to it, then puts the previous notifier back.
 * onCreateView inflates the Wi-Fi password layout unless the base class already supplied a view.
 * onViewCreated then fires onViewChanged, which looks views up through internalFindViewById,
 * attaches listeners and finally calls afterViews. onDestroyView drops every view reference so
 * none outlives the view it belongs to.
 */
package com.welbetec.android.modules.setup.scope;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.welbetec.plus.R;

import app.ble.DelayedProvisioner;

import app.session.DeviceStore;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ScopeWiFiPasswordFragment_
        extends ScopeWiFiPasswordFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private View rootView;

    private final Map<Class<?>, Object> extrasMap = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static notifier and returns the one that was active. The
        // registration made inside initFields therefore lands in this fragment's own notifier, and
        // restoring the previous one afterwards leaves other components' notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Runs before super.onCreate, so the strings, WifiManager and state are already set when
        // the base class's onCreate runs.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout only when the base class returned no view of its own.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ds_fragment_scope_wifipassword, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are cleared here and filled again on the next onViewChanged, so they are
        // null between onDestroyView and the next view creation.
        rootView = null;
        leftButtonPanel = null;
        rightButtonPanel = null;
        wifiNameView = null;
        passwordEdit = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on this fragment once for each newly created view.
        viewInjector.notifyViewChanged(this);
    }

    private void initFields(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        notFiveGhzMessage = resources_.getString(R.string.device_setup_not_5g_wifi);
        // Obtained through the application context, so the manager is not tied to the activity
        // instance.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        setupState = DeviceStore.getInstance(getActivity());
        wifiSetupHelper = DelayedProvisioner.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        leftButtonPanel = (LinearLayout)finder.internalFindViewById(R.id.setup_step_ctrl_panel_left_button);
        rightButtonPanel = (LinearLayout)finder.internalFindViewById(R.id.setup_step_ctrl_panel_right_button);
        wifiNameView = (TextView)finder.internalFindViewById(R.id.wifi_name);
        passwordEdit = (EditText)finder.internalFindViewById(R.id.wifi_fr_password_edt);

        // The change button is optional; if the layout lacks it, this lookup returns null and no
        // listener is attached.
        View view = finder.internalFindViewById(R.id.btn_change);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScopeWiFiPasswordFragment_.this.openSettings();
                }
            });
        }
        // Reuses the same local variable for each panel, and each panel gets a listener only if it
        // was found.
        view = leftButtonPanel;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScopeWiFiPasswordFragment_.this.goToGuide();
                }
            });
        }
        view = rightButtonPanel;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScopeWiFiPasswordFragment_.this.saveAndGoToConnection();
                }
            });
        }
        // Called last, after every view field and listener is in place.
        afterViews();
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why each lookup above
        // is null-checked.
        return rootView == null ? null : rootView.findViewById(id);
    }
}
