package compat;

import android.os.Build;

/**
 * <p>Checks on the running Android version</p>
 */
public abstract class VersionUtils {

    /**
     * True on API level 30 (R) and above.
     */
    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
