package com.welbetec.android.core.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welbetec.welbetec.plus.R;
import com.github.mikephil.charting.charts.LineChart;

import chart.ChartSettings;
import chart.LineEntry;
import chart.MapActions;
import chart.MapOptions;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import components.LimitLine;
import components.XAxis;
import components.YAxis;

import data.LineData;
import data.LineDataSet;

import formatter.IndexAxisValueFormatter;

import listener.ChartTouchListener;
import listener.OnChartGestureListener;

import utils.MPPointF;

import app.AppContextHolder;

public class BsLineChart
        extends LineChart
{
    List lines;
    ChartSettings settings;
    MapOptions selectionListener;
    List labels;
    int lastSelectedIndex;
    float xMax;
    float visibleRangeRatio;
    float offsetLeft;
    float offsetRight;
    float offsetTop;
    float offsetBottom;

    public BsLineChart(Context contex, AttributeSet attrs)
    {
        super(contex, attrs);

        this.lines = new ArrayList();
        this.labels = new ArrayList();

        this.offsetLeft = AppContextHolder.getDimension(R.dimen.x32);
        this.offsetRight = AppContextHolder.getDimension(R.dimen.x32);
        this.offsetTop = AppContextHolder.getDimension(R.dimen.x15);
        this.offsetBottom = AppContextHolder.getDimension(R.dimen.x15);

        setRenderer(new MapActions(this, this.t, this.s));
    }

    private LineDataSet createDataSet(List lines)
    {
        if (StringUtils.isEmptyList(lines)) {
            return null;
        }
        LineEntry firstItem = (LineEntry)lines.get(0);

        List values = new ArrayList();
        values.addAll(lines);

        LineDataSet set1 = new LineDataSet(values, "DataSet 1");

        set1.H0(this.settings.getLineWidth());
        set1.E0(this.settings.getCircleRadius());
        set1.n0(this.settings.isValueDrawn());
        set1.G0(this.settings.getFillAlpha());
        set1.o0(false);

        // The offset is applied only when values are drawn, shifting them 12 units up off the
        // line.
        if (this.settings.isValueDrawn()) {
            set1.p0(new MPPointF(0.0F, -12.0F));
        }
        // Line, circle and fill colours come from the first entry of each list, so each data set
        // has uniform colours.
        set1.m0(firstItem.getColor());
        set1.A0(firstItem.getCircleColor());
        set1.y0(1.0F);
        set1.D0(3.5F);

        set1.F0(firstItem.getFillColor());
        set1.B0(firstItem.getFillAlpha());
        set1.C0(2.3F);
        set1.q0(9.0F);

        set1.x0(10.0F, 5.0F, 0.0F);

        return set1;
    }

    /**
     * Out-of-range indexes clamp to the first or last entry; null is returned only when there are
     * no entries.
     */
    private LineEntry getEntry(int index) {
        if (StringUtils.isNotEmptyList(this.lines))
        {
            if (index < 0) {
                return (LineEntry)this.lines.get(0);
            }
            if (index >= this.lines.size()) {
                return (LineEntry)this.lines.get(this.lines.size() - 1);
            }
            return (LineEntry)this.lines.get(index);
        }
        return null;
    }

    private void resetChart() {
        if (!r()) {
            i();
        }
        this.lines.clear();
        this.labels.clear();
        this.xMax = 0.0F;
        this.lastSelectedIndex = 0;
        // The ratio is reset to 1, the value also reported for the last entry.
        this.visibleRangeRatio = 1.0F;

        getXAxis().H();

        getAxisLeft().J();
        getAxisRight().J();
    }

    private void configureAxes() {
        List highlightedEntryIndexes = new ArrayList();

        // Labels, highlights and the selection index come only from the first list, so the other
        // lists are assumed to line up with it index by index.
        for (int i = 0; i < this.lines.size(); i++) {
            LineEntry entry = (LineEntry)this.lines.get(i);
            if (entry != null) {
                this.labels.add(entry.getLabel());
                if (entry.isHighlighted()) highlightedEntryIndexes.add(Float.valueOf(i));
            }
        }
        XAxis xAxis = getXAxis();
        xAxis.V(XAxis.XAxisPosition.BOTTOM);
        xAxis.m();
        xAxis.l();
        xAxis.M(false);

        xAxis.R(new IndexAxisValueFormatter(this.labels));
        xAxis.O(1.0F);
        xAxis.i(10.0F);
        xAxis.h(Color.parseColor("#999999"));

        for (int i = 0; i < highlightedEntryIndexes.size(); i++) {
            LimitLine limitLine = new LimitLine(((Float)highlightedEntryIndexes.get(i)).floatValue(), "");
            limitLine.r(1.0F);
            limitLine.q(Color.parseColor("#CFD1D1"));
            limitLine.i(10.0F);
            xAxis.j(limitLine);
        }

        xAxis.N(true);

        YAxis leftAxis = getAxisLeft();
        YAxis rightAxis = getAxisRight();

        leftAxis.m();
        rightAxis.g(true);

        leftAxis.i(10.0F);
        leftAxis.h(Color.parseColor("#999999"));

        rightAxis.i(10.0F);
        rightAxis.h(Color.parseColor("#999999"));

        // Without startFromZero the y axis minimum is left to the chart.
        if (this.settings.isStartFromZero()) {
            leftAxis.L(0.0F);
            rightAxis.L(0.0F);
        }
    }

    private void setupGestures() {
        setTouchEnabled(true);
        setDragDecelerationEnabled(true);
        setDragDecelerationFrictionCoef(0.5F);
        setDoubleTapToZoomEnabled(false);
        setDragEnabled(true);
        setScaleEnabled(false);

        setOnChartGestureListener(new OnChartGestureListener()
        {
            public void h(MotionEvent me) {}

            public void g(MotionEvent me) {}

            public void f(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {}

            public void e(MotionEvent me, float dX, float dY)
            {
                BsLineChart lineChart = BsLineChart.this;
                float xMin = lineChart.getLowestVisibleX();
                float xMax = lineChart.getHighestVisibleX();

                // Position derived from the right edge of the visible range; its ratio to the last x value goes to the listener
                float position = lineChart.xMax - (lineChart.xMax - xMax) * 2.0F;
                lineChart.visibleRangeRatio = position / lineChart.xMax;

                int index = Math.round(position);
                // Only the lower bound is clamped; getEntry clamps the index on both ends, so a
                // negative index still maps to the first entry.
                if (lineChart.visibleRangeRatio < 0.0F) {
                    lineChart.visibleRangeRatio = 0.0F;
                }

                if (lineChart.getEntry(index) != null) {
                    lineChart.selectionListener.onLineHighlightRatioChanged(lineChart.getEntry(index), lineChart.visibleRangeRatio);
                }

                // The entry listener fires only when the rounded index changes, while the ratio
                // listener fires on every callback.
                if ((index != lineChart.lastSelectedIndex) && (lineChart.getEntry(index) != null))
                {
                    lineChart.selectionListener.onLineEntryHighlighted(lineChart.getEntry(index));
                    lineChart.lastSelectedIndex = index;
                }
            }

            public void d(MotionEvent me, float dX, float dY) {}

            public void c(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

            public void b(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

            public void a(MotionEvent me) {}
        });
    }

    private void disableDecorations()
    {
        getDescription().g(false);
        setDrawGridBackground(false);

        getLegend().g(false);

        ((LineData)getData()).s(false);

        // Setting the maximum and minimum to the same value fixes the visible x span, so the user
        // can only scroll, not zoom.
        setVisibleXRangeMaximum(this.settings.getVisibleRange());
        setVisibleXRangeMinimum(this.settings.getVisibleRange());
    }

    private void applyLabelCount() {
        Q(this.labels.size());
    }

    private void highlightLastEntry() {
        if (StringUtils.isNotEmptyList(this.lines))
        {
            LineEntry last = (LineEntry)this.lines.get(this.lines.size() - 1);
            this.selectionListener.onLineEntryHighlighted(last);
            this.selectionListener.onLineHighlightRatioChanged(last, 1.0F);
        }
    }

    /**
     * Each list becomes its own data set; empty or null lists are dropped rather than failing.
     */
    private void setDataSet(List<LineEntry>[] objs) {
        ArrayList dataSets = new ArrayList();
        for (List<LineEntry> lineArray : objs) {
            LineDataSet set1 = createDataSet(lineArray);
            if (set1 != null) {
                dataSets.add(set1);
            }
        }
        setData(new LineData(dataSets));
    }

    public void setChartData(ChartSettings settings, MapOptions selectionListener, List... entries) {
        resetChart();

        this.settings = settings;
        this.selectionListener = selectionListener;

        // Nothing is drawn unless the first list has entries, even when later lists are non-empty.
        if (StringUtils.isNotEmptyArray(entries)) {
            if (entries[0].size() > 0) {
                this.lines = entries[0];

                setupGestures();
                T(this.offsetLeft, this.offsetTop, this.offsetRight, this.offsetBottom);

                setDataSet(entries);

                configureAxes();
                disableDecorations();
                applyLabelCount();

                this.xMax = getXChartMax();
                // Starts at the last x index, matching highlightLastEntry, so the first scroll to
                // the end does not re-notify the same entry.
                this.lastSelectedIndex = Math.round(getXChartMax());
                V.a(null);

                highlightLastEntry();
            }
        }
    }

    public void setNoDataContent(String content)
    {
        setNoDataText(content);
        setNoDataTextColor(-7829368);
    }
}
