package com.umeng.message;

import android.content.Context;

/**
 * Plain stand-in for the Umeng push service (the served SDK does not load under Robolectric):
 * the app start is accepted and no messages come.
 */
public final class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }
}
