package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Plain stand-in for MPAndroidChart (not served): draws each bar from 0 to its value, the data's bar width wide.
 */
public class BarChartRenderer extends DataRenderer {
    protected final BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas canvas) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        float half = data.getBarWidth() / 2f;
        ViewPortHandler vp = mViewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            // Each bar of a set takes the set's one color, where MPAndroidChart gives the bars
            // their own colors when the set has several.
            mRenderPaint.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                if (!Float.isNaN(e.getY())) {
                    canvas.drawRect(vp.xPixel(e.getX() - half), vp.yPixel(Math.max(0f, e.getY())),
                            vp.xPixel(e.getX() + half), vp.yPixel(Math.min(0f, e.getY())), mRenderPaint);
                }
            }
        }
    }
}
