/*
 * Decides whether each reading from a device may be shown, one predicate per value. The numeric
 * checks share the private isValid test, and each check on a DeviceData or RainBucketData is false
 * for a null holder. A paired check passes only when both of its units pass. The level checks
 * accept only the listed steps, compared by value. toWindDirectionName turns a numeric bearing or
 * a text point into a label.
 */
package validator;

import com.welbetec.android.model.DeviceData;
import com.welbetec.android.model.RainBucketData;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.util.StringUtils;

import static constants.ResourceStrings.DEFAULT_NUMBER;

/**
 * Which readings are real: a missing number comes as null or DEFAULT_NUMBER. Battery levels and
 * signal levels are only the steps the icon font has.
 */
public final class DeviceValidator {

    private static final List<Integer> BATTERY_LEVELS = Arrays.asList(0, 20, 40, 60, 80, 100);
    private static final List<Integer> SIGNAL_LEVELS = Arrays.asList(0, 25, 50, 75, 100);
    private static final String[] DIRECTIONS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};

    private DeviceValidator() {
    }

    /**
     * A value counts as missing when it is null or NaN, or when intValue, which truncates, equals
     * DEFAULT_NUMBER. So a float whose whole part is the marker is rejected too.
     */
    private static boolean isValid(Number value) {
        return value != null && !Float.isNaN(value.floatValue()) && value.intValue() != DEFAULT_NUMBER;
    }

    /**
     * Passes any non-negative number other than the marker, unlike isValidBatteryLevel, which
     * admits only the listed steps. isValidBatteryRaw uses this looser test.
     */
    public static boolean isValidLevel(int level) {
        return level >= 0 && level != DEFAULT_NUMBER;
    }

    /**
     * Exact membership: 80 passes, 85 fails.
     */
    public static boolean isValidBatteryLevel(int level) {
        return BATTERY_LEVELS.contains(level);
    }

    public static boolean isValidBatteryRaw(int raw) {
        return isValidLevel(raw);
    }

    public static boolean isValidSignalLevel(int level) {
        return SIGNAL_LEVELS.contains(level);
    }

    public static boolean isValidLoraLevel(int level) {
        return SIGNAL_LEVELS.contains(level);
    }

    /**
     * isValid checks for null first, so the unboxing in the range checks never meets null.
     */
    public static boolean isValidHumidity(Integer humidity) {
        return isValid(humidity) && humidity >= 0 && humidity <= 100;
    }

    public static boolean isValidWindSpeed(Float speed) {
        return isValid(speed) && speed >= 0;
    }

    public static boolean isValidString(String text) {
        return StringUtils.isNotEmptyString(text);
    }

    public static boolean isValidText(String text) {
        return isValidString(text);
    }

    /**
     * Both units must be present; a reading with a Celsius value but no Fahrenheit value counts as
     * missing.
     */
    public static boolean isValidTemperature(DeviceData data) {
        return data != null && isValid(data.getTempC()) && isValid(data.getTempF());
    }

    public static boolean isValidDewPoint(DeviceData data) {
        return data != null && isValid(data.getTempDewpointC()) && isValid(data.getTempDewpointF());
    }

    public static boolean isValidPressure(DeviceData data) {
        return data != null && isValid(data.getPressureMbar()) && isValid(data.getPressureInch());
    }

    public static boolean isValidWind(DeviceData data) {
        return data != null && isValidString(data.getWindDirection());
    }

    public static boolean isValidRainHourly(RainBucketData data) {
        return data != null && isValid(data.getHourlyRainMm()) && isValid(data.getHourlyRainInch());
    }

    public static boolean isValidRainLast60mins(RainBucketData data) {
        return data != null && isValid(data.getLast60minsRainMm()) && isValid(data.getLast60minsRainInch());
    }

    public static boolean isValidRainDaily(RainBucketData data) {
        return data != null && isValid(data.getDailyRainMm()) && isValid(data.getDailyRainInch());
    }

    public static boolean isValidRainToday(RainBucketData data) {
        return data != null && isValid(data.getTodayRainMm()) && isValid(data.getTodayRainInch());
    }

    /**
     * A direction in degrees becomes the nearest of the 16 compass points; a compass point is
     * given back in capitals.
     */
    public static String toWindDirectionName(String direction) {
        if (StringUtils.isEmptyString(direction)) {
            return "";
        }
        try {
            double degrees = Double.parseDouble(direction.trim());
            // Adding 360 after the first remainder brings negative degrees into 0..360. Dividing
            // by 22.5 gives sixteenths of a turn, and the last modulo folds a rounded 16 back to
            // 0. Example: 350 gives 15.56, rounded 16, index 0, N; -10 becomes 350 and is also N;
            // 100 gives 4.44, index 4, E.
            int index = (int) Math.round(((degrees % 360) + 360) % 360 / 22.5) % 16;
            return DIRECTIONS[index];
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "sw ", comes back trimmed and upper-cased as SW.
            // The fixed locale keeps the case mapping the same on every device.
            return direction.trim().toUpperCase(Locale.US);
        }
    }
}
