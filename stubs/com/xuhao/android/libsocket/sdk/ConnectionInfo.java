package com.xuhao.android.libsocket.sdk;

import java.util.Objects;

/**
 * Replacement for OkSocket 1.x (not served), called members only: the address to connect to.
 */
public final class ConnectionInfo {
    private final String ip;
    private final int port;

    public ConnectionInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConnectionInfo && ((ConnectionInfo) o).port == port && Objects.equals(((ConnectionInfo) o).ip, ip);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ip, port);
    }

    @Override
    public String toString() {
        return "ConnectionInfo{ip='" + ip + "', port=" + port + "}";
    }
}
