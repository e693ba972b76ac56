package com.xuhao.android.libsocket.sdk;

import android.app.Application;
import android.content.Context;

import com.xuhao.android.libsocket.sdk.connection.ConnectionManager;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for OkSocket 1.x (not served), called members only: one connection manager per
 * address, kept for the process.
 */
public final class OkSocket {
    private static final Map<ConnectionInfo, IConnectionManager> MANAGERS = new HashMap<>();
    private static Context context;

    private OkSocket() {
    }

    public static void initialize(Application application) {
        context = application;
    }

    public static synchronized IConnectionManager open(ConnectionInfo info) {
        IConnectionManager manager = MANAGERS.get(info);
        if (manager == null) {
            manager = new ConnectionManager(info, context);
            MANAGERS.put(info, manager);
        }
        return manager;
    }
}
