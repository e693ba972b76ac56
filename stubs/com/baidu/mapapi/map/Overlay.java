package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Plain stand-in for the Baidu map SDK (not served): something drawn on the map.
 */
public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public boolean isRemoved() {
        return map == null;
    }
}
