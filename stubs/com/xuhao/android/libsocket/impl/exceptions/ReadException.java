package com.xuhao.android.libsocket.impl.exceptions;

/**
 * Replacement for OkSocket 1.x (not served), called members only: reading from the socket failed
 * or the peer closed it.
 */
public class ReadException extends RuntimeException {

    public ReadException(String message) {
        super(message);
    }

    public ReadException(Throwable cause) {
        super(cause);
    }
}
