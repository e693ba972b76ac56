/*
 * Binds the provisioner to the DeviceStore for the given context and defers each result poll by
 * 2000 ms on the UI thread.
 */
package app.ble;

import android.content.Context;

import app.session.DeviceStore;
import org.androidannotations.api.UiThreadExecutor;

public final class DelayedProvisioner extends BleWifiProvisioner {
    private Context context;
    private Object host;

    private DelayedProvisioner(Context context, Object host) {
        this.context = context;
        this.host = host;
        initDeviceState();
    }

    public static DelayedProvisioner create(Context context, Object host) {
        return new DelayedProvisioner(context, host);
    }

    private void initDeviceState() {
        deviceState = DeviceStore.getInstance(context);
    }

    @Override
    public void queryWifiConfigResult() {
        // Because the parent's repoll calls this override virtually, every repoll for status 1 or
        // 8 also waits two seconds.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                DelayedProvisioner.super.queryWifiConfigResult();
            }
        }, 2000L);
    }
}
