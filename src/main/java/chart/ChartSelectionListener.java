package chart;

/**
 * What a history chart reports as it scrolls: the entry under its right edge when that changes
 * (selected) and, on every step, that entry with the scroll position from 0 (start) to 1 (end).
 * Each does nothing unless overridden.
 */
public class ChartSelectionListener {

    /**
     * A class rather than an interface, so a listener overrides only the callbacks it needs.
     */
    public void onLineEntrySelected(ChartEntry entry) {
    }

    public void onLineEntryMoved(ChartEntry entry, float ratio) {
    }

    public void onBarEntrySelected(BarChartEntry entry) {
    }

    public void onBarEntryMoved(BarChartEntry entry, float ratio) {
    }
}
