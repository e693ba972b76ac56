package com.github.mikephil.charting.components;

/**
 * Plain stand-in for MPAndroidChart (not served): the chart's legend (the stand-in draws none).
 */
public class Legend extends ComponentBase {
}
