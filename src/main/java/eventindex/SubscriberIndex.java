/*
 * Builds, once at class load, a static table that tells EventBus which handler methods each listed
 * subscriber class has, so registration reads these entries instead of scanning the class for
 * annotated methods. The static block calls putIndex once per subscriber class, and each entry
 * lists the method name, event type and optional thread mode of every handler. EventBus then calls
 * getSubscriberInfo with a class being registered and gets that class's entry, or null when the
 * class is not listed. The map is written only during class initialization and only read
 * afterwards.
 */
package eventindex;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import event.ConnectEvent;
import event.ConnectionEvent;
import event.DeviceEvent;
import event.DeviceListEvent;
import event.ExportEvent;
import event.MapEvent;
import event.StatusEvent;

/** Maps each subscriber class to the event methods it registers with EventBus. */
public class SubscriberIndex implements org.greenrobot.eventbus.meta.SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a subclass of a listed class gets no entry of its
     * own from this map.
     */
    private static final Map<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Filled completely inside this static block before any lookup can run, because class
        // initialization finishes before getSubscriberInfo can be called.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, org.greenrobot.eventbus.meta.SubscriberInfo>();

        // The true argument tells EventBus to go on to the superclass when collecting handlers,
        // and each SubscriberMethodInfo names a method by name and parameter type, which the
        // library resolves on that class when it registers. Renaming an onEvent method or changing
        // its parameter type therefore means changing its entry here too. ThreadMode.MAIN delivers
        // these three events on the main thread.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.main.DeviceListFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", MapEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", DeviceListEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", DeviceEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.rain.RainSetupCongratulationsFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
        }));

        // This fragment has a single handler, for ConnectionEvent on the main thread; every
        // registered subscriber listed with ConnectionEvent, here or below, receives each one
        // posted.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.scope.ScopeWiFiPasswordFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.detail.ScopeDetailActivity.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", DeviceEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", DeviceListEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.spot.SpotDeviceNameFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
        }));

        // Only the first two handlers name ThreadMode.MAIN; StatusEvent and ExportEvent use the
        // constructor without a thread mode, which gives the library's default POSTING mode, so
        // they run on whatever thread posts the event.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.ExportOfflineFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", StatusEvent.class),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ExportEvent.class),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.scope.ScopeDeviceNameFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.rain.RainDeviceNameFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.FactoryResetFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.spot.SpotSetupCongratulationsFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.detail.RainDetailActivity.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", DeviceEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so DeviceEvent reaches this activity on the posting thread,
        // unlike the detail activities and list fragment, which receive DeviceEvent on the main
        // thread.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.DrawerMainActivity.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", DeviceEvent.class),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.rain.RainSetupFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.scope.ScopeIpConfigFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.spot.SpotConnectionFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.rain.RainConnectionFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
        }));

        // MapEvent is also listed for DeviceListFragment above, so a posted MapEvent reaches both
        // classes when both are registered.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.main.DeviceMapBaiduFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", MapEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.scope.ScopeConnectionFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.detail.WeatherDetailActivity.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", DeviceEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.HardResetFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.spot.SpotSetupFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
        }));

        // The order of the putIndex calls does not affect lookups, since each class is its own
        // key; adding a class twice would keep only the later call.
        putIndex(new org.greenrobot.eventbus.meta.SimpleSubscriberInfo(com.welbetec.android.modules.setup.scope.ScopeSetupFragment.class,
                true, new org.greenrobot.eventbus.meta.SubscriberMethodInfo[] {
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectionEvent.class, ThreadMode.MAIN),
            new org.greenrobot.eventbus.meta.SubscriberMethodInfo("onEvent", ConnectEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second call with the same subscriber class replaces the earlier entry, because HashMap.put
     * overwrites an existing key.
     */
    private static void putIndex(org.greenrobot.eventbus.meta.SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus when a subscriber registers; a null result makes the library try its
     * other indexes or fall back to finding the handlers by reflection.
     */
    @Override
    public org.greenrobot.eventbus.meta.SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        org.greenrobot.eventbus.meta.SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return exactly what the map lookup gave, including null for a class that
        // was never passed to putIndex.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
