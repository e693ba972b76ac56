/*
 * Supplies the congratulations step's string, BLE client and device store before the base onCreate
 * runs. It inflates its own layout when the base returns none, and binds the done button to
 * finishSetup once the view exists.
 */
package com.welbetec.android.modules.setup.rain;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ble.BleUartSession;
import app.session.DeviceStore;
import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RainSetupCongratulationsFragment_
    extends RainSetupCongratulationsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map beanMap_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is current only while init_ registers this listener; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.ds_fragment_rain_setup_congratulations, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the root view is held here, so only the root view is cleared.
        contentView_ = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id) {
        // Returns null outside the view's lifetime, in which case onViewChanged finds no done
        // button and wires nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        writeFailError = resources_.getString(R.string.device_setup_devicename_write_req_fail);
        deviceHelper = BleUartSession.create(getActivity(), this);
        // onEvent reads deviceStore as soon as onStart registers the fragment on the event bus, so
        // it has to be set this early.
        deviceStore = DeviceStore.getInstance(getActivity());
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        View view_setup_setup_done = hasViews.internalFindViewById(R.id.setup_done);
        // If the button is missing, this view offers no way to reach finishSetup.
        if (view_setup_setup_done!= null) {
            view_setup_setup_done.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RainSetupCongratulationsFragment_.this.finishSetup();
                }
            });
        }
    }

}
