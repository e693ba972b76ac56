package com.umeng.analytics;

import android.content.Context;

/**
 * Plain stand-in for the Umeng analytics service (the served SDK does not load under Robolectric):
 * page starts and ends are accepted and nothing is sent.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }
}
