/*
 * Settings activity on top of BaseSettingActivity that hooks view injection into the lifecycle.
 * During onCreate it installs its own OnViewChangedNotifier, and each setContentView overload
 * notifies it once the layout is set, so listeners registered on it can look up views through
 * internalFindViewById.
 */
package com.welbetec.android.modules.devices;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import setting.BaseSettingActivity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class DeviceSettingActivity_ extends BaseSettingActivity
        implements HasViews {
    private final OnViewChangedNotifier base = new OnViewChangedNotifier();
    private final Map<Class,Object> viewCache = new HashMap<Class, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored after super.onCreate, so only registrations
        // made during this creation reach this activity's notifier.
        OnViewChangedNotifier base = OnViewChangedNotifier.replaceNotifier(this.base);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(base);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        base.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        base.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        base.notifyViewChanged(this);
    }

    private void injectExtras(Bundle bundle_) {
    }

    @Override
    public View internalFindViewById(int id_) {
        return findViewById(id_);
    }
}
