/*
 * Binds DeviceMapBaiduFragment's views and map marker manager through the AndroidAnnotations
 * notifier API. onCreate makes this fragment's own notifier current, registers the fragment on it
 * and creates the marker presenter before the base onCreate runs. onCreateView keeps the base
 * class's view, or inflates the layout if the base returns none. onViewCreated then fires the
 * notifier, so onViewChanged looks up each view by id, hooks the back button and reloads the map.
 * onDestroyView drops rootView and all nine bound views when the fragment's view goes away.
 */
package com.welbetec.android.modules.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.welbetec.welbetec.plus.R;

import java.util.HashMap;
import java.util.Map;

import app.map.ThreadedMapMarkerManager;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

public final class DeviceMapBaiduFragment_
    extends DeviceMapBaiduFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment: the fragment registers on it during onCreate, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map viewCache = new HashMap();
    private View rootView;

    private void initDependencies(Bundle bundle)
    {
        // Registers on whichever notifier is current, which onCreate has just set to viewInjector,
        // so the listener ends up on this fragment's own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mapPresenter = ThreadedMapMarkerManager.create(getActivity(), this);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Every lookup goes through internalFindViewById, so a missing id or a null rootView
        // leaves the field null instead of failing here.
        mapView = (MapView)viewfinder.internalFindViewById(R.id.bmapView);
        mapContainer = (RelativeLayout)viewfinder.internalFindViewById(R.id.device_map_info_preview_layout);
        sdpNameView = (TextView)viewfinder.internalFindViewById(R.id.device_map_devicename);
        rainLoraIconView = (TextView)viewfinder.internalFindViewById(R.id.device_map_lora_icon);
        batteryView = (TextView)viewfinder.internalFindViewById(R.id.device_map_battery_value);
        batteryIconView = (TextView)viewfinder.internalFindViewById(R.id.device_map_battery_icon);
        gatecTypeIconView = (TextView)viewfinder.internalFindViewById(R.id.device_map_gatectype_icon);
        temperatureView = (TextView)viewfinder.internalFindViewById(R.id.device_map_temperature_value);
        temperatureUnitView = (TextView)viewfinder.internalFindViewById(R.id.device_map_temperature_unit);
        View backButton = viewfinder.internalFindViewById(R.id.goback_button);
        // The listener is attached only when the layout has the back button id; a click calls
        // enableLocation.
        if (backButton != null)
        {
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    enableLocation();
                }
            });
        }
        // reloadMap runs only after every view field above has been assigned.
        reloadMap();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous notifier is swapped out only around registration and super.onCreate, then
        // put back so later registrations elsewhere don't land on viewInjector.
        OnViewChangedNotifier activitybinder = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initDependencies(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(activitybinder);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // A null result from the base class falls back to inflating main_device_map_baidu without
        // attaching it, since the fragment framework attaches the returned view itself.
        rootView = super.onCreateView(layoutinflater, viewgroup, bundle);
        if (rootView == null)
        {
            rootView = layoutinflater.inflate(R.layout.main_device_map_baidu, viewgroup, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the fields means later lookups and field reads see null until the view is
        // created again.
        rootView = null;
        mapView = null;
        mapContainer = null;
        sdpNameView = null;
        rainLoraIconView = null;
        batteryView = null;
        batteryIconView = null;
        gatecTypeIconView = null;
        temperatureView = null;
        temperatureUnitView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);
        // Fires onViewChanged after the base call, when rootView has already been set by
        // onCreateView.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public View internalFindViewById(int i)
    {
        View view;
        // Before onCreateView or after onDestroyView every lookup yields null.
        if (rootView == null)
        {
            view = null;
        } else
        {
            view = rootView.findViewById(i);
        }
        return view;
    }
}
