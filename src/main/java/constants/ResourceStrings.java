/*
 * Resolves every unit and placeholder text once, when the class is first initialised, and keeps it
 * in a static final, so no string is read again later in the process. Several names are aliases
 * that hold the same instance as another constant.
 */
package constants;

import app.AppContextHolder;

import com.welbetec.welbetec.plus.R;

/**
 * Units and placeholders shown beside values, read from the string resources when first used.
 */
public final class ResourceStrings {

    /**
     * Stands for a number the server did not send.
     */
    public static final Integer DEFAULT_NUMBER = -9999;

    public static final String CELSIUS_UNIT = text(R.string.common_unit_c);
    public static final String FAHRENHEIT_UNIT = text(R.string.common_unit_f);
    public static final String DEGREE_SYMBOL = text(R.string.common_unit_degree);
    public static final String INCH_UNIT = text(R.string.common_unit_in);
    public static final String MM_UNIT = text(R.string.common_unit_mm);
    public static final String KMH_UNIT = text(R.string.common_unit_kmh);
    public static final String MPH_UNIT = text(R.string.common_unit_mph);
    public static final String PRESSURE_INCH_UNIT = text(R.string.common_unit_inhg);
    public static final String PRESSURE_MBAR_UNIT = text(R.string.common_unit_hpa);
    public static final String LEVEL_UNIT = text(R.string.common_unit_level);
    public static final String LEVEL_PREFIX = text(R.string.common_level_prefix);
    public static final String LEVEL_SUFFIX = text(R.string.common_level_suffix);
    public static final String EMPTY_VALUE = text(R.string.common_value_empty);
    /**
     * Aliases come after the field they copy, and Java's top-to-bottom static initialisation is
     * what gives them a value; an alias moved above EMPTY_VALUE would be null.
     */
    public static final String NO_VALUE = EMPTY_VALUE;
    public static final String noValue = EMPTY_VALUE;
    public static final String UNKNOWN_VALUE = text(R.string.common_value_unknown);
    public static final String DEFAULT_UPDATE_TIME = EMPTY_VALUE;
    public static final String UPDATE_TIME_FORMAT = text(R.string.common_update_time_format);
    public static final String UPDATE_TIME_SUFFIX = text(R.string.common_update_time_suffix);
    /**
     * All three temperature aliases show only the degree sign, without C or F.
     */
    public static final String temperatureUnit = DEGREE_SYMBOL;
    public static final String dailyTemperatureUnit = DEGREE_SYMBOL;
    public static final String hourlyTemperatureUnit = DEGREE_SYMBOL;
    public static final String precipitationUnit = MM_UNIT;
    /**
     * Wind speed defaults to the level unit rather than KMH_UNIT or MPH_UNIT.
     */
    public static final String windSpeedUnit = LEVEL_UNIT;
    public static final String elevationUnit = text(R.string.common_unit_m);
    public static final String intervalUnit = text(R.string.common_unit_minute);

    private ResourceStrings() {
    }

    private static String text(int resId) {
        // Runs during class initialisation, so whatever AppContextHolder returns at that moment is
        // what each constant keeps.
        return AppContextHolder.getString(resId);
    }
}
