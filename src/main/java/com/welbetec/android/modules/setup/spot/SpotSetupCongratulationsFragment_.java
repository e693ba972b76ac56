/*
 * Subclass that injects the write-failure string, the BLE session and DeviceState into the parent,
 * inflates the congratulations layout, and wires the done button to finishSetup. During onCreate
 * it installs its own notifier so the listener registered in initFields attaches to it, then
 * restores the previous one. onViewCreated fires onViewChanged, which sets the single click
 * handler. The only view state kept is the root view, which onDestroyView clears.
 */
package com.welbetec.android.modules.setup.spot;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.welbetec.plus.R;

import app.ble.BleUartSession;

import app.session.DeviceStore;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpotSetupCongratulationsFragment_
        extends SpotSetupCongratulationsFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    private View rootView;

    private final Map<Class<?>, Object> extrasMap = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes registerOnViewChangedListener in initFields attach to this fragment's own
        // notifier; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
        // Fields are set before the base class's onCreate runs.
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflates the congratulations layout only when the base class returned no view.
            rootView = inflater.inflate(R.layout.ds_fragment_spot_setup_congratulations, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root is held, so clearing it is enough to release the destroyed view.
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewInjector.notifyViewChanged(this);
    }

    private void initFields(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        writeFailMessage = resources_.getString(R.string.device_setup_devicename_write_req_fail);
        deviceService = BleUartSession.create(getActivity(), this);
        setupState = DeviceStore.getInstance(getActivity());
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The done button is optional; without it, onViewChanged sets no listener and the screen
        // offers no way to leave setup from here.
        View view = finder.internalFindViewById(R.id.setup_done);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpotSetupCongratulationsFragment_.this.finishSetup();
                }
            });
        }
    }

    @Override
    public View internalFindViewById(int id) {
        // Null outside the period between onCreateView and onDestroyView, in which case the done
        // button lookup finds nothing.
        return rootView == null ? null : rootView.findViewById(id);
    }
}
