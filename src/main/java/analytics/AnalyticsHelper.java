package analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng analytics once the user has consented.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void init(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
