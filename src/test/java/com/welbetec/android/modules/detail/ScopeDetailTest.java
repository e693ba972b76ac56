/*
 * Drives the scope detail page under Robolectric against the Backend rule's data. It checks live
 * readings, the camera picture's zoom, the hourly and daily forecasts, the toolbar menu, the
 * history charts and pull-to-refresh. Pages are opened through SpotRainDetailTest.open, so they
 * start the same way the list and the map start them. openLoaded then holds each test until the
 * line chart has data and the first daily forecast list has rows. Before every test the user signs
 * in as Backend.ADMIN, and the two routes the page can leave by point at Next, so started intents
 * can be checked by class name without opening real screens.
 */
package com.welbetec.android.modules.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welbetec.android.core.chart.BsBarChart;
import com.welbetec.android.core.chart.BsLineChart;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.adapters.DailyForecastAdapter;
import com.welbetec.welbetec.plus.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.session.DeviceStore;
import config.AppConfig;
import repository.AppDeviceRepository;
import repository.DeviceRepository;
import app.util.DensityUtils;
import chart.BarChartEntry;
import chart.ChartConfig;
import chart.ChartEntry;
import chart.ChartSelectionListener;
import router.Router;
import testing.Backend;
import testing.Wait;

import java.util.ArrayList;
import java.util.List;

import static com.welbetec.android.modules.detail.SpotRainDetailTest.markers;
import static com.welbetec.android.modules.detail.SpotRainDetailTest.open;
import static com.welbetec.android.modules.detail.SpotRainDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScopeDetailTest {

    /** Stands in for the pages the scope page opens. */
    public static class Next extends Activity {
    }

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void signIn() {
        // Runs before each test, so every page below opens as the ADMIN account.
        backend.signIn(Backend.ADMIN);
        // Only these two paths are redirected, and the menu checks below expect both device info
        // and add part to start Next.
        Router.addRoutes(routes -> {
            routes.put("/detail/deviceinfo", Next.class);
            routes.put("/setup/part/partsetupmain", Next.class);
        });
    }

    /**
     * Returns only after the line chart has data and the first daily forecast list has at least
     * one row, so the assertions that follow do not depend on how fast the page loads.
     */
    private static Activity openLoaded(String type, String sdpId) {
        Activity page = open(type, sdpId);
        BsLineChart chart = page.findViewById(R.id.linechart);
        Wait.until(() -> chart.getData() != null
                && ((RecyclerView) page.findViewById(R.id.detail_daily_forecast_recyclerview)).getAdapter().getItemCount() > 0);
        return page;
    }

    private static int visibility(Activity page, int id) {
        return page.findViewById(id).getVisibility();
    }

    @Test
    public void scopePageShowsLiveValuesForecastAndMenu() {
        // SDP1001 opens as type "P". The expected name, readings and single map marker come from
        // the backend's data for that device.
        Activity page = openLoaded("P", "SDP1001");
        assertEquals("North mast", text(page, R.id.detail_spot_name));
        assertEquals("18.5", text(page, R.id.detail_temprature));
        assertEquals("62", text(page, R.id.detail_sensor_humidity_value));
        // Only checks that some wind text is shown, not its value.
        assertTrue(text(page, R.id.detail_sensor_wind_level_value).length() > 0);
        assertEquals("North bucket", text(page, R.id.detail_rainbucket_name));
        assertEquals("3.6", text(page, R.id.detail_sensor_daily_rain_value));
        assertEquals(View.VISIBLE, visibility(page, R.id.detail_rainbucket_info_layout));
        // The battery block stays hidden for this device; the HDR test below covers the case where
        // it is visible.
        assertEquals(View.GONE, visibility(page, R.id.detail_sensor_battery_layout));
        assertEquals(1, markers(page));

        // The 4:3 picture fills the height and scrolls sideways; a double tap fits its width.
        ImageView picture = page.findViewById(R.id.detail_camera_picture);
        // For a 320 px screen the picture is first expected at 320 tall by 320*4/3 = 426 wide
        // (integer division), then after the double tap at 320 wide by 320*3/4 = 240 tall.
        int width = DensityUtils.getScreenWidth();
        Wait.until(() -> picture.getLayoutParams().height == width && picture.getLayoutParams().width == width * 4 / 3);
        // Two clicks in a row make up the double tap; what a single click does is not asserted.
        picture.performClick();
        picture.performClick();
        assertEquals(width, picture.getLayoutParams().width);
        assertEquals(width * 3 / 4, picture.getLayoutParams().height);
        assertEquals(24, ((RecyclerView) page.findViewById(R.id.detail_hourly_forecast_recyclerview)).getAdapter().getItemCount());

        // A row that showed today, bound again to another day, takes back the plain colour.
        RecyclerView days = page.findViewById(R.id.detail_daily_forecast_recyclerview);
        DailyForecastAdapter daily = (DailyForecastAdapter) days.getAdapter();
        // Builds a holder outside the RecyclerView so the same holder can be bound twice, the way
        // a recycled row is reused when scrolling.
        BaseViewHolder row = daily.onCreateViewHolder(days, daily.getItemViewType(0));
        // Position 0 is today and is drawn white.
        daily.onBindViewHolder(row, 0);
        assertEquals(Color.WHITE, ((TextView) row.getView(R.id.detail_daily_forecast_date)).getCurrentTextColor());
        // Rebinding the same holder to position 1 must set white_alpha60 again; if only today's
        // branch set a colour, the reused row would keep the white.
        daily.onBindViewHolder(row, 1);
        assertEquals(page.getColor(R.color.white_alpha60), ((TextView) row.getView(R.id.detail_daily_forecast_date)).getCurrentTextColor());

        // Five days show; the other ten open and close with the button.
        RecyclerView more = page.findViewById(R.id.detail_daily_forecast_recyclerview2);
        // The second list already holds its ten rows while it is hidden.
        assertEquals(10, more.getAdapter().getItemCount());
        assertEquals(View.GONE, more.getVisibility());
        // The button opens the list and switches its label to the collapse string; the icon then
        // closes the list, so both views drive the same toggle.
        page.findViewById(R.id.detail_forecast_5days_sub2_button).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(page.getString(R.string.detail_forecast_daily_more_collapse), text(page, R.id.detail_forecast_5days_sub2_button));
        page.findViewById(R.id.detail_forecast_5days_sub2_icon).performClick();
        assertEquals(View.GONE, more.getVisibility());

        // The toolbar's info item opens the menu: device info gets the device, add part the remark.
        shadowOf(page).clickMenuItem(R.id.action_info);
        assertEquals(View.VISIBLE, visibility(page, R.id.detail_popupmenu_layout));
        page.findViewById(R.id.detail_popupmenu_deviceinfo).performClick();
        // getNextStartedActivity also consumes the intent, so the add-part check below sees only
        // the start that follows it.
        Intent info = shadowOf(page).getNextStartedActivity();
        assertEquals("SDP1001", ((DeviceInfo) info.getParcelableExtra("deviceinfo")).getSdpId());
        assertEquals(View.GONE, visibility(page, R.id.detail_popupmenu_layout));
        page.findViewById(R.id.detail_popupmenu_add_part).performClick();
        assertEquals(Next.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // The add-part item leaves the device's sdp id in DeviceStore's remark before opening its
        // page.
        assertEquals("SDP1001", DeviceStore.getInstance(page).getRemark());
    }

    @Test
    public void hdrModelShowsItsBlockAndSpotSHasNoWind() {
        // SDP1005 shows the battery and signal blocks and hides the temperature block, with a
        // battery value of 40.
        Activity hdr = openLoaded("P", "SDP1005");
        assertEquals(View.VISIBLE, visibility(hdr, R.id.detail_sensor_battery_layout));
        assertEquals(View.VISIBLE, visibility(hdr, R.id.detail_sensor_signal_layout));
        assertEquals(View.GONE, visibility(hdr, R.id.detail_sensor_temperature_layout));
        assertEquals("40", text(hdr, R.id.detail_sensor_battery_value));

        // For the "S" device the wind text is empty and the rain bucket block is hidden.
        Activity spotS = openLoaded("S", "SDP1002");
        assertEquals("", text(spotS, R.id.detail_sensor_wind_level_value));
        assertEquals(View.GONE, visibility(spotS, R.id.detail_rainbucket_info_layout));
    }

    @Test
    public void historyChartsFollowIntervalSensorAndScroll() {
        Activity page = openLoaded("P", "SDP1001");
        BsLineChart line = page.findViewById(R.id.linechart);
        BsBarChart bar = page.findViewById(R.id.barchart);
        TextView bubble = page.findViewById(R.id.chart_bubble_tv);

        // Daily temperature: average with dashed max and min bands, 15 days; the 13th is missing.
        assertEquals(3, line.getData().getDataSetCount());
        assertTrue(line.getData().getDataSetByIndex(1).isDashedLineEnabled());
        assertFalse(line.getData().getDataSetByIndex(0).isDashedLineEnabled());
        assertEquals(15, line.getData().getDataSetByIndex(0).getEntryCount());
        // Index 12 is the 13th day. A NaN y marks the gap instead of dropping the entry, so the
        // count stays 15.
        assertTrue(Float.isNaN(line.getData().getDataSetByIndex(0).getEntryForIndex(12).getY()));
        assertEquals(View.VISIBLE, bubble.getVisibility());

        // Hourly rain: bars; minutely falls back to temperature, and rain cannot be chosen.
        click(page, R.id.detail_interval_type_hourly);
        click(page, R.id.sensor_type_rain);
        Wait.until(() -> bar.getVisibility() == View.VISIBLE && bar.getData() != null
                && bar.getData().getDataSetByIndex(0).getEntryCount() == 49);
        assertEquals(View.GONE, line.getVisibility());
        // Switching to minutely while rain is chosen shows the line chart again with 145 entries,
        // and a later rain click leaves the bar chart hidden.
        click(page, R.id.detail_interval_type_minutely);
        Wait.until(() -> line.getVisibility() == View.VISIBLE && line.getData() != null
                && line.getData().getDataSetByIndex(0).getEntryCount() == 145);
        click(page, R.id.sensor_type_rain);
        assertEquals(View.GONE, bar.getVisibility());

        // Dragging the chart moves the bubble to the entry under its right edge.
        click(page, R.id.detail_interval_type_hourly);
        // Waiting for "hPa" in the bubble ensures it reflects the pressure sensor before its text
        // and position are saved for comparison.
        click(page, R.id.sensor_type_pressure);
        Wait.until(() -> line.getData() != null && line.getData().getDataSetByIndex(0).getEntryCount() == 49
                && text(page, R.id.chart_bubble_tv).contains("hPa"));
        String last = text(page, R.id.chart_bubble_tv);
        float x = bubble.getTranslationX();
        // Moves from x 300 to x 240 in five moves of -12 px (288, 276, 264, 252, 240), which
        // changes the entry under the chart's right edge.
        drag(line, 300, 240);
        assertNotEquals(last, text(page, R.id.chart_bubble_tv));
        assertNotEquals(x, bubble.getTranslationX(), 0.01f);
        // The missing 13th point's description holds ":--" in place of a value.
        String missing = ((ChartEntry) line.getData().getDataSetByIndex(0).getEntryForIndex(12)).getDescription();
        assertTrue(missing, missing.contains(":--"));

        // Drawn again from the same lists, as a refresh would, both charts keep their entries.
        ChartConfig config = new ChartConfig.Builder().setVisibleCount(144f).build();
        List<ChartEntry> points = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ChartEntry point = new ChartEntry();
            point.setX(i);
            point.setY(i);
            points.add(point);
        }
        // List.of gives an immutable list, so it is wrapped in an ArrayList and the chart receives
        // a modifiable one.
        List<BarChartEntry> bars = new ArrayList<>(List.of(new BarChartEntry(0, 1), new BarChartEntry(1, 2)));
        for (int i = 0; i < 2; i++) {
            line.setChartData(config, new ChartSelectionListener(), points);
            bar.setChartData(config, new ChartSelectionListener(), bars);
        }
        assertEquals(3, line.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(2, bar.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void pullToRefreshReloadsAndAGoneDeviceShowsItsMessage() {
        Activity page = openLoaded("P", "SDP1002");
        // The repository here only changes the backend's data between pulls; both calls must
        // report success before the page is refreshed.
        DeviceRepository devices = AppDeviceRepository.create(page, null);
        assertTrue(devices.setSdpName(AppConfig.getToken(), "SDP1002", "South field").isSuccess());
        pull(page);
        Wait.until(() -> "South field".equals(text(page, R.id.detail_spot_name)));
        assertEquals("South field", text(page, R.id.toolbar_title));

        // Once the device is removed, the refresh cannot load it and the page shows
        // detail_get_info_fail in a core dialog.
        assertTrue(devices.removeDevice(AppConfig.getToken(), "SDP1002").isSuccess());
        pull(page);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(page.getString(R.string.detail_get_info_fail), ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.welbetec.core.R.id.core_dialog_content)).getText().toString());
    }

    /**
     * The finger goes down at (100, 50), moves 80 px per step to 130, 210, 290, 370 and 450, then
     * lifts there. That makes a 400 px downward pull over 60 ms of event time.
     */
    private static void pull(Activity page) {
        View layout = page.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 50 + i * 80, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 450, 0));
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
        // The condition is already true, so this call waits on no state; it is used only for
        // whatever Wait.until does on each call.
        Wait.until(() -> true);
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The vertical midpoint keeps the drag horizontal through the middle of the chart.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        Wait.until(() -> true);
    }
}
