package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.LineData;

/**
 * Plain stand-in for MPAndroidChart (not served): what a line renderer reads from its chart.
 */
public interface LineDataProvider {

    LineData getLineData();
}
