package app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the application context, set once in BaseApplication.onCreate, for code that has no
 * context of its own.
 */
public final class AppContextHolder {

    /**
     * Null until init runs. Every getter below fails with a NullPointerException before that.
     */
    private static Context context;

    private AppContextHolder() {
    }

    public static void init(Application application) {
        // The application context lives as long as the process, so holding it keeps no screen
        // alive.
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public static float getDimension(int resId) {
        return context.getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * The drawable id for a resource name, 0 when there is none.
     */
    public static int getImageResId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
