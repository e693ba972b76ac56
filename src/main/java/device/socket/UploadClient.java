/*
 * Keeps one lazily created UploadClient built on the application context, with the same notifier
 * swap as DeviceClient. init links it to the DeviceClient singleton, whose cache it uploads.
 */
package device.socket;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UploadClient extends UploadClientBase {

    private static UploadClient instance;
    private Context context;
    
    private UploadClient(Context ctx) {
        super(ctx);
        context = ctx;
    }

    public static UploadClient getInstance(Context context) {
        if (null == instance) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new UploadClient(context.getApplicationContext());
            instance.init();

            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init() {
        // Must run before startUpload, which reads the cached records through this field.
        deviceClient = DeviceClient.getInstance(context);
    }
}
