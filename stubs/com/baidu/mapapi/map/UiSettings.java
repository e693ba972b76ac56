package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK (not served): which gestures the map view follows.
 */
public class UiSettings {
    /**
     * This MapView reads only the scroll flag, while Baidu's map also obeys the rotate, overlook
     * and zoom flags.
     */
    boolean rotateGestures = true;
    boolean compass = true;
    boolean overlookingGestures = true;
    boolean scrollGestures = true;
    boolean zoomGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }
}
