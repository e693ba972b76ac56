/*
 * Map of devices with a details panel. initMap sets gesture and control options on the marker
 * manager and registers callbacks. Map load draws the devices from UserSession. Selecting a marker
 * fills and expands the panel, and deselecting collapses it to zero height. Tapping the panel
 * opens the device detail page. The map view follows the fragment's resume, pause and destroy
 * calls. EventBus delivery, limited to the period between onStart and onStop, refreshes the
 * markers.
 */
package com.welbetec.android.modules.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.core.router.PageRouter;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import listener.SafeClickListener;

import app.session.UserSession;
import app.util.AnimationUtils;

import app.map.MapActions;
import app.map.MapMarkerManager;
import app.map.MapOptions;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.MapEvent;

public class DeviceMapBaiduFragment extends BaseFragment
{

    @Override
    public void onStart()
    {
        super.onStart();
        // Registration is tied to start and stop, so MapEvents posted while the fragment is
        // stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    MapView mapView;
    RelativeLayout mapContainer;
    TextView sdpNameView;
    TextView rainLoraIconView;
    TextView batteryView;
    TextView batteryIconView;
    TextView gatecTypeIconView;
    TextView temperatureView;
    TextView temperatureUnitView;

    MapMarkerManager mapPresenter;

    public void initMap()
    {
        // Rotation is off. Tilt, zoom buttons and the scale bar are on.
        MapOptions options = new MapOptions.Builder()
                .zoomGestures(true)
                .scrollGestures(true)
                .rotateGestures(false)
                .overlookGestures(true)
                .showZoomControls(true)
                .showScaleControl(true).build();
        MapActions actions = new MapActions()
        {
            @Override
            public void onDeselect()
            {
                hideDevice();
            }

            @Override
            public void onMapLoaded()
            {
                // The first markers are drawn only after the map reports it has loaded.
                mapPresenter.updateDevices(UserSession.getDevices());
            }

            @Override
            public void onSelect(DeviceInfo device)
            {
                showDevice(device);
            }
        };

        mapPresenter.setOptions(options);
        mapPresenter.setActions(actions);
        // Options and actions are set before attachMapView, so they are in place when the view is
        // attached.
        mapPresenter.attachMapView(mapView);
    }

    private void bindDevice(final DeviceInfo device)
    {
        // The panel is made visible before the null check; showDevice, the only caller, passes a
        // non-null device.
        mapContainer.setVisibility(View.VISIBLE);
        if(device != null)
        {
            sdpNameView.setText(device.getSdpName());
            rainLoraIconView.setText(device.getRainLoraIcon());
            batteryView.setText(device.getBatteryString());
            batteryIconView.setText(device.getBatteryIcon());

            // SpotR devices show today's rainfall in the temperature slots and hide the gatec-type
            // icon. Other devices show temperature and make the icon visible again, because the
            // same panel views are reused across selections.
            if(device.isSpotR())
            {
                temperatureView.setText(device.getRainTodayString());
                temperatureUnitView.setText(device.getRainTodayUnit());
                gatecTypeIconView.setVisibility(View.GONE);
            }
            else
            {

                temperatureView.setText(device.getTemperatureString());
                temperatureUnitView.setText(device.getTemperatureUnit());
                gatecTypeIconView.setText(device.getGatecTypeIcon());
                gatecTypeIconView.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind, so a tap opens the device currently shown.
            mapContainer.setOnClickListener(new SafeClickListener()
            {
                @Override
                protected void onSafeClick(View v)
                {
                    openDevice(device);
                }
            });
        }
    }

    private void showDevice(DeviceInfo device)
    {
        if(device != null)
        {
            bindDevice(device);

            ViewGroup.LayoutParams layoutParams = mapContainer.getLayoutParams();
            // The target height comes from the x176 dimension; expand then animates the panel open
            // to that height.
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.x176);
            mapContainer.setLayoutParams(layoutParams);
            AnimationUtils.expand(mapContainer, layoutParams.height);
        }
    }

    private void openDevice(DeviceInfo device)
    {
        PageRouter.openDeviceDetail(context, device);
    }

    private void hideDevice()
    {
        ViewGroup.LayoutParams layoutParams = mapContainer.getLayoutParams();
        // Collapses at once by setting the height to 0, with no animation; visibility stays
        // VISIBLE.
        layoutParams.height = 0;
        mapContainer.setLayoutParams(layoutParams);

    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(mapView != null)
        {
            mapView.onResume();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(mapView != null)
        {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(mapView != null)
        {
            mapView.onDestroy();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mapView != null)
        {
            mapView.onDestroy();
        }

        // The marker manager is released after the map view is destroyed.
        mapPresenter.release();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if(hidden)
        {
            logger.debug("+++++Map隐藏+++++");
        }
        else
        {
            logger.debug("+++++Map显示+++++");
            // Becoming visible reloads the markers from UserSession, so list changes made while
            // hidden appear.
            mapPresenter.updateDevices(UserSession.getDevices());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapEvent event)
    {
        if(event != null)
        {
            // A MapEvent only refreshes the existing markers; it does not reload the device list.
            mapPresenter.refreshMarkers();
        }
    }

    public void reloadMap()
    {
        // Runs the full setup again: new options and actions, then attaching the map view.
        initMap();
    }

    public void enableLocation()
    {
        mapPresenter.showMyLocation(true);
    }

    @Override
    protected boolean useEventBus()
    {
        return false;
    }
}
