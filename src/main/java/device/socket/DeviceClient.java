package device.socket;

import android.content.Context;

import binder.ActivityBinder;

public final class DeviceClient extends DeviceClientBase {

    private static DeviceClient instance;
    private Context context;

    private DeviceClient(Context ctx) {
        super(ctx);
        context = ctx;
    }

    public static DeviceClient getInstance(Context context) {
        if (null == instance) {
            ActivityBinder binder = ActivityBinder.swap(null);
            instance = new DeviceClient(context.getApplicationContext());
            instance.init();

            ActivityBinder.swap(binder);
        }
        return instance;
    }

    private void init() {
    }

}
