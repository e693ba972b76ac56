package stats;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page analytics through Umeng: a page is counted from resume to pause.
 */
public final class StatsTracker {

    private StatsTracker() {
    }

    public static void onResume(Activity activity, String page) {
        MobclickAgent.onPageStart(page);
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity, String page) {
        // Pass the same page name as onResume, since start and end are paired by name.
        MobclickAgent.onPageEnd(page);
        MobclickAgent.onPause(activity);
    }

    /**
     * Reports one diagnostic line, e.g. why a device could not be saved.
     */
    public static void track(Context context, String line) {
        MobclickAgent.reportError(context, line);
    }

    public static void record(Context context, String line) {
        // Same as track.
        track(context, line);
    }
}
