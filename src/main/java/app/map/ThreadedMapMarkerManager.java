package app.map;

import android.content.Context;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLngBounds;
import com.welbetec.android.model.DeviceInfo;

import tasks.SafeTaskRunner;
import tasks.TaskRunner;

/**
 * Refresh work goes through SafeTaskRunner, while marker changes and map moves are posted through
 * TaskRunner, so the overlay calls run apart from the refresh loop.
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
        ThreadedMapMarkerManager manager = new ThreadedMapMarkerManager(context, host);
        return manager;
    }

    private void initialize() {
    }

    @Override
    public void refreshMarkers(final LatLngBounds bounds) {
        SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0L, "") {
            @Override
            public void run() {
                try {
                    ThreadedMapMarkerManager.super.refreshMarkers(bounds);
                } catch (Throwable e) {
                    // Errors are handed to the default handler, as an uncaught error would be,
                    // instead of being lost inside the task runner.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void refreshMarkersFull(final LatLngBounds bounds) {
        SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0L, "") {
            @Override
            public void run() {
                try {
                    ThreadedMapMarkerManager.super.refreshMarkersFull(bounds);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addMarker(final DeviceInfo info) {
        // Being posted, the marker is not in markersById when refreshMarkers returns; the next
        // refresh may not see it to reuse.
        TaskRunner.post("", new Runnable() {
            @Override
            public void run() {
                ThreadedMapMarkerManager.super.addMarker(info);
            }
        }, 0L);
    }

    @Override
    public void removeMarker(final Marker marker) {
        TaskRunner.post("", new Runnable() {
            @Override
            public void run() {
                ThreadedMapMarkerManager.super.removeMarker(marker);
            }
        }, 0L);
    }

    @Override
    public void forceRefresh() {
        // Posted, so setDevices returns before the refresh actually runs.
        TaskRunner.post("", new Runnable() {
            @Override
            public void run() {
                ThreadedMapMarkerManager.super.forceRefresh();
            }
        }, 0L);
    }

    @Override
    public void goToMyLocation(final boolean animate) {
        TaskRunner.post("", new Runnable() {
            @Override
            public void run() {
                ThreadedMapMarkerManager.super.goToMyLocation(animate);
            }
        }, 0L);
    }
}
