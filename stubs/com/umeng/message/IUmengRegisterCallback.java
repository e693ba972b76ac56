package com.umeng.message;

/**
 * Stand-in for the Umeng push service's registration callback: success hands over the device
 * token.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);
}
