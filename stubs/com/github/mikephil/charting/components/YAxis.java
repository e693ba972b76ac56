package com.github.mikephil.charting.components;

/**
 * Plain stand-in for MPAndroidChart (not served): a vertical axis; space above and below the data in percent of the range.
 */
public class YAxis extends AxisBase {
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        // MPAndroidChart instead moves both ends out by 1.
        if (range == 0f) {
            range = Math.max(1f, Math.abs(dataMax));
        }
        mAxisMinimum = mCustomAxisMin ? mAxisMinimum : dataMin - range * mSpacePercentBottom / 100f;
        mAxisMaximum = dataMax + range * mSpacePercentTop / 100f;
    }
}
