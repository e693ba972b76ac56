/*
 * Stores settings and the signed-in account as key/value entries in a Paper book under the app's
 * files directory. Every setter goes through putObject and every getter reads the book, so storing
 * null deletes a key and an absent key reads as null or the given default. Several method names
 * read the same key, for example getToken, getAccountToken and getAccessToken, so changing a key
 * constant moves every alias with it. clearAll wipes the book but keeps the installation-level
 * values.
 */
package config;

import app.AppContextHolder;
import app.util.StringUtils;

import io.paperdb.Book;
import io.paperdb.Paper;

/**
 * Persisted settings, one Paper book in the app's files folder. Each concept is stored under one
 * key whatever name its callers read it by.
 */
public class AppConfig {

    /**
     * These are the key names on disk; renaming one leaves values already saved under the old name
     * unreachable.
     */
    private static final String TOKEN = "access_token";
    private static final String USER_ID = "user_id";
    private static final String USER_EMAIL = "user_email";
    private static final String USER_NAME = "user_name";
    private static final String ORG_ID = "organization_id";
    private static final String ORG_NAME = "organization_name";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String PUSH_ENABLED = "push_enabled";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String LAUNCH_CODE = "launch_code";
    private static final String CELSIUS = "unit_celsius";
    private static final String PRESSURE_METRIC = "unit_hpa";
    private static final String WIND_METRIC = "unit_wind_metric";
    private static final String RAIN_METRIC = "unit_rain_mm";

    protected AppConfig() {
    }

    /**
     * Builds the book handle again on every call, and this class keeps no state of its own between
     * calls.
     */
    private static Book book() {
        return Paper.bookOn(AppContextHolder.getContext().getFilesDir().getPath(), "AppConfig");
    }

    /**
     * Removes every stored value; the first-launch and privacy answers and the push token are kept,
     * as they belong to the installation, not to the signed-in user.
     */
    public static void clearAll() {
        // These three values are read before destroy because destroy deletes them with everything
        // else. On a fresh install they read as true, false and null, and the null token is then
        // written back as a removal.
        boolean firstLaunch = isFirstLaunch();
        boolean privacyAccepted = isPrivacyAccepted();
        String deviceToken = getDeviceToken();
        // After this, every other setting returns to its default: signed out, metric units and
        // push on.
        book().destroy();
        setFirstLaunch(firstLaunch);
        setPrivacyAccepted(privacyAccepted);
        setDeviceToken(deviceToken);
    }

    public static String getString(String key) {
        return book().read(key);
    }

    public static void putString(String key, String value) {
        putObject(key, value);
    }

    public static Object getObject(String key) {
        return book().read(key);
    }

    public static Object getObjectOrDefault(String key, Object defaultValue) {
        return book().read(key, defaultValue);
    }

    public static void putObject(String key, Object value) {
        // A null value removes the key, so later reads return null or the caller's default rather
        // than a stored null.
        if (value == null) {
            remove(key);
        } else {
            book().write(key, value);
        }
    }

    public static void remove(String key) {
        book().delete(key);
    }

    private static boolean getFlag(String key, boolean defaultValue) {
        // Only a missing key gives the default; a stored false is read back as false.
        return book().read(key, defaultValue);
    }

    // Account

    public static void setAccessToken(String token) {
        putString(TOKEN, token);
    }

    public static String getAccessToken() {
        // Null when nothing is stored, and again after clearAll.
        return getString(TOKEN);
    }

    public static String getToken() {
        return getAccessToken();
    }

    public static String getAccountToken() {
        return getAccessToken();
    }

    public static boolean isLoggedIn() {
        // Signed in means a non-empty stored token; clearAll or setAccessToken(null) makes this
        // return false.
        return StringUtils.isNotEmptyString(getAccessToken());
    }

    public static void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public static String getUserId() {
        return getString(USER_ID);
    }

    public static String getAccountId() {
        return getUserId();
    }

    public static String getCurrentUserId() {
        return getUserId();
    }

    public static void setUserEmail(String email) {
        putString(USER_EMAIL, email);
    }

    public static String getUserEmail() {
        return getString(USER_EMAIL);
    }

    public static void setUserName(String name) {
        putString(USER_NAME, name);
    }

    public static String getUserName() {
        return getString(USER_NAME);
    }

    public static void setOrganizationId(String organizationId) {
        putString(ORG_ID, organizationId);
    }

    public static String getOrganizationId() {
        return getString(ORG_ID);
    }

    public static String getOrgId() {
        return getOrganizationId();
    }

    public static String getCurrentOrgId() {
        return getOrganizationId();
    }

    public static void setOrganizationName(String organizationName) {
        putString(ORG_NAME, organizationName);
    }

    public static String getOrganizationName() {
        return getString(ORG_NAME);
    }

    /**
     * The push service's token for this phone; null until the push service hands one.
     */
    public static String getDeviceToken() {
        return getString(DEVICE_TOKEN);
    }

    public static void setDeviceToken(String deviceToken) {
        putString(DEVICE_TOKEN, deviceToken);
    }

    public static boolean isPushEnabled() {
        // No setter in this class writes this key, and an absent key reads as true.
        return getFlag(PUSH_ENABLED, true);
    }

    // Installation

    public static boolean isFirstLaunch() {
        // Stays true until setFirstLaunch(false) is stored, and clearAll carries the current
        // answer over.
        return getFlag(FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        putObject(FIRST_LAUNCH, firstLaunch);
    }

    /**
     * Unlike the other flags, consent defaults to false, so an absent key means it has not been
     * accepted yet.
     */
    public static boolean isPrivacyAccepted() {
        return getFlag(PRIVACY_ACCEPTED, false);
    }

    public static void setPrivacyAccepted(boolean accepted) {
        putObject(PRIVACY_ACCEPTED, accepted);
    }

    public static void setLaunchCode(int launchCode) {
        putObject(LAUNCH_CODE, launchCode);
    }

    // Units: metric unless the user picked the imperial one

    public static boolean isCelsius() {
        return getFlag(CELSIUS, true);
    }

    public static boolean isCelsiusUnit() {
        return isCelsius();
    }

    /**
     * Reads only the temperature key; the pressure, wind and rain choices do not affect it.
     */
    public static Boolean isMetric() {
        return isCelsius();
    }

    public static void setTemperatureUnit(boolean celsius) {
        // true stores Celsius and false stores Fahrenheit; the same rule, true for the metric
        // unit, holds for the unit setters below.
        putObject(CELSIUS, celsius);
    }

    public static boolean isPressureMetric() {
        return getFlag(PRESSURE_METRIC, true);
    }

    public static boolean isHpaUnit() {
        return isPressureMetric();
    }

    /**
     * hPa is shown without decimals, inches of mercury with them.
     */
    public static boolean useIntegerPressure() {
        // Uses the same key as isPressureMetric, so switching to inHg turns decimals on.
        return isPressureMetric();
    }

    public static void setPressureUnit(boolean hpa) {
        putObject(PRESSURE_METRIC, hpa);
    }

    public static boolean isWindMetric() {
        return getFlag(WIND_METRIC, true);
    }

    public static boolean isWindMetersPerSecond() {
        return isWindMetric();
    }

    public static void setWindUnit(boolean metersPerSecond) {
        putObject(WIND_METRIC, metersPerSecond);
    }

    public static boolean isRainMetric() {
        return getFlag(RAIN_METRIC, true);
    }

    public static boolean isRainMmUnit() {
        return isRainMetric();
    }

    public static void setRainUnit(boolean mm) {
        putObject(RAIN_METRIC, mm);
    }
}
