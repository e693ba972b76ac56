/*
 * Draws one series of bars from BarChartEntry items and tells a ChartSelectionListener which entry
 * a drag has moved to. setChartData is the entry point. It first clears the previous state, then
 * sets up gestures, installs the data set, styles the axes, turns off decorations and sets the
 * value count, in that order. The entries list, labels, xMax and lastSelectedIndex are shared
 * between that setup and the translate callback. The callback turns the visible range into an
 * index and looks it up through getEntry.
 */
package com.welbetec.android.core.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welbetec.welbetec.plus.R;
import com.github.mikephil.charting.charts.BarChart;

import app.AppContextHolder;

import chart.BarChartEntry;
import chart.ChartConfig;
import chart.ChartSelectionListener;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class BsBarChart
        extends BarChart
{
    /**
     * Holds the raw rounded position last reported through onBarEntrySelected, which may lie
     * outside the list; a selection is reported only when a new position differs from it.
     */
    int lastSelectedIndex;
    /**
     * Entries of the current data in the caller's order; labels, limit lines and getEntry all
     * index this list by position.
     */
    List entries;
    ChartConfig settings;
    /**
     * Axis maximum read after the data is set; the translate callback measures positions against
     * it.
     */
    float xMax;
    /**
     * Last ratio passed to onBarEntryMoved, clamped below at 0.
     */
    float visibleRangeRatio;
    ChartSelectionListener selectionListener;
    /**
     * Labels of the non-null entries, refilled on each setChartData; IndexAxisValueFormatter shows
     * the label at position x, so a label sits under its bar when each entry's x equals its list
     * index.
     */
    List labels;
    /**
     * Fixed viewport offsets in pixels from dimension resources; setViewPortOffsets makes the
     * chart use them instead of computing its own margins.
     */
    float offsetLeft;
    float offsetRight;
    float offsetTop;
    float offsetBottom;

    public BsBarChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.entries = new ArrayList();
        this.labels = new ArrayList();

        this.offsetLeft = AppContextHolder.getDimension(R.dimen.x32);
        this.offsetRight = AppContextHolder.getDimension(R.dimen.x32);
        this.offsetTop = AppContextHolder.getDimension(R.dimen.x15);
        this.offsetBottom = AppContextHolder.getDimension(R.dimen.x15);
    }

    private BarDataSet createDataSet(List vals)
    {
        // An empty list gives null, so setDataSet leaves the data set out.
        if (StringUtils.isEmptyList(vals)) { return null;
        }
        BarChartEntry firstItem = (BarChartEntry)vals.get(0);

        // Copied into a new list, so the data set does not share the list passed in.
        List values = new ArrayList();
        values.addAll(vals);

        BarDataSet dataSet = new BarDataSet(values, "DataSet 1");

        dataSet.setDrawIcons(this.settings.isValueDrawn());
        dataSet.setHighlightEnabled(false);
        // All bars take the first entry's color.
        dataSet.setColor(firstItem.getColor());
        dataSet.setValueTextSize(9.0F);

        return dataSet;
    }

    private BarChartEntry getEntry(int index)
    {
        // Out-of-range indexes are clamped: below 0 gives the first entry, past the end gives the
        // last; only an empty list gives null.
        if (StringUtils.isNotEmptyList(this.entries))
        {
            if (index < 0) {
                return (BarChartEntry)this.entries.get(0);
            }
            if (index >= this.entries.size()) {
                return (BarChartEntry)this.entries.get(this.entries.size() - 1);
            }
            return (BarChartEntry)this.entries.get(index);
        }
        return null;
    }

    private void resetChart() {
        if (!isEmpty()) {
            clear();
        }
        // A new list, so the caller's entries, which the chart held, stay as they are.
        this.entries = new ArrayList();
        this.labels.clear();
        this.xMax = 0.0F;
        // Set again to the rounded axis maximum once setChartData has data.
        this.lastSelectedIndex = 0;

        getXAxis().removeAllLimitLines();

        getAxisLeft().resetAxisMaximum();
        getAxisRight().resetAxisMaximum();
    }

    private void configureAxes() {
        // Positions of highlighted entries as floats, used as the x values of vertical limit
        // lines.
        List highlightedEntryIndexes = new ArrayList();

        for (int i = 0; i < this.entries.size(); i++) {
            BarChartEntry entry = (BarChartEntry)this.entries.get(i);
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
        xAxis.removeAllLimitLines();

        for (int i = 0; i < highlightedEntryIndexes.size(); i++) {
            // Example: with entries at 0..6 and entry 6 highlighted, a grey vertical line is drawn
            // at x = 6 behind the bars.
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

        // Leaves 30 percent of the axis range free above the tallest bar.
        if (this.settings.hasExtraSpacing()) {
            leftAxis.setSpaceTop(30.0F);
            rightAxis.setSpaceTop(30.0F);
        }
        // Both axes start at zero, so bars grow from the baseline.
        leftAxis.setAxisMinimum(0.0F);
        rightAxis.setAxisMinimum(0.0F);

        leftAxis.setTextSize(10.0F);
        leftAxis.setTextColor(Color.parseColor("#999999"));

        rightAxis.setTextSize(10.0F);
        rightAxis.setTextColor(Color.parseColor("#999999"));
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
                BsBarChart barChart = BsBarChart.this;
                float highestVisibleX = barChart.getHighestVisibleX();

                // Position derived from the right edge of the visible range; its ratio to the last x value goes to the listener
                float position = barChart.xMax - (barChart.xMax - highestVisibleX) * 2.0F;
                // Example: xMax 10 and highestVisibleX 8 give position 10 - 2 * 2 = 6 and a ratio
                // of 0.6; highestVisibleX 10 gives 10 and 1.0.
                barChart.visibleRangeRatio = position / barChart.xMax;

                // Example: highestVisibleX 4 gives position -2, so the ratio becomes 0 and
                // getEntry clamps index -2 to the first entry.
                int index = Math.round(position);
                if (barChart.visibleRangeRatio < 0.0F) {
                    barChart.visibleRangeRatio = 0.0F;
                }

                // Reported on every translate step, even when the index is unchanged.
                if (barChart.getEntry(index) != null) {
                    barChart.selectionListener.onBarEntryMoved(barChart.getEntry(index), barChart.visibleRangeRatio);
                }

                // Reported only when the index changes, so a drag that stays on one bar does not
                // repeat the selection.
                if ((index != barChart.lastSelectedIndex) && (barChart.getEntry(index) != null))
                {
                    barChart.selectionListener.onBarEntrySelected(barChart.getEntry(index));
                    barChart.lastSelectedIndex = index;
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
    private void disableDecorations() {
        getDescription().setEnabled(false);
        setDrawGridBackground(false);

        getLegend().setEnabled(false);

        ((BarData)getData()).setDrawValues(false);

        // Minimum and maximum are the same value, so the view always spans exactly that many x
        // units.
        setVisibleXRangeMaximum(this.settings.getVisibleRange());
        setVisibleXRangeMinimum(this.settings.getVisibleRange());
    }

    private void applyLabelCount() {
        // Equals the number of non-null entries, since configureAxes filled labels just before.
        setMaxVisibleValueCount(this.labels.size());
    }

    private void highlightLastEntry() {
        if (StringUtils.isNotEmptyList(this.entries))
        {
            // Reports the last entry as selected and at ratio 1.0, as if the view sat at the right
            // end.
            BarChartEntry last = (BarChartEntry)this.entries.get(this.entries.size() - 1);
            this.selectionListener.onBarEntrySelected(last);
            this.selectionListener.onBarEntryMoved(last, 1.0F);
        }
    }

    private void setDataSet(List<BarChartEntry> entries) {
        ArrayList dataSets = new ArrayList();
        BarDataSet dataSet = createDataSet(entries);
        // With no data set the BarData is empty; setChartData calls this only with a non-empty
        // list.
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
        BarData data = new BarData(dataSets);
        data.setBarWidth(this.settings.getBarWidth());

        setData(data);
    }

    /**
     * Keeps the given list itself as entries. With null or empty entries it stops after
     * resetChart, storing only the settings and listener and leaving the chart cleared.
     */
    public void setChartData(ChartConfig settings, ChartSelectionListener selectionListener, List entries)
    {
        resetChart();

        this.settings = settings;
        this.selectionListener = selectionListener;

        if ((entries != null) && (entries.size() > 0)) {
            this.entries = entries;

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
