package chart;

import com.github.mikephil.charting.data.LineDataSet;

/**
 * How a history chart shows its entries: how many x steps are visible at once, the line mode,
 * the bar width, whether icons are drawn and whether the y axis starts at 0. Built with Builder.
 */
public class ChartConfig {

    /**
     * A count of x steps in view, not pixels. getVisibleRange returns it.
     */
    private final float visibleCount;
    private final boolean highlightEnabled;
    private final LineDataSet.Mode lineMode;
    private final float barWidth;
    /**
     * Read through hasExtraSpacing.
     */
    private final boolean allZero;
    /**
     * Read through isValueDrawn.
     */
    private final boolean drawIcons;
    private final boolean drawFromZero;

    private ChartConfig(Builder builder) {
        visibleCount = builder.visibleCount;
        highlightEnabled = builder.highlightEnabled;
        lineMode = builder.lineMode;
        barWidth = builder.barWidth;
        allZero = builder.allZero;
        drawIcons = builder.drawIcons;
        drawFromZero = builder.drawFromZero;
    }

    public float getVisibleRange() {
        return visibleCount;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public LineDataSet.Mode getLineMode() {
        return lineMode;
    }

    public float getBarWidth() {
        return barWidth;
    }

    /**
     * All bars are 0: the bar chart leaves room above them.
     */
    public boolean hasExtraSpacing() {
        return allZero;
    }

    public boolean isValueDrawn() {
        return drawIcons;
    }

    public boolean isStartFromZero() {
        return drawFromZero;
    }

    /**
     * Fixed for every chart. Builder cannot change line width, circle radius or fill.
     */
    public float getLineWidth() {
        return 1.5f;
    }

    public float getCircleRadius() {
        return 3.5f;
    }

    /**
     * Whether the area under each line is filled, in its entries' fill colour.
     */
    public boolean isFillDrawn() {
        return true;
    }

    /**
     * Defaults: 7 steps visible, highlight on, straight lines, bars half an x step wide, no icons,
     * and a y axis fitted to the data.
     */
    public static class Builder {
        private float visibleCount = 7f;
        private boolean highlightEnabled = true;
        private LineDataSet.Mode lineMode = LineDataSet.Mode.LINEAR;
        private float barWidth = 0.5f;
        private boolean allZero = false;
        private boolean drawIcons = false;
        private boolean drawFromZero = false;

        public Builder setVisibleCount(float visibleCount) {
            this.visibleCount = visibleCount;
            return this;
        }

        public Builder setHighlightEnabled(boolean highlightEnabled) {
            this.highlightEnabled = highlightEnabled;
            return this;
        }

        public Builder setLineMode(LineDataSet.Mode lineMode) {
            this.lineMode = lineMode;
            return this;
        }

        public Builder setBarWidth(float barWidth) {
            this.barWidth = barWidth;
            return this;
        }

        public Builder setAllZero(boolean allZero) {
            this.allZero = allZero;
            return this;
        }

        public Builder setDrawIcons(boolean drawIcons) {
            this.drawIcons = drawIcons;
            return this;
        }

        public Builder setDrawFromZero(boolean drawFromZero) {
            this.drawFromZero = drawFromZero;
            return this;
        }

        /**
         * Copies the current values, so changing the builder afterwards leaves configs already
         * built as they are.
         */
        public ChartConfig build() {
            return new ChartConfig(this);
        }
    }
}
