package app.map;

import android.content.Context;

import com.baidu.mapapi.model.LatLngBounds;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Refreshes, forced refreshes and map moves are posted to the UI thread, so callers return at
 * once; the refresh runs where the markers and their maps are changed, and adds or removes its
 * markers before the next one starts.
 */
public final class ThreadedMapMarkerManager extends MapMarkerManager {

    private Context context;
    private Object host;

    private ThreadedMapMarkerManager(Context context, Object host) {
        this.context = context;
        this.host = host;
        // Context and host are kept but initialize is empty.
        initialize();
    }

    public static ThreadedMapMarkerManager create(Context context, Object host) {
        return new ThreadedMapMarkerManager(context, host);
    }

    private void initialize() {
    }

    @Override
    public void refreshMarkers(final LatLngBounds bounds) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                try {
                    ThreadedMapMarkerManager.super.refreshMarkers(bounds);
                } catch (Throwable e) {
                    // Errors are handed to the default handler, as an uncaught error would be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, 0L);
    }

    @Override
    public void refreshMarkersFull(final LatLngBounds bounds) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                try {
                    ThreadedMapMarkerManager.super.refreshMarkersFull(bounds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }, 0L);
    }

    @Override
    public void forceRefresh() {
        // Posted, so setDevices returns before the refresh actually runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ThreadedMapMarkerManager.super.forceRefresh();
            }
        }, 0L);
    }

    @Override
    public void goToMyLocation(final boolean animate) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ThreadedMapMarkerManager.super.goToMyLocation(animate);
            }
        }, 0L);
    }
}
