package com.github.mikephil.charting.formatter;

/**
 * Plain stand-in for MPAndroidChart (not served): turns an axis value into its label.
 */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
