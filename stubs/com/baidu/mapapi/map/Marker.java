package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain stand-in for the Baidu map SDK (not served): an image pinned to a point, its anchor at
 * the point.
 */
public final class Marker extends Overlay {
    private BitmapDescriptor icon;
    private final LatLng position;
    final float anchorX;
    final float anchorY;

    Marker(BitmapDescriptor icon, LatLng position, float anchorX, float anchorY) {
        this.icon = icon;
        this.position = position;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (map != null) {
            map.redraw();
        }
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
