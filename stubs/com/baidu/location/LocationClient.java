package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Baidu location SDK and the phone's positioning (a device): start and
 * requestLocation hand the listeners the position of the setting "welbetec.location"
 * ("latitude,longitude,countryCode", default 39.9042,116.4074,cn) on the main thread; "none" is a
 * phone that gets no fix.
 */
public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void requestLocation() {
        if (!started) {
            return;
        }
        String setting = System.getProperty("welbetec.location", "39.9042,116.4074,cn");
        if ("none".equals(setting)) {
            return;
        }
        String[] parts = setting.split(",");
        BDLocation location = new BDLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                option.coorType, parts.length > 2 ? parts[2] : "");
        // One fix per call; scanSpan is never read, whereas the SDK repeats fixes every scanSpan
        // ms.
        handler.post(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
