/*
 * A concrete SetupActivity. In onCreate it reads the toolbar title and the device state, registers
 * itself for view-change callbacks, then sets the part main layout. Each setContentView overload
 * notifies viewBinder, so onViewChanged, and with it showGuideFragment, runs every time the
 * content view is set.
 */
package com.welbetec.android.modules.setup.part;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import app.session.DeviceStore;

public final class PartSetupMainActivity_ extends SetupActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  private final Map savedExtras = new HashMap();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initState registers this activity while viewBinder is the current notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // addPartTitle and deviceService are filled in before super.onCreate runs.
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Set after the notifier is restored. The override below fires notifyViewChanged, which
        // leads to showGuideFragment.
        setContentView(R.layout.ds_part_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int id) {
        // Lookups use the activity's own view hierarchy.
        return findViewById(id);
    }

    private void initState(Bundle bundle) {
        Resources resource = getResources();
        addPartTitle = resource.getString(R.string.detail_scope_popupmenu_addpart);
        deviceService = DeviceStore.getInstance(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        showGuideFragment();
    }

}
