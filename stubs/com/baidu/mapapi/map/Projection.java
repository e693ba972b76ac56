package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Plain stand-in for the Baidu map SDK (not served): Web Mercator between coordinates and the
 * map view's pixels, following the map's current centre and zoom.
 */
public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize(map.zoom);
        double x = mercatorX(latLng.longitude) * size - mercatorX(map.target.longitude) * size;
        double y = mercatorY(latLng.latitude) * size - mercatorY(map.target.latitude) * size;
        return new Point((int) Math.round(x + map.viewWidth() / 2.0), (int) Math.round(y + map.viewHeight() / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize(map.zoom);
        double x = mercatorX(map.target.longitude) + (point.x - map.viewWidth() / 2.0) / size;
        double y = mercatorY(map.target.latitude) + (point.y - map.viewHeight() / 2.0) / size;
        return new LatLng(latitude(y), x * 360 - 180);
    }

    /** World width in pixels at a zoom level: 256 at level 0, doubling with each level. */
    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** 0 at 180°W, 1 at 180°E. */
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** 0 at the north edge of the Mercator square, 1 at the south edge. */
    static double mercatorY(double latitude) {
        double rad = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return (1 - Math.log(Math.tan(rad) + 1 / Math.cos(rad)) / Math.PI) / 2;
    }

    static double latitude(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }
}
