package app.ble;

import android.content.Context;

import app.session.DeviceStore;

/**
 * BLE UART client bound to a context, using the device state from {@link DeviceStore}.
 */
public final class BleUartSession extends BleUartClient {
    private Context context;
    private Object tag;

    private BleUartSession(Context context, Object tag) {
        this.context = context;
        this.tag = tag;
        initDeviceState();
    }

    /**
     * Each call builds a new session, but all of them share the DeviceStore state for the context.
     */
    public static BleUartSession create(Context context, Object tag) {
        return new BleUartSession(context, tag);
    }

    private void initDeviceState() {
        deviceState = DeviceStore.getInstance(context);
    }
}
