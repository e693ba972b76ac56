package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Plain stand-in for MPAndroidChart (not served): what every chart component has: shown or not, text colour and size.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected int mTextColor = Color.BLACK;
    protected float mTextSize = 10f;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** In dp, as the library takes it. */
    public void setTextSize(float size) {
        // Kept raw here; the library clamps to 6–24 and converts to pixels.
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}
