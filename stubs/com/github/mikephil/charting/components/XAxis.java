package com.github.mikephil.charting.components;

/**
 * Plain stand-in for MPAndroidChart (not served): the horizontal axis; the stand-in draws its
 * labels under the chart whatever the position.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    public void setPosition(XAxisPosition position) {
    }
}
