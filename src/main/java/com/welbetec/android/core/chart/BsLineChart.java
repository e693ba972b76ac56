/*
 * Draws one or more lines from lists of ChartEntry items with a custom renderer and tells a
 * ChartSelectionListener which point of the first list a drag has moved to. setChartData clears
 * the old state and needs a non-empty first list. It then sets up gestures, builds one data set
 * per list, styles the axes, turns off decorations and sets the value count, in that order. Only
 * the first list feeds labels, limit lines and selection. The translate callback reads the shared
 * xMax, lastSelectedIndex and that list to pick an index and report it. Later lists are drawn but
 * never reported.
 */
package com.welbetec.android.core.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welbetec.welbetec.plus.R;
import com.github.mikephil.charting.charts.LineChart;

import chart.ChartConfig;
import chart.ChartEntry;
import chart.ChartSelectionListener;
import chart.BsLineChartRenderer;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import com.github.mikephil.charting.utils.MPPointF;

import app.AppContextHolder;

public class BsLineChart
        extends LineChart
{
    /**
     * First list passed to setChartData; getEntry, labels and limit lines use only this list.
     */
    List lines;
    ChartConfig settings;
    ChartSelectionListener selectionListener;
    List labels;
    /**
     * Holds the raw rounded position last reported through onLineEntrySelected, which may lie
     * outside the list.
     */
    int lastSelectedIndex;
    /**
     * Axis maximum read after the data is set; 0 until then, which the translate callback treats
     * as a single point.
     */
    float xMax;
    float visibleRangeRatio;
    /**
     * Fixed viewport offsets in pixels from dimension resources; setViewPortOffsets makes the
     * chart use them instead of computing its own margins.
     */
    float offsetLeft;
    float offsetRight;
    float offsetTop;
    float offsetBottom;

    public BsLineChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.lines = new ArrayList();
        this.labels = new ArrayList();

        this.offsetLeft = AppContextHolder.getDimension(R.dimen.x32);
        this.offsetRight = AppContextHolder.getDimension(R.dimen.x32);
        this.offsetTop = AppContextHolder.getDimension(R.dimen.x15);
        this.offsetBottom = AppContextHolder.getDimension(R.dimen.x15);

        // The renderer gets this chart's own animator and viewport handler, so it draws with the
        // chart's current transform and animation.
        setRenderer(new BsLineChartRenderer(this, this.mAnimator, this.mViewPortHandler));
    }

    /**
     * Shape, width and sizes come from the settings; colors, fill and dashing come from the list's
     * first entry and apply to the whole line. An empty list gives null.
     */
    private LineDataSet createDataSet(List lines)
    {
        if (StringUtils.isEmptyList(lines)) {
            return null;
        }
        ChartEntry firstItem = (ChartEntry)lines.get(0);

        List values = new ArrayList();
        // Copied into a new list, so the data set does not share the list passed in.
        values.addAll(lines);

        LineDataSet dataSet = new LineDataSet(values, "DataSet 1");

        dataSet.setMode(this.settings.getLineMode());
        dataSet.setLineWidth(this.settings.getLineWidth());
        dataSet.setCircleRadius(this.settings.getCircleRadius());
        dataSet.setDrawIcons(this.settings.isValueDrawn());
        dataSet.setDrawFilled(this.settings.isFillDrawn());
        dataSet.setHighlightEnabled(false);

        if (this.settings.isValueDrawn()) {
            // Icons are drawn 12 units above each point.
            dataSet.setIconsOffset(new MPPointF(0.0F, -12.0F));
        }
        dataSet.setColor(firstItem.getColor());
        dataSet.setCircleColor(firstItem.getCircleColor());
        dataSet.setHighlightLineWidth(1.0F);
        dataSet.setCubicIntensity(3.5F);

        dataSet.setFillColor(firstItem.getFillColor());
        dataSet.setFillAlpha(firstItem.getFillAlpha());
        dataSet.setCircleHoleRadius(2.3F);
        dataSet.setValueTextSize(9.0F);

        // Only the max and min bands of the daily charts are dashed.
        if (firstItem.isDashed()) {
            // Dash length 10, gap 5, no phase offset.
            dataSet.enableDashedLine(10.0F, 5.0F, 0.0F);
        }

        return dataSet;
    }

    private ChartEntry getEntry(int index) {
        if (StringUtils.isNotEmptyList(this.lines))
        {
            // Out-of-range indexes are clamped: below 0 gives the first entry, past the end gives
            // the last; only an empty list gives null.
            if (index < 0) {
                return (ChartEntry)this.lines.get(0);
            }
            if (index >= this.lines.size()) {
                return (ChartEntry)this.lines.get(this.lines.size() - 1);
            }
            return (ChartEntry)this.lines.get(index);
        }
        return null;
    }

    private void resetChart() {
        if (!isEmpty()) {
            clear();
        }
        // A new list, so the caller's first list, which the chart held, stays as it is.
        this.lines = new ArrayList();
        this.labels.clear();
        this.xMax = 0.0F;
        this.lastSelectedIndex = 0;
        // Reset to 1.0, the ratio of the last entry, until a drag changes it.
        this.visibleRangeRatio = 1.0F;

        getXAxis().removeAllLimitLines();

        // Minimums are cleared because configureAxes sets them only when the config starts from
        // zero; without this, a zero minimum from an earlier call would stay.
        getAxisLeft().resetAxisMinimum();
        getAxisRight().resetAxisMinimum();
    }

    private void configureAxes() {
        // Positions of highlighted entries of the first list as floats, used as the x values of
        // vertical limit lines.
        List highlightedEntryIndexes = new ArrayList();

        for (int i = 0; i < this.lines.size(); i++) {
            ChartEntry entry = (ChartEntry)this.lines.get(i);
            if (entry != null) {
                this.labels.add(entry.getLabel());
                if (entry.isHighlighted()) highlightedEntryIndexes.add(Float.valueOf(i));
            }
        }
        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.disableGridDashedLine();
        xAxis.disableAxisLineDashedLine();
        xAxis.setDrawGridLines(false);

        xAxis.setValueFormatter(new IndexAxisValueFormatter(this.labels));
        xAxis.setGranularity(1.0F);
        xAxis.setTextSize(10.0F);
        xAxis.setTextColor(Color.parseColor("#999999"));

        for (int i = 0; i < highlightedEntryIndexes.size(); i++) {
            // Example: with seven points and the last highlighted, a grey vertical line is drawn
            // at x = 6 behind the lines.
            LimitLine limitLine = new LimitLine(((Float)highlightedEntryIndexes.get(i)).floatValue(), "");
            limitLine.setLineWidth(1.0F);
            limitLine.setLineColor(Color.parseColor("#CFD1D1"));
            limitLine.setTextSize(10.0F);
            xAxis.addLimitLine(limitLine);
        }

        xAxis.setDrawLimitLinesBehindData(true);

        YAxis leftAxis = getAxisLeft();
        YAxis rightAxis = getAxisRight();

        leftAxis.disableGridDashedLine();
        rightAxis.setEnabled(true);

        leftAxis.setTextSize(10.0F);
        leftAxis.setTextColor(Color.parseColor("#999999"));

        rightAxis.setTextSize(10.0F);
        rightAxis.setTextColor(Color.parseColor("#999999"));

        // Otherwise the axes fit their minimum to the data, so lines need not start at zero.
        if (this.settings.isStartFromZero()) {
            leftAxis.setAxisMinimum(0.0F);
            rightAxis.setAxisMinimum(0.0F);
        }
    }

    private void setupGestures() {
        // Dragging is on and scaling off, so the width fixed in disableDecorations stays the same
        // and only scrolling changes what shows.
        setTouchEnabled(true);
        setDragDecelerationEnabled(true);
        setDragDecelerationFrictionCoef(0.5F);
        setDoubleTapToZoomEnabled(false);
        setDragEnabled(true);
        setScaleEnabled(false);

        setOnChartGestureListener(new OnChartGestureListener()
        {
            public void onChartSingleTapped(MotionEvent me) {}

            public void onChartDoubleTapped(MotionEvent me) {}

            public void onChartFling(MotionEvent me, MotionEvent me2, float velocityX, float velocityY) {}

            public void onChartTranslate(MotionEvent me, float dX, float dY)
            {
                BsLineChart lineChart = BsLineChart.this;
                float highestVisibleX = lineChart.getHighestVisibleX();

                // Position derived from the right edge of the visible range; its ratio to the last x value goes to the listener
                float position = lineChart.xMax - (lineChart.xMax - highestVisibleX) * 2.0F;
                // A single point per line has no range; it reports the ratio of the last entry.
                lineChart.visibleRangeRatio = lineChart.xMax > 0.0F ? position / lineChart.xMax : 1.0F;

                // Example: xMax 6 and highestVisibleX 5 give position 6 - 2 * 1 = 4, a ratio of
                // about 0.67 and index 4; highestVisibleX 2 gives position -2, a ratio of 0, and
                // the first entry through getEntry.
                int index = Math.round(position);
                if (lineChart.visibleRangeRatio < 0.0F) {
                    lineChart.visibleRangeRatio = 0.0F;
                }

                // Reported on every translate step, even when the index is unchanged.
                if (lineChart.getEntry(index) != null) {
                    lineChart.selectionListener.onLineEntryMoved(lineChart.getEntry(index), lineChart.visibleRangeRatio);
                }

                // Reported only when the index changes, so a drag that stays on one point does not
                // repeat the selection.
                if ((index != lineChart.lastSelectedIndex) && (lineChart.getEntry(index) != null))
                {
                    lineChart.selectionListener.onLineEntrySelected(lineChart.getEntry(index));
                    lineChart.lastSelectedIndex = index;
                }
            }

            public void onChartScale(MotionEvent me, float dX, float dY) {}

            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {}

            public void onChartLongPressed(MotionEvent me) {}
        });
    }

    /**
     * Must run after setDataSet: getData() is cast and used here and is null before any data is
     * set.
     */
    private void disableDecorations()
    {
        getDescription().setEnabled(false);
        setDrawGridBackground(false);

        getLegend().setEnabled(false);

        ((LineData)getData()).setDrawValues(false);

        // Minimum and maximum are the same value, so the view always spans exactly that many x
        // units.
        setVisibleXRangeMaximum(this.settings.getVisibleRange());
        setVisibleXRangeMinimum(this.settings.getVisibleRange());
    }

    private void applyLabelCount() {
        // Equals the number of non-null entries of the first list, since configureAxes filled
        // labels just before.
        setMaxVisibleValueCount(this.labels.size());
    }

    private void highlightLastEntry() {
        if (StringUtils.isNotEmptyList(this.lines))
        {
            // Reports the first list's last entry as selected and at ratio 1.0, as if the view sat
            // at the right end.
            ChartEntry last = (ChartEntry)this.lines.get(this.lines.size() - 1);
            this.selectionListener.onLineEntrySelected(last);
            this.selectionListener.onLineEntryMoved(last, 1.0F);
        }
    }

    /**
     * Each list becomes its own data set in array order; empty lists are skipped, so the data sets
     * can be fewer than the lists.
     */
    private void setDataSet(List<ChartEntry>[] lists) {
        ArrayList dataSets = new ArrayList();
        for (List<ChartEntry> lineArray : lists) {
            LineDataSet dataSet = createDataSet(lineArray);
            if (dataSet != null) {
                dataSets.add(dataSet);
            }
        }
        setData(new LineData(dataSets));
    }

    /**
     * Keeps the first list itself as lines, so its indexes must match the label positions. An
     * empty array or an empty first list stops after resetChart, storing only the settings and
     * listener.
     */
    public void setChartData(ChartConfig settings, ChartSelectionListener selectionListener, List... entries) {
        resetChart();

        this.settings = settings;
        this.selectionListener = selectionListener;

        if (StringUtils.isNotEmptyArray(entries)) {
            if (entries[0].size() > 0) {
                this.lines = entries[0];

                setupGestures();
                setViewPortOffsets(this.offsetLeft, this.offsetTop, this.offsetRight, this.offsetBottom);

                setDataSet(entries);

                configureAxes();
                disableDecorations();
                applyLabelCount();

                this.xMax = getXChartMax();
                // Starting from the rounded axis maximum means a drag that begins at that position
                // does not select again the entry that highlightLastEntry has just reported.
                this.lastSelectedIndex = Math.round(getXChartMax());
                // Clears the touch listener's stored highlight left over from earlier data.
                mChartTouchListener.setLastHighlighted(null);

                highlightLastEntry();
            }
        }
    }

    /**
     * Drops the data, so the no-data text shows.
     */
    public void showNoData() {
        clear();
    }

    public void setNoDataContent(String content)
    {
        // Text and gray color apply whenever the chart has no data, such as after showNoData.
        setNoDataText(content);
        setNoDataTextColor(Color.GRAY);
    }
}
