package com.welbetec.android.modules.setup.part;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import r8.b_2;
import r8.c_2;
import app.session.DeviceStore;

public final class PartSetupMainActivity_ extends SetupActivity implements r8.a_2, b_2 {

  private final c_2 viewBinder = new c_2();

  private final Map savedExtras = new HashMap();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Title text and the device store are set before super.onCreate, and the layout is set
        // only after the binder is restored.
        c_2 previous = c_2.c(viewBinder);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previous);
        setContentView(R.layout.ds_part_main);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.a(this);
    }

    @Override
    public View c(int id) {
        return findViewById(id);
    }

    private void initState(Bundle bundle) {
        Resources resource = getResources();
        addPartTitle = resource.getString(R.string.detail_scope_popupmenu_addpart);
        deviceService = DeviceStore.getInstance(this);
        // Registers this activity with the binder in effect at that moment, the one made current
        // in onCreate.
        c_2.b(this);
    }

    @Override
    public void e(r8.a_2 finder) {
        // Binding has no views to find here; it just shows the first fragment once the container
        // layout exists.
        showGuideFragment();
    }

}
