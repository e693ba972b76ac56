/*
 * Parses and rounds numbers, and compares boxed Floats and Integers so that a null on either side
 * yields false.
 */
package app.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class NumberUtils
{

    private static java.util.regex.Pattern digitsPattern = java.util.regex.Pattern
        .compile("[0-9]*");

    private static java.util.regex.Pattern decimalPattern = java.util.regex.Pattern
        .compile("^([+-]?\\d+)(\\.\\d+)?$");

    public static boolean isDigits(final String src)
    {
        if (android.text.TextUtils.isEmpty(src))
            return false;
        // isDigitsOnly uses Character.isDigit, so digits from other scripts pass as well as 0-9; a
        // sign or a decimal point fails.
        return TextUtils.isDigitsOnly(src);
    }

    public static boolean isDouble(final String src)
    {
        if (android.text.TextUtils.isEmpty(src))
            return false;
        try
        {
            // parseDouble also accepts forms such as "1e3", "NaN", "Infinity", a trailing d or f,
            // and surrounding whitespace.
            Double.parseDouble(src);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    public static double roundDouble(final double src, final int scale)
    {
        BigDecimal result = null;
        if (scale < 0)
        {
            return src;
        }
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below 2.675,
        // rounds to 2.67 at scale 2; NaN or infinity make this constructor throw
        // NumberFormatException.
        result = new BigDecimal(src);
        result = result.setScale(scale, RoundingMode.HALF_UP);
        return result.doubleValue();
    }

    public static float roundFloat(final float src, final int scale)
    {
        BigDecimal result = null;
        if (scale < 0)
        {
            return src;
        }
        // The float is widened to double first; 0.1f becomes 0.100000001490116..., which at scale
        // 1 still returns 0.1.
        result = new BigDecimal(src);
        result = result.setScale(scale, RoundingMode.HALF_UP);
        return result.floatValue();
    }

    public static float round(final float src, final int scale)
    {
        return roundFloat(src, scale);
    }

    /** Float a>=b */
    public static final boolean isFloatGreaterOrEqual(final Float a, final Float b)
    {
        return a != null && b != null && a.compareTo(b) >= 0;
    }

    /** Float a==b 是否相等 */
    public static final boolean isFloatEqual(final Float a, final Float b)
    {
        // compareTo, not ==, decides: NaN equals NaN here and 0.0f is greater than -0.0f, while
        // two nulls still give false.
        return a != null && b != null && a.compareTo(b) == 0;
    }

    /** Float a<=b */
    public static boolean isFloatLessOrEqual(final Float a, final Float b)
    {
        return a != null && b != null && a.compareTo(b) <= 0;
    }

    public static final boolean isIntGreaterOrEqual(final Integer a, final Integer b)
    {
        return a != null && b != null && a.compareTo(b) >= 0;
    }

    public static final boolean isIntEqual(final Integer a, final Integer b)
    {
        return a != null && b != null && a.compareTo(b) == 0;
    }

    public static final boolean isIntLessOrEqual(final Integer a, final Integer b)
    {
        return a != null && b != null && a.compareTo(b) <= 0;
    }

}
