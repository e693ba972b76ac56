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

import binding.ActivityBinder;
import binding.LifecycleCallbacks;
import binding.ViewFinder;

public final class DeviceMapBaiduFragment_
    extends DeviceMapBaiduFragment
    implements ViewFinder, LifecycleCallbacks
{

    private final ActivityBinder viewInjector = new ActivityBinder();
    private final Map viewCache = new HashMap();
    private View rootView;

    private void initDependencies(Bundle bundle)
    {
        ActivityBinder.register(this);
        mapPresenter = ThreadedMapMarkerManager.create(getActivity(), this);
    }

    @Override
    public void bindViews(ViewFinder viewfinder)
    {
        mapView = (MapView)viewfinder.findView(R.id.bmapView);
        mapContainer = (RelativeLayout)viewfinder.findView(R.id.device_map_info_preview_layout);
        sdpNameView = (TextView)viewfinder.findView(R.id.device_map_devicename);
        rainLoraIconView = (TextView)viewfinder.findView(R.id.device_map_lora_icon);
        batteryView = (TextView)viewfinder.findView(R.id.device_map_battery_value);
        batteryIconView = (TextView)viewfinder.findView(R.id.device_map_battery_icon);
        gatecTypeIconView = (TextView)viewfinder.findView(R.id.device_map_gatectype_icon);
        temperatureView = (TextView)viewfinder.findView(R.id.device_map_temperature_value);
        temperatureUnitView = (TextView)viewfinder.findView(R.id.device_map_temperature_unit);
        View backButton = viewfinder.findView(R.id.goback_button);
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
        reloadMap();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        ActivityBinder activitybinder = ActivityBinder.replace(viewInjector);
        initDependencies(bundle);
        super.onCreate(bundle);
        ActivityBinder.replace(activitybinder);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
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
        viewInjector.bind(this);
    }

    @Override
    public View findView(int i)
    {
        View view;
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
