package chart;

import android.graphics.Color;

import com.github.mikephil.charting.data.Entry;

/**
 * A point of a history line: its colours, whether its line is dashed, the x-axis label under it
 * (bold labels also get a limit line) and the text the bubble shows for it.
 */
public class ChartEntry extends Entry {

    /**
     * Made with Entry's no-argument constructor, so x and y must be set before use. The defaults
     * are a white line and circles over no fill.
     */
    private int lineColor = Color.WHITE;
    private int circleColor = Color.WHITE;
    private int fillColor = Color.TRANSPARENT;
    private boolean dashed;
    private String label = "";
    private boolean labelBold;
    private String description = "";

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Returns the line colour, not the circle or fill colour.
     */
    public int getColor() {
        return lineColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * Opacity of the fill under the line, out of 255.
     */
    public int getFillAlpha() {
        // 90 of 255 is about 35% opacity, the same for every entry.
        return 90;
    }

    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }

    public boolean isDashed() {
        return dashed;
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
