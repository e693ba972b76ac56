/*
 * Fills the factory reset fragment's texts, session and provisioner from resources, and binds its
 * confirm button to startSearch. onCreate swaps in this fragment's own notifier, runs
 * initResources, calls the parent's onCreate, then restores the previous notifier. onViewCreated
 * then fires the notifier, and the notifier calls onViewChanged to set the click listener.
 */
package com.welbetec.android.modules.setup;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.welbetec.plus.R;

import app.ble.DelayedProvisioner;
import app.session.DeviceStore;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FactoryResetFragment_
        extends FactoryResetFragment
        implements HasViews, OnViewChangedListener
{
    /**
     * Notifier that holds this fragment as a view listener; it is fired from onViewCreated.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
    private final Map extras = new HashMap<Class<?>, Object>();
    /**
     * Inflated root; null outside the view's lifetime, so lookups then return null.
     */
    private View rootView;

    /**
     * Must run while this.binder is current so the listener registration lands on it. It needs an
     * attached activity for resources and collaborators.
     */
    private void initResources(Bundle savedInstanceState) {
        Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        searching = resources.getString(R.string.device_setup_searching);
        connecting = resources.getString(R.string.device_setup_connecting);
        deviceNotFound = resources.getString(R.string.device_setup_device_not_found);
        connectFail = resources.getString(R.string.device_setup_connect_fail);
        spotReadIdError = resources.getString(R.string.device_setup_spot_readid_error);
        macNotMatch = resources.getString(R.string.detail_device_info_advanced_config_fail_mac_not_match);
        scopeGet4gError = resources.getString(R.string.device_setup_scope_get4g_error);
        bleSetupError = resources.getString(R.string.device_setup_ble_setup_error);
        hardResetPullOutSim = resources.getString(R.string.device_setup_hardreset_pull_out_sim);
        factoryResetNotSupport = resources.getString(R.string.device_setup_factoryreset_reset_not_support);
        factoryResetSucc = resources.getString(R.string.device_setup_factoryreset_reset_succ);
        factoryResetFail = resources.getString(R.string.device_setup_factoryreset_reset_fail);
        okText = resources.getString(R.string.common_btn_ok);
        deviceState = DeviceStore.getInstance(getActivity());
        // The provisioner is given this fragment as well as the activity.
        provisioner = DelayedProvisioner.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // If the layout has no yes_btn, nothing is bound and the search cannot start from this
        // view.
        View view = finder.internalFindViewById(R.id.yes_btn);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FactoryResetFragment_.this.startSearch();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap, init, parent onCreate, restore: this order keeps the registration on this
        // fragment's notifier and then puts the previous notifier back.
        OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(this.binder);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(binder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent is kept; otherwise the reset layout is inflated without
        // attaching, since the fragment manager adds it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null)
            rootView = inflater.inflate(R.layout.ds_fragment_factoryreset, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so lookups after the view is destroyed return null.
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
