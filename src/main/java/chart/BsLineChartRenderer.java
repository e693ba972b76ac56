/*
 * Passes its arguments straight to the library's LineChartRenderer and adds no drawing of its own,
 * so lines, points and fills appear exactly as that renderer draws them.
 */
package chart;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The renderer the history line chart draws with.
 */
public class BsLineChartRenderer extends LineChartRenderer {

    public BsLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
