package com.github.mikephil.charting.utils;

/**
 * Plain stand-in for MPAndroidChart (not served): a point or offset in dp.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
