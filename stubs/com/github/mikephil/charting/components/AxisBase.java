package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for MPAndroidChart (not served): an axis: its range (from the data unless a minimum or maximum is set), limit lines,
 * label step and label formatter. The maximum always comes from the data, and no grid is drawn.
 */
public abstract class AxisBase extends ComponentBase {
    public float mAxisMinimum;
    public float mAxisMaximum;
    protected boolean mCustomAxisMin;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    protected boolean mDrawLimitLineBehindData;
    protected float mGranularity = 1f;
    protected ValueFormatter mAxisValueFormatter;

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void resetAxisMinimum() {
        mCustomAxisMin = false;
    }

    /**
     * Does nothing here; MPAndroidChart clears a set maximum.
     */
    public void resetAxisMaximum() {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLineBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLineBehindData;
    }

    public void disableGridDashedLine() {
    }

    public void disableAxisLineDashedLine() {
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /** The label of a value: the formatter's, else the number. */
    public String label(float value) {
        return mAxisValueFormatter != null ? mAxisValueFormatter.getFormattedValue(value) : String.valueOf(Math.round(value));
    }

    /** Takes the data's range, the minimum only unless one was set. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomAxisMin) {
            mAxisMinimum = dataMin;
        }
        // A zero range stays zero here; MPAndroidChart widens it by 1 each way.
        mAxisMaximum = dataMax;
    }
}
