package com.github.mikephil.charting.animation;

/**
 * Plain stand-in for MPAndroidChart (not served): the chart's animation phase; the stand-in draws without animating, at phase 1.
 */
public class ChartAnimator {

    public float getPhaseX() {
        return 1f;
    }

    public float getPhaseY() {
        return 1f;
    }
}
