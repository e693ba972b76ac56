package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Plain stand-in for MPAndroidChart (not served): the chart's content area (the view less its offsets) and the visible x window, from
 * lowestX over rangeX; a value maps to a pixel across the content area.
 */
public class ViewPortHandler {
    final RectF content = new RectF();
    float lowestX;
    float rangeX = 1f;
    float minY;
    float maxY = 1f;

    public RectF getContentRect() {
        return content;
    }

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    /** The visible x window: from lowestX, rangeX wide. */
    public void setWindowX(float lowestX, float rangeX) {
        this.lowestX = lowestX;
        this.rangeX = rangeX <= 0 ? 1f : rangeX;
    }

    public void setRangeY(float minY, float maxY) {
        this.minY = minY;
        this.maxY = maxY > minY ? maxY : minY + 1f;
    }

    public float xPixel(float x) {
        return content.left + (x - lowestX) / rangeX * content.width();
    }

    public float yPixel(float y) {
        return content.bottom - (y - minY) / (maxY - minY) * content.height();
    }
}
