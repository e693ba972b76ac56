package com.github.mikephil.charting.animation;

/**
 * Plain stand-in for MPAndroidChart (not served): the chart's animation state; the stand-in draws without animating.
 */
public class ChartAnimator {
}
