package weather;

import validator.DeviceValidator;

import static constants.ResourceStrings.DEFAULT_NUMBER;

/**
 * Helpers for forecast values.
 */
public final class WeatherUtils {

    private WeatherUtils() {
    }

    /**
     * False for a value the server did not send.
     */
    public static boolean hasValue(float value) {
        // NaN counts as missing too; the int DEFAULT_NUMBER is widened to float for the compare.
        return !Float.isNaN(value) && value != DEFAULT_NUMBER;
    }

    public static String getWindDirectionText(String direction) {
        return DeviceValidator.toWindDirectionName(direction);
    }
}
