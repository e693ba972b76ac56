package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.highlight.Highlight;

/**
 * Plain stand-in for MPAndroidChart (not served): the chart's touch state: the gesture under way; nothing is highlighted.
 */
public class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    protected ChartGesture mLastGesture = ChartGesture.NONE;

    public void setLastGesture(ChartGesture gesture) {
        mLastGesture = gesture;
    }

    /**
     * The library keeps this; it is ignored here.
     */
    public void setLastHighlighted(Highlight highlight) {
    }

    public ChartGesture getLastGesture() {
        return mLastGesture;
    }
}
