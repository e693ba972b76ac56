package analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import config.AppConfig;

/**
 * Starts Umeng analytics and push once the user has consented; the push token is stored for the
 * profile load to register.
 */
public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    /**
     * Registration finishes later, in the callback.
     */
    public static void init(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Only a successful registration stores a token. On failure, the stored one stays
                // as it was.
                AppConfig.setDeviceToken(deviceToken);
            }
        });
    }
}
