package skycon;

import app.AppContextHolder;

import com.welbetec.welbetec.plus.R;

/**
 * Forecast sky conditions: the code from the server, its icon markup and its name.
 */
public final class SkyconUtils {

    private static final String[] ICONS = {"{icon-clear}", "{icon-partlycloudy}", "{icon-cloudy}",
            "{icon-rain}", "{icon-snow}", "{icon-wind}", "{icon-fog}"};
    /**
     * Parallel to ICONS: entry i names icon i, so both arrays must keep the same order and length.
     */
    private static final int[] NAMES = {R.string.skycon_clear, R.string.skycon_partly_cloudy,
            R.string.skycon_cloudy, R.string.skycon_rain, R.string.skycon_snow, R.string.skycon_wind,
            R.string.skycon_fog};

    private SkyconUtils() {
    }

    /**
     * Codes 0 to 6 in the order clear, partly cloudy, cloudy, rain, snow, wind, fog; others show no
     * icon.
     */
    public static String toSkyconString(int skycon) {
        return skycon >= 0 && skycon < ICONS.length ? ICONS[skycon] : "";
    }

    public static String getWeatherName(String skyconString) {
        for (int i = 0; i < ICONS.length; i++) {
            // Exact, case-sensitive match on the markup, so "{icon-rain}" gives the rain name.
            if (ICONS[i].equals(skyconString)) {
                return AppContextHolder.getString(NAMES[i]);
            }
        }
        return "";
    }
}
