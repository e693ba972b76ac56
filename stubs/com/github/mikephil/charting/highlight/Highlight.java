package com.github.mikephil.charting.highlight;

/**
 * Plain stand-in for MPAndroidChart (not served): a highlighted value; the app only clears the
 * last one.
 */
public class Highlight {
}
