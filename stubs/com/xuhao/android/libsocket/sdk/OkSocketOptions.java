package com.xuhao.android.libsocket.sdk;

import com.xuhao.android.libsocket.sdk.connection.AbsReconnectionManager;
import com.xuhao.android.libsocket.sdk.connection.DefaultReconnectManager;
import com.xuhao.android.libsocket.sdk.protocol.IHeaderProtocol;

import java.nio.ByteOrder;

/**
 * Replacement for OkSocket 1.x (not served), called members only: the read byte order, read chunk size,
 * header protocol, largest message, reconnection and connect timeout of a connection.
 */
public final class OkSocketOptions {
    private ByteOrder readByteOrder = ByteOrder.BIG_ENDIAN;
    private int readSingleTimeBufferBytes = 50;
    /**
     * This is null unless set, unlike OkSocket, which has a default header protocol. Without one,
     * the read loop fails and the connection drops with a ReadException.
     */
    private IHeaderProtocol headerProtocol;
    private AbsReconnectionManager reconnectionManager = new DefaultReconnectManager();
    private int maxReadDataMB = 10;
    private int connectTimeoutSecond = 3;

    public static OkSocketOptions getDefault() {
        return new OkSocketOptions();
    }

    public ByteOrder getReadByteOrder() {
        return readByteOrder;
    }

    public int getReadSingleTimeBufferBytes() {
        return readSingleTimeBufferBytes;
    }

    public IHeaderProtocol getHeaderProtocol() {
        return headerProtocol;
    }

    public AbsReconnectionManager getReconnectionManager() {
        return reconnectionManager;
    }

    public int getMaxReadDataMB() {
        return maxReadDataMB;
    }

    public int getConnectTimeoutSecond() {
        return connectTimeoutSecond;
    }

    public static class Builder {
        private final OkSocketOptions options = new OkSocketOptions();

        public Builder(OkSocketOptions from) {
            options.readByteOrder = from.readByteOrder;
            options.readSingleTimeBufferBytes = from.readSingleTimeBufferBytes;
            options.headerProtocol = from.headerProtocol;
            options.reconnectionManager = from.reconnectionManager;
            options.maxReadDataMB = from.maxReadDataMB;
            options.connectTimeoutSecond = from.connectTimeoutSecond;
        }

        public Builder setReadByteOrder(ByteOrder order) {
            options.readByteOrder = order;
            return this;
        }

        /** Messages go out as the app's sendables give their bytes, so the write order is not kept. */
        public Builder setWriteOrder(ByteOrder order) {
            return this;
        }

        public Builder setReadSingleTimeBufferBytes(int bytes) {
            options.readSingleTimeBufferBytes = bytes;
            return this;
        }

        public Builder setHeaderProtocol(IHeaderProtocol protocol) {
            options.headerProtocol = protocol;
            return this;
        }

        public Builder setReconnectionManager(AbsReconnectionManager manager) {
            options.reconnectionManager = manager;
            return this;
        }

        public Builder setMaxReadDataMB(int megabytes) {
            options.maxReadDataMB = megabytes;
            return this;
        }

        public OkSocketOptions build() {
            return options;
        }
    }
}
