/*
 * Subclass that supplies SpotSetupFragment's views, strings and services. onCreate loads the
 * strings and creates the Bluetooth session and device store. onCreateView inflates the layout.
 * onViewCreated notifies the listener, and onViewChanged then looks up the views, wires the two
 * buttons to previousStep and nextStep, and calls initViews. onDestroyView drops the view
 * references so they are bound again the next time the view is created.
 */
package com.welbetec.android.modules.setup.spot;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ble.BleUartSession;
import app.session.DeviceStore;

import com.welbetec.android.ui.ViewPagerForMap;
import com.welbetec.android.ui.pagerindicator.CirclePagerIndicatorForSetup;
import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpotSetupFragment_
    extends SpotSetupFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;

    private final OnViewChangedNotifier componentHelper = new OnViewChangedNotifier();

    /**
     * The map stays empty throughout this file.
     */
    private final Map tagMap = new HashMap();

    /**
     * The listener registration here lands on componentHelper only because onCreate has made it
     * the current notifier first.
     */
    private void initState(final Bundle bundle) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        searchingMessage = resources_.getString(R.string.device_setup_searching);
        connectingMessage = resources_.getString(R.string.device_setup_connecting);
        notFoundMessage = resources_.getString(R.string.device_setup_device_not_found);
        connectFailMessage = resources_.getString(R.string.device_setup_connect_fail);
        modelErrorMessage = resources_.getString(R.string.device_setup_spot_get_model_error);
        bleErrorMessage = resources_.getString(R.string.device_setup_ble_setup_error);
        // The session gets the fragment as its second argument.
        setupController = BleUartSession.create(getActivity(), this);
        deviceStore = DeviceStore.getInstance(getActivity());
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups outside that
        // window find nothing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onViewChanged(final HasViews provider) {
        viewPager = ((ViewPagerForMap) provider.internalFindViewById(R.id.spot_setup_viewpager));
        pageIndicator = ((CirclePagerIndicatorForSetup) provider.internalFindViewById(R.id.spot_setup_viewpager_indicator));
        leftButton = ((LinearLayout) provider.internalFindViewById(R.id.setup_step_ctrl_panel_left_button));
        rightButton = ((LinearLayout) provider.internalFindViewById(R.id.setup_step_ctrl_panel_right_button));
        {
            View view = leftButton;
            // If the layout lacks a button, its click listener is skipped without an error.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(android.view.View view) {
                        previousStep();
                    }
                });
            }
        }
        {
            View view = rightButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(android.view.View view) {
                        nextStep();
                    }
                });
            }
        }
        // initViews runs last because setupPager needs viewPager, pageIndicator and leftButton to
        // be bound already.
        initViews();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState_) {
        // componentHelper is made current only while initState runs, and the previous notifier is
        // restored afterwards so later registrations go to the right place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(componentHelper);
        initState(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass may supply its own view; the setup layout is inflated only when it
        // returns null.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ds_fragment_spot_setup_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references keeps a destroyed view hierarchy from being held. They are
        // bound again on the next onViewCreated.
        rootView = null;
        viewPager = null;
        pageIndicator = null;
        leftButton = null;
        rightButton = null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        componentHelper.notifyViewChanged(this);
    }

}
