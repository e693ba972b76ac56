package com.xuhao.android.libsocket.sdk.bean;

/**
 * Replacement for OkSocket 1.x (not served), called members only: something to send, as bytes.
 */
public interface ISendable {
    byte[] parse();
}
