package com.github.mikephil.charting.data;

/**
 * Plain stand-in for MPAndroidChart (not served): the value of one bar.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
