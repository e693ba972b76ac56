package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Plain stand-in for MPAndroidChart (not served): the label at an index; none for a value off the list.
 */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> values;

    public IndexAxisValueFormatter(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        // The library gives no label where rounding goes up.
        return index >= 0 && index < values.size() && values.get(index) != null ? values.get(index) : "";
    }
}
