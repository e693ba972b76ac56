package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Plain stand-in for the Umeng push service (the served SDK does not load under Robolectric):
 * the app start is accepted and no messages come. Registering hands over this install's token,
 * made at random when the install first registers and kept in the app's preferences.
 */
public final class PushAgent {
    private static final String PREFS = "umeng_push";
    private static final String TOKEN = "device_token";
    private static PushAgent instance;

    private final SharedPreferences preferences;

    private PushAgent(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void register(IUmengRegisterCallback callback) {
        String token = preferences.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(TOKEN, token).apply();
        }
        // This calls back at once on the caller's thread, while Umeng answers asynchronously once
        // registration is done.
        callback.onSuccess(token);
    }
}
