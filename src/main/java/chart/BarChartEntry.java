package chart;

import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar of a history chart: its colour, the x-axis label under it (bold labels also get a limit
 * line) and the text the bubble shows for it.
 */
public class BarChartEntry extends BarEntry {

    /**
     * Defaults keep colour and texts set, grey and empty, until the setters run.
     */
    private int color = Color.GRAY;
    private String label = "";
    private boolean labelBold;
    private String description = "";

    public BarChartEntry(float x, float y) {
        super(x, y);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabelBold(boolean labelBold) {
        this.labelBold = labelBold;
    }

    /**
     * Reports the flag given to setLabelBold.
     */
    public boolean isHighlighted() {
        return labelBold;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
