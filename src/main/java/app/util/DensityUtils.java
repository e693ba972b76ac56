/*
 * Converts dp and sp sizes to pixels using the display density of the app's resources, and reports
 * the screen width in pixels.
 */
package app.util;

import app.AppContextHolder;

public abstract class DensityUtils
{
    public static int dpToPx(final float dpValue)
    {
        final float dpScale = AppContextHolder.getResources().getDisplayMetrics().density;
        // Math.ceil rounds any fraction up: 10dp at density 2.75 is 27.5, giving 28.
        return (int) Math.ceil(dpValue * dpScale);
    }

    public static int spToPx(final float spValue)
    {
        final float scaledDensity = AppContextHolder.getResources().getDisplayMetrics().scaledDensity;
        return (int) Math.ceil(spValue * scaledDensity);
    }

    public static int dp2px(final float dpValue)
    {
        return dpToPx(dpValue);
    }

    public static int sp2px(final float spValue)
    {
        return spToPx(spValue);
    }

    public static int getScreenWidth()
    {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }

}
