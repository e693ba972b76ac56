package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Plain stand-in for MPAndroidChart (not served): callbacks of the chart's drawing mode, which the stand-in, like the library's charts,
 * never enters.
 */
public interface OnDrawListener {

    void onEntryAdded(Entry entry);

    void onEntryMoved(Entry entry);

    void onDrawFinished(DataSet<?> dataSet);
}
