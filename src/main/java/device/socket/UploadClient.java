package device.socket;

import android.content.Context;

import binder.ActivityBinder;

public final class UploadClient extends UploadClientBase {

    private static UploadClient instance;
    private Context context;
    
    private UploadClient(Context ctx) {
        super(ctx);
        context = ctx;
    }

    public static UploadClient getInstance(Context context) {
        if (null == instance) {
            ActivityBinder binder = ActivityBinder.swap(null);
            instance = new UploadClient(context.getApplicationContext());
            instance.init();

            ActivityBinder.swap(binder);
        }
        return instance;
    }

    private void init() {
        deviceClient = DeviceClient.getInstance(context);
    }
}
