package com.xuhao.android.libsocket.sdk.connection;

import java.util.HashSet;
import java.util.Set;

/**
 * Replacement for OkSocket 1.x (not served), called members only: what a connection does after it
 * failed or dropped. Drops caused by an ignored exception (and disconnects asked for) are left
 * alone.
 */
public abstract class AbsReconnectionManager {
    private final Set<Class<? extends Exception>> ignored = new HashSet<>();
    protected volatile IConnectionManager connectionManager;

    public synchronized void addIgnoreException(Class<? extends Exception> exception) {
        ignored.add(exception);
    }

    protected synchronized boolean isIgnored(Exception e) {
        for (Class<? extends Exception> type : ignored) {
            if (type.isInstance(e)) {
                return true;
            }
        }
        return false;
    }

    void attach(IConnectionManager manager) {
        connectionManager = manager;
    }

    void detach() {
        connectionManager = null;
    }

    abstract void onConnected();

    abstract void onConnectionFailed(Exception e);

    /**
     * e is null when the disconnect was asked for.
     */
    abstract void onDisconnected(Exception e);
}
