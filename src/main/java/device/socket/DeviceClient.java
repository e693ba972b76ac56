/*
 * Keeps one lazily created DeviceClient built on the application context, so the singleton never
 * holds an Activity or other short-lived context.
 */
package device.socket;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceClient extends DeviceClientBase {

    private static DeviceClient instance;
    private Context context;

    private DeviceClient(Context ctx) {
        super(ctx);
        context = ctx;
    }

    public static DeviceClient getInstance(Context context) {
        if (null == instance) {
            // The AndroidAnnotations notifier is set to null while the instance is built and init
            // runs, and the previous notifier is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new DeviceClient(context.getApplicationContext());
            instance.init();

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
    }

}
