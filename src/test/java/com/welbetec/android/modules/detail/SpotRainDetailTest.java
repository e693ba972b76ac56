/*
 * Opens the spot ("B") and rain ("R") detail pages through PageRouter.navigateToDetail, as the
 * list and the map do. It checks their readings, map marker and forecast charts, plus the error
 * dialog for an unknown sdp id. The static helpers open, text and markers are package-visible and
 * are also used by ScopeDetailTest. Each test signs in as Backend.ADMIN first.
 */
package com.welbetec.android.modules.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.welbetec.android.core.router.PageRouter;
import com.welbetec.welbetec.plus.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import testing.Backend;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpotRainDetailTest {

    /**
     * Bounds from latitude -85 to 85 and longitude -180 to 180, so getMarkersInBounds returns
     * every marker placed at an ordinary coordinate.
     */
    static final LatLngBounds WORLD = new LatLngBounds.Builder()
            .include(new LatLng(-85, -180)).include(new LatLng(85, 180)).build();

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        backend.signIn(Backend.ADMIN);
    }

    /** Opens the detail page the way the list and the map do, by type and sdp id. */
    @SuppressWarnings("unchecked")
    static Activity open(String type, String sdpId) {
        // Navigation starts from the application context, so the intent is read from the
        // application's shadow rather than from an activity.
        PageRouter.navigateToDetail(RuntimeEnvironment.getApplication(), type, sdpId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // Loads the page class from the intent's component name, so the test follows whichever
            // class the router picks; the cast is unchecked, hence the suppression.
            Class<Activity> page = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume with the routed intent,
            // so the extras reach the page.
            return Robolectric.buildActivity(page, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static int markers(Activity page) {
        return ((MapView) page.findViewById(R.id.bmapView)).getMap().getMarkersInBounds(WORLD).size();
    }

    @Test
    public void spotPageShowsLiveValuesMapAndForecast() {
        Activity page = open("B", "SDP1003");
        RecyclerView daily = page.findViewById(R.id.detail_daily_forecast_recyclerview);
        Wait.until(() -> daily.getAdapter().getItemCount() > 0);
        assertEquals("Orchard spot", text(page, R.id.toolbar_title));
        assertEquals("100", text(page, R.id.detail_battery_value));
        assertEquals("19.1", text(page, R.id.detail_temprature));
        assertEquals("1013.0", text(page, R.id.detail_sensor_pressure_value));
        assertEquals("13.1", text(page, R.id.detail_sensor_dewpoint_value));
        assertEquals("66", text(page, R.id.detail_sensor_humidity_value));
        assertTrue(text(page, R.id.detail_sensor_wind_value).length() > 0);
        assertTrue(text(page, R.id.detail_sensor_wind_gust_value).length() > 0);
        assertTrue(text(page, R.id.detail_update_time).length() > 0);
        assertEquals(1, markers(page));
        LineChartView hourly = page.findViewById(R.id.detail_hourly_forecast_linechart);
        // The hourly forecast line holds 24 points and the daily list 15 rows.
        assertEquals(24, hourly.getLineChartData().getLines().get(0).getValues().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.detail_hourly_forecast_title_layout).getVisibility());
        assertEquals(15, daily.getAdapter().getItemCount());
    }

    @Test
    public void rainPageShowsRainValuesAndForecastCharts() {
        Activity page = open("R", "SDP1004");
        ColumnChartView daily = page.findViewById(R.id.detail_rain_5days_forecast);
        // Waits until the daily rain chart has 15 columns before checking the other values.
        Wait.until(() -> daily.getColumnChartData().getColumns().size() == 15);
        assertEquals("80", text(page, R.id.detail_battery_value));
        assertEquals("3.6", text(page, R.id.detail_sensor_daily_rain_value));
        assertEquals("1.4", text(page, R.id.detail_sensor_hourly_rain_value));
        assertTrue(text(page, R.id.detail_today_rain_update_time).length() > 0);
        assertTrue(text(page, R.id.detail_rainrate_update_time).length() > 0);
        assertEquals(1, markers(page));
        LineChartView hourly = page.findViewById(R.id.detail_rain_24hrs_forecast);
        assertEquals(24, hourly.getLineChartData().getLines().get(0).getValues().size());
        // The hourly rain chart title ends with the "(mm)" unit.
        assertTrue(text(page, R.id.detail_rain_24hrs_forecast_title).endsWith("(mm)"));
    }

    @Test
    public void unknownDeviceShowsTheErrorOnTheUiThread() {
        // SDP9999 cannot be loaded, so a core dialog with detail_get_info_fail appears; isShowing
        // confirms the dialog was shown, not only created.
        Activity page = open("B", "SDP9999");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.detail_get_info_fail),
                ((TextView) dialog.findViewById(com.welbetec.core.R.id.core_dialog_content)).getText().toString());
    }
}
