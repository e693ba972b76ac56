package com.welbetec.android.modules.devices;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import setting.BaseSettingActivity;

import r8.a_2;
import r8.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass that binds the views after each setContentView call and routes view lookups to
 * findViewById.
 */
public final class DeviceSettingActivity_ extends BaseSettingActivity
        implements a_2 {
    private final c_2 base = new c_2();
    private final Map<Class,Object> viewCache = new HashMap<Class, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current value is swapped for this instance's own and restored after super.onCreate,
        // so anything set up during creation is tied to it.
        c_2 base = c_2.c(this.base);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(base);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload binds the views right after the layout is set, so lookups
        // can find them.
        base.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        base.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        base.a(this);
    }

    private void injectExtras(Bundle bundle_) {
    }

    @Override
    public View c(int id_) {
        return findViewById(id_);
    }
}
