package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain stand-in for the Baidu map SDK (not served): the image, anchor and position of a marker.
 */
public final class MarkerOptions extends OverlayOptions {
    private BitmapDescriptor icon;
    private LatLng position;
    private float anchorX = 0.5f;
    private float anchorY = 1f;
    private Bundle extraInfo;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /**
     * The flag is ignored here. In Baidu's MarkerOptions it turns the marker's near-large,
     * far-small perspective effect on or off.
     */
    public MarkerOptions perspective(boolean perspective) {
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        if (icon == null || position == null) {
            throw new IllegalArgumentException("marker needs an icon and a position");
        }
        Marker marker = new Marker(icon, position, anchorX, anchorY);
        marker.extraInfo = extraInfo;
        return marker;
    }
}
