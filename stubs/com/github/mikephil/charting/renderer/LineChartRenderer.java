package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for MPAndroidChart (not served): draws each line series: the line through its values (straight or cubic, dashed or
 * not; a missing value breaks it), the fill under it, circles and icons at the values.
 */
public class LineChartRenderer extends DataRenderer {
    protected final LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas canvas) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            for (List<Entry> run : runs(set)) {
                drawRun(canvas, set, run);
            }
            // Circles are drawn here in drawData and always, where MPAndroidChart draws them in a
            // later pass and only when enabled.
            drawCirclesAndIcons(canvas, set);
        }
    }

    /** The stretches of consecutive values that are not missing. */
    private static List<List<Entry>> runs(LineDataSet set) {
        List<List<Entry>> runs = new ArrayList<>();
        List<Entry> run = new ArrayList<>();
        for (Entry e : set.getValues()) {
            if (Float.isNaN(e.getY())) {
                if (!run.isEmpty()) {
                    runs.add(run);
                    run = new ArrayList<>();
                }
            } else {
                run.add(e);
            }
        }
        if (!run.isEmpty()) {
            runs.add(run);
        }
        return runs;
    }

    private void drawRun(Canvas canvas, LineDataSet set, List<Entry> run) {
        Path path = new Path();
        ViewPortHandler vp = mViewPortHandler;
        Entry first = run.get(0);
        path.moveTo(vp.xPixel(first.getX()), vp.yPixel(first.getY()));
        for (int i = 1; i < run.size(); i++) {
            Entry prev = run.get(i - 1);
            Entry cur = run.get(i);
            // STEPPED and HORIZONTAL_BEZIER fall through to straight segments here, while
            // MPAndroidChart draws steps and horizontal curves for them.
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                Entry before = run.get(Math.max(0, i - 2));
                Entry next = run.get(Math.min(run.size() - 1, i + 1));
                float intensity = set.getCubicIntensity();
                float c1x = prev.getX() + (cur.getX() - before.getX()) * intensity;
                float c1y = prev.getY() + (cur.getY() - before.getY()) * intensity;
                float c2x = cur.getX() - (next.getX() - prev.getX()) * intensity;
                float c2y = cur.getY() - (next.getY() - prev.getY()) * intensity;
                path.cubicTo(vp.xPixel(c1x), vp.yPixel(c1y), vp.xPixel(c2x), vp.yPixel(c2y),
                        vp.xPixel(cur.getX()), vp.yPixel(cur.getY()));
            } else {
                path.lineTo(vp.xPixel(cur.getX()), vp.yPixel(cur.getY()));
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            Entry last = run.get(run.size() - 1);
            // The fill reaches the content area's bottom, where MPAndroidChart fills down to the
            // line its fill formatter gives.
            fill.lineTo(vp.xPixel(last.getX()), vp.getContentRect().bottom);
            fill.lineTo(vp.xPixel(first.getX()), vp.getContentRect().bottom);
            fill.close();
            mRenderPaint.setPathEffect(null);
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            // The fill's alpha is the color's alpha scaled by the fill alpha (color alpha 128 with
            // fill alpha 85 gives 128 * 85 / 255 = 42), where MPAndroidChart replaces the color's
            // alpha with the fill alpha (85).
            mRenderPaint.setAlpha(Color.alpha(set.getFillColor()) * set.getFillAlpha() / 255);
            canvas.drawPath(fill, mRenderPaint);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(path, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    private void drawCirclesAndIcons(Canvas canvas, LineDataSet set) {
        for (Entry e : set.getValues()) {
            if (Float.isNaN(e.getY())) {
                continue;
            }
            float x = mViewPortHandler.xPixel(e.getX());
            float y = mViewPortHandler.yPixel(e.getY());
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleRadius(), mRenderPaint);
            mRenderPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, Math.min(set.getCircleHoleRadius(), set.getCircleRadius()), mRenderPaint);
            Drawable icon = e.getIcon();
            if (icon != null && set.isDrawIconsEnabled()) {
                int w = Math.max(1, icon.getIntrinsicWidth());
                int h = Math.max(1, icon.getIntrinsicHeight());
                int cx = (int) (x + set.getIconsOffset().x);
                int cy = (int) (y + set.getIconsOffset().y);
                icon.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
                icon.draw(canvas);
            }
            if (set.isDrawValuesEnabled()) {
                mRenderPaint.setColor(set.getColor());
                mRenderPaint.setTextSize(set.getValueTextSize());
                mRenderPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(e.getY()), x, y - set.getCircleRadius() * 2, mRenderPaint);
            }
        }
    }
}
