package com.xuhao.android.libsocket.sdk.connection;

import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;

/**
 * Replacement for OkSocket 1.x (not served), called members only: one TCP connection.
 */
public interface IConnectionManager {
    OkSocketOptions getOption();

    void option(OkSocketOptions options);

    void registerReceiver(SocketActionAdapter adapter);

    AbsReconnectionManager getReconnectionManager();

    void connect();

    void disconnect();

    void send(ISendable sendable);

    boolean isConnect();
}
