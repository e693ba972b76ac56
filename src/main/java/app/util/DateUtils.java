package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date arithmetic and formatting. A device's "utc" is its offset from UTC as the server gives it,
 * such as "+08:00", "-5" or "+0530"; times of a device are shown in its own offset.
 */
public final class DateUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private DateUtils() {
    }

    /**
     * Works in the phone's time zone, so adding days keeps the clock time across a daylight-saving
     * change.
     */
    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addHours(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    public static Date addMinutes(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    /**
     * The time zone of a device's offset; the phone's zone when there is none.
     */
    static TimeZone toTimeZone(String utc) {
        if (StringUtils.isEmptyString(utc)) {
            return TimeZone.getDefault();
        }
        String offset = utc.trim();
        if (!offset.startsWith("+") && !offset.startsWith("-")) {
            // A bare number such as "8" is taken as east of UTC.
            offset = "+" + offset;
        }
        // For example, "+08:00" gives "0800", so 8 hours and 0 minutes; "+0530" gives 5 and 30;
        // "-5" gives 5 and 0.
        String digits = offset.substring(1).replace(":", "");
        int hours;
        int minutes = 0;
        if (digits.length() > 2) {
            // Anything but digits after the sign throws NumberFormatException.
            hours = Integer.parseInt(digits.substring(0, digits.length() - 2));
            minutes = Integer.parseInt(digits.substring(digits.length() - 2));
        } else {
            hours = Integer.parseInt(digits);
        }
        // Builds "GMT+08:00", "GMT+05:30" or "GMT-05:00". An id TimeZone cannot read comes back as
        // GMT.
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%c%02d:%02d", offset.charAt(0), hours, minutes));
    }

    /**
     * Formats epoch seconds in the device's offset; null or 0 gives "".
     */
    public static String formatTime(Long epochSeconds, String utc, String pattern) {
        // Negative times also give "".
        if (epochSeconds == null || epochSeconds <= 0) {
            return "";
        }
        // A new formatter per call, since a SimpleDateFormat must not be shared across threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(toTimeZone(utc));
        // Seconds to milliseconds.
        return format.format(new Date(epochSeconds * 1000));
    }

    public static String formatUpdateTime(Long epochSeconds, String utc) {
        return formatTime(epochSeconds, utc, "HH:mm");
    }

    public static String formatUpdateTimeWithPattern(Long epochSeconds, String utc, String pattern) {
        return formatTime(epochSeconds, utc, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The day of epoch seconds in the given offset, as "yyyy-MM-dd"; null or 0 gives "".
     */
    public static String formatDate(Long epochSeconds, String utc) {
        return formatTime(epochSeconds, utc, "yyyy-MM-dd");
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; null when it is none of them.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        // Longest pattern first. parse accepts a prefix, so "yyyy-MM-dd" would read "2020-01-02
        // 10:00" and drop the time.
        for (String pattern : PATTERNS) {
            try {
                // Read in the phone's time zone, not a device's offset. The formatter is lenient,
                // so month 13 rolls into the next year.
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * Epoch seconds as date and time in the device's offset; null or 0 gives "".
     */
    public static String formatDateTime(Long epochSeconds, String utc) {
        return formatTime(epochSeconds, utc, "yyyy-MM-dd HH:mm");
    }

    public static Date parse(String text) {
        return parseDate(text);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * Whole hours from start to end; 0 when either is missing.
     */
    public static int hoursBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        // Truncates toward zero: 90 minutes gives 1, and minus 90 gives -1.
        return (int) ((end.getTime() - start.getTime()) / 3600000L);
    }
}
