/*
 * Turns DeviceState into one lazily built instance per process that holds the application context;
 * later calls return the same object and ignore their context argument.
 */
package app.session;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceStore extends DeviceState
{

    private static DeviceStore instance;
    private Context appContext;

    private DeviceStore(Context context)
    {
        this.appContext = context;
    }

    public static DeviceStore getInstance(Context context)
    {
        if (instance == null)
        {
            // The current view-change notifier is set aside while the store is built and
            // initialized, then restored, so creation runs with no notifier installed.
            OnViewChangedNotifier binder = OnViewChangedNotifier.replaceNotifier(null);
            instance = new DeviceStore(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(binder);
        }
        return instance;
    }

    private void initialize()
    {
    }
}
