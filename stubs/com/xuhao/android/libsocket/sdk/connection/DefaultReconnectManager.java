package com.xuhao.android.libsocket.sdk.connection;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Replacement for OkSocket 1.x (not served), called members only: connects again after a failure
 * or an unexpected drop, 0.5 s later and then twice as long each time (at most 8 s), and gives up
 * after 12 failed connects in a row.
 */
public class DefaultReconnectManager extends AbsReconnectionManager {
    private static final int MAX_CONNECTION_FAILED_TIMES = 12;
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "oksocket-reconnect");
        thread.setDaemon(true);
        return thread;
    });

    private int failedTimes;
    private ScheduledFuture<?> pending;

    @Override
    synchronized void onConnected() {
        failedTimes = 0;
        cancel();
    }

    @Override
    synchronized void onConnectionFailed(Exception e) {
        failedTimes++;
        if (failedTimes < MAX_CONNECTION_FAILED_TIMES && !isIgnored(e)) {
            schedule(Math.min(8000L, 500L << (failedTimes - 1)));
        }
    }

    @Override
    synchronized void onDisconnected(Exception e) {
        if (e == null) {
            failedTimes = 0;
            cancel();
        } else if (!isIgnored(e)) {
            schedule(500L);
        }
    }

    private void schedule(long delay) {
        cancel();
        final IConnectionManager manager = connectionManager;
        if (manager != null) {
            pending = TIMER.schedule(() -> {
                if (!manager.isConnect()) {
                    manager.connect();
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    private void cancel() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }
}
