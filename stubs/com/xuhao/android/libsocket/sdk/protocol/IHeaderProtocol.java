package com.xuhao.android.libsocket.sdk.protocol;

import java.nio.ByteOrder;

/**
 * Replacement for OkSocket 1.x (not served), called members only: how long a message's header is
 * and the body length it announces.
 */
public interface IHeaderProtocol {
    int getHeaderLength();

    int getBodyLength(byte[] header, ByteOrder byteOrder);
}
