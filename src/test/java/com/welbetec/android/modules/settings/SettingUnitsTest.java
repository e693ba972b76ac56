/*
 * Robolectric test of the units settings screen and its effect on the drawer's device list. It
 * waits for the list to show metric readings, then opens the settings screen and switches all four
 * measures to the other unit. It waits for AppConfig to store the new units, then destroys the
 * settings activity and waits for the list rows to show the converted values. Helpers read a
 * view's text, read a list cell while tolerating unbound rows, and decide whether a unit button is
 * selected from its text colour.
 */
package com.welbetec.android.modules.settings;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.android.modules.DrawerMainActivity_;
import com.welbetec.welbetec.plus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.session.UserSession;
import config.AppConfig;
import testing.Backend;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingUnitsTest {

    @Rule
    public final Backend backend = new Backend();

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a row's view, "" while the list has not bound the row. */
    private static String cell(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? "" : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static boolean chosen(Activity settings, int id) {
        // A unit button counts as chosen only while its text uses the textOnPrimary colour. Any
        // other colour counts as not chosen.
        return ((TextView) settings.findViewById(id)).getCurrentTextColor() == settings.getColor(R.color.textOnPrimary);
    }

    @Test
    public void storesEachPairAndTheListFollows() {
        UserSession.clear();
        backend.signIn(Backend.ADMIN);
        ActivityController<DrawerMainActivity_> drawer = Robolectric.buildActivity(DrawerMainActivity_.class).setup();
        RecyclerView list = drawer.get().findViewById(R.id.follow_listview);
        Wait.until(() -> list.getAdapter().getItemCount() == 10);
        // Row 0 starts at 19° with wind shown in km/h.
        assertEquals("19°", cell(list, 0, R.id.device_list_temperature_value));
        assertEquals("km/h", cell(list, 0, R.id.device_list_wind_unit));

        ActivityController<SettingUnitsActivity_> controller = Robolectric.buildActivity(SettingUnitsActivity_.class).setup();
        Activity settings = controller.get();
        Wait.until(() -> chosen(settings, R.id.units_celsius) && chosen(settings, R.id.units_hpa)
                && chosen(settings, R.id.units_mps) && chosen(settings, R.id.units_rain_mm));
        assertFalse(chosen(settings, R.id.units_fahrenheit));
        assertEquals("Version 1.3.6 (Build 353)", text(settings, R.id.user_setting_app_version));

        // Clicks Fahrenheit, inches of pressure, mph and inches of rain. Each click must both
        // restyle the buttons and update AppConfig.
        for (int id : new int[]{R.id.units_fahrenheit, R.id.units_in, R.id.units_mph, R.id.units_rain_in}) {
            settings.findViewById(id).performClick();
        }
        Wait.until(() -> !AppConfig.isCelsiusUnit() && !AppConfig.isHpaUnit() && !AppConfig.isWindMetersPerSecond()
                && !AppConfig.isRainMmUnit());
        assertTrue(chosen(settings, R.id.units_fahrenheit) && chosen(settings, R.id.units_rain_in));
        assertFalse(chosen(settings, R.id.units_celsius));

        // The list shows the new units only after the settings activity is destroyed and the
        // drawer is in front again.
        controller.pause().stop().destroy();
        Wait.until(() -> "65°".equals(cell(list, 0, R.id.device_list_temperature_value)));
        assertEquals("mph", cell(list, 0, R.id.device_list_wind_unit));
        assertEquals("in", cell(list, 0, R.id.device_list_rain_unit));
        // The drawer controller is local to this test, so it is torn down here rather than by a
        // shared @After method.
        drawer.pause().stop().destroy();
    }
}
