/*
 * Checks the map fragment built from the devices cached in UserSession: which markers it places,
 * the preview a tapped marker shows, opening a detail page from the preview, redrawing on a unit
 * change, centring on the stored location and skipping devices without coordinates. openMap routes
 * the scope and rain detail paths to DetailStand, hosts the "/main/map" fragment in a bare
 * FragmentActivity and keeps its BaiduMap in map. Devices must be saved to UserSession before
 * openMap is called. Markers are found by the deviceId in their extra info and tapped with touch
 * events at their projected screen points.
 */
package com.welbetec.android.modules.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.Gson;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.map.LocationStore;
import app.session.UserSession;
import config.AppConfig;
import event.MapEvent;
import router.Router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceMapTest {

    /**
     * Latitude -85 to 85 and longitude -180 to 180, so getMarkersInBounds returns every marker at
     * an ordinary coordinate.
     */
    private static final LatLngBounds WORLD = new LatLngBounds.Builder()
            .include(new LatLng(-85, -180)).include(new LatLng(85, 180)).build();

    /**
     * Set by openMap in each test, together with map.
     */
    private FragmentActivity activity;
    private BaiduMap map;

    @Test
    public void showsThinnedMarkersPreviewsThemAndOpensTheDetail() {
        // S1 and S2 are 0.00005° apart in both directions, close enough to overlap on screen. R1
        // has no temperature in its data and no gatectype, so it exercises the rain bucket reading
        // and the hidden gateway icon.
        UserSession.saveDevices(new ArrayList<>(Arrays.asList(
                device("S1", "S", 39.0, 116.0, "{\"temp_c\":21.5,\"temp_f\":70.7,\"is_offline\":false}", "0"),
                device("S2", "S", 39.00005, 116.00005, "{\"temp_c\":20.0,\"temp_f\":68.0,\"is_offline\":false}", "0"),
                device("P1", "P", 40.0, 117.0, "{\"temp_c\":18.0,\"temp_f\":64.4,\"is_offline\":false}", "1"),
                device("R1", "R", 39.5, 117.0, "{\"is_offline\":false}", null))));
        openMap();

        // S1 and S2 overlap on screen: only one of them gets a marker, and none twice.
        List<String> shown = shownIds();
        // Four devices give three markers, with P1 and R1 among them.
        assertEquals(3, shown.size());
        assertTrue(shown.contains("P1") && shown.contains("R1"));

        tap("P1");
        assertEquals("Station P1", text(R.id.device_map_devicename));
        // The temp_c value is shown at this point, and gatectype "1" makes the gateway icon
        // visible.
        assertEquals("18.0", text(R.id.device_map_temperature_value));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.device_map_gatectype_icon).getVisibility());
        View preview = activity.findViewById(R.id.device_map_info_preview_layout);
        // A tapped marker opens the preview to the x176 dimension's height; "go back" later
        // collapses it to 0.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.x176), preview.getHeight());

        tap("R1");
        // For the rain device the value field shows the rain bucket's today_rain_mm, 3.2.
        assertEquals("3.2", text(R.id.device_map_temperature_value));
        assertEquals(View.GONE, activity.findViewById(R.id.device_map_gatectype_icon).getVisibility());

        // Tapping the preview opens the detail route for the last tapped device, R1, with its id
        // under "sdp_id".
        preview.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailStand.class.getName(), next.getComponent().getClassName());
        assertEquals("R1", next.getStringExtra("sdp_id"));

        // The unit setting redraws every marker; the preview then shows the new unit.
        List<Marker> before = map.getMarkersInBounds(WORLD);
        // After setTemperatureUnit(false), posting MapEvent(0) removes the old markers and draws
        // three new ones. P1 then shows its temp_f, 64.4.
        AppConfig.setTemperatureUnit(false);
        EventBus.getDefault().post(new MapEvent(0));
        idle(0);
        assertTrue(before.get(0).isRemoved());
        assertEquals(3, shownIds().size());
        tap("P1");
        assertEquals("64.4", text(R.id.device_map_temperature_value));

        // "Go back" centres on my location and closes the preview.
        LocationStore.setLatitude(31.23);
        LocationStore.setLongitude(121.47);
        activity.findViewById(R.id.goback_button).performClick();
        // Advances 2000 ms of looper time before the map's target is read.
        idle(2000);
        assertEquals(31.23, map.getMapStatus().target.latitude, 1e-6);
        assertEquals(121.47, map.getMapStatus().target.longitude, 1e-6);
        assertEquals(0, preview.getHeight());
    }

    @Test
    public void emptyCacheShowsNoMarkerAndCentresOnMe() {
        UserSession.saveDevices(new ArrayList<>());
        LocationStore.setLatitude(30.5);
        LocationStore.setLongitude(114.3);
        openMap();
        // With no devices there are no markers, and the map centres on the stored location.
        assertEquals(0, map.getMarkersInBounds(WORLD).size());
        assertEquals(30.5, map.getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void deviceWithoutCoordinatesGetsNoMarker() {
        // Gson leaves lat and lon unset for this device, so only P1 gets a marker.
        DeviceInfo unplaced = new Gson().fromJson("{\"sdp_id\":\"N1\",\"device_type\":\"S\"}", DeviceInfo.class);
        UserSession.saveDevices(new ArrayList<>(Arrays.asList(unplaced,
                device("P1", "P", 40.0, 117.0, "{\"temp_c\":18.0,\"temp_f\":64.4,\"is_offline\":false}", "1"))));
        openMap();
        assertEquals(Arrays.asList("P1"), shownIds());
    }

    /** Stands in for the detail screens, which are routed to but not opened here. */
    public static class DetailStand extends Activity {
    }

    private void openMap() {
        Router.addRoutes(routes -> {
            routes.put("/detail/scope", DetailStand.class);
            routes.put("/detail/rain", DetailStand.class);
        });
        // commitNow attaches the fragment synchronously, so the map view can be looked up right
        // after.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = Router.build("/main/map").getFragment(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);
        map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        for (Marker marker : map.getMarkersInBounds(WORLD)) {
            // Each marker is read by the "deviceId" string in its extra info bundle.
            ids.add(marker.getExtraInfo().getString("deviceId"));
        }
        return ids;
    }

    private void tap(String sdpId) {
        for (Marker marker : map.getMarkersInBounds(WORLD)) {
            if (sdpId.equals(marker.getExtraInfo().getString("deviceId"))) {
                // Converts the marker's position to screen pixels so the touch lands on it. Down
                // and up share one timestamp, so this is a tap with no movement.
                Point p = map.getProjection().toScreenLocation(marker.getPosition());
                View view = activity.findViewById(R.id.bmapView);
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
                idle(1000);
                return;
            }
        }
        // Fails the test when no marker carries the given id.
        throw new AssertionError("no marker for " + sdpId);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Runs what is queued, advances the clock by millis and runs what became due, then idles
        // again for anything that work posted. idle(0) only drains the queue.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
    }

    private static DeviceInfo device(String id, String type, double lat, double lon, String data, String gatectype) {
        // gatectype is added to the JSON only when not null. Every device gets an attached, online
        // rain bucket with 3.2 mm today.
        String json = "{\"sdp_id\":\"" + id + "\",\"sdp_name\":\"Station " + id + "\",\"device_type\":\"" + type
                + "\",\"lat\":" + lat + ",\"lon\":" + lon + ",\"data\":" + data
                + (gatectype != null ? ",\"gatectype\":\"" + gatectype + "\"" : "")
                + ",\"rainbucket\":{\"has_attached\":true,\"is_offline\":false,\"today_rain_mm\":3.2,\"today_rain_inch\":0.13}}";
        return new Gson().fromJson(json, DeviceInfo.class);
    }
}
