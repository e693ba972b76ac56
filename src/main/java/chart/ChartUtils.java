/*
 * Builds hellocharts data from forecast lists and then fits it to chart views; build first, then
 * bind, because binding reads the viewport computed from the data. Each point or column sits at x
 * equal to its list index. The axis labels use those same indexes, so each label lines up with its
 * value. Both line builders share one styled line and the same hour axis. Rain days become
 * single-value columns instead.
 */
package chart;

import android.content.Context;
import android.graphics.Color;

import com.welbetec.android.model.Forecast;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Forecast charts of the spot and rain pages (hellocharts): one point or column per hour or day,
 * labelled with its value, the time or date under it, in white on the page's dark background.
 */
public final class ChartUtils {

    /** Hours shown at once; the rest scroll. */
    private static final int VISIBLE_HOURS = 8;

    private ChartUtils() {
    }

    public static LineChartData buildWeatherHourlyData(List<Forecast.ForecastBean.HourlyBean> hourly) {
        List<PointValue> points = new ArrayList<>();
        for (int i = 0; i < hourly.size(); i++) {
            Forecast.ForecastBean.HourlyBean hour = hourly.get(i);
            // The x value is the hour's index; the label is the server's temperature text, not the
            // float.
            points.add(new PointValue(i, hour.getTemperatureFloat()).setLabel(hour.getTemperatureString()));
        }
        return lineData(points, hourAxis(hourly));
    }

    public static LineChartData buildRainHourlyData(List<Forecast.ForecastBean.HourlyBean> hourly) {
        List<PointValue> points = new ArrayList<>();
        for (int i = 0; i < hourly.size(); i++) {
            Forecast.ForecastBean.HourlyBean hour = hourly.get(i);
            // Here the label is the float itself as text, for example "0.5".
            points.add(new PointValue(i, hour.getPrecipitationFloat()).setLabel(String.valueOf(hour.getPrecipitationFloat())));
        }
        return lineData(points, hourAxis(hourly));
    }

    public static ColumnChartData buildRainDailyData(List<Forecast.ForecastBean.DailyBean> daily) {
        List<Column> columns = new ArrayList<>();
        List<AxisValue> days = new ArrayList<>();
        for (int i = 0; i < daily.size(); i++) {
            Forecast.ForecastBean.DailyBean day = daily.get(i);
            List<SubcolumnValue> values = new ArrayList<>();
            // Translucent white, so the columns read as lighter than the labels drawn above them.
            values.add(new SubcolumnValue(day.getPrecipitationFloat(), Color.argb(0xCC, 0xFF, 0xFF, 0xFF))
                    .setLabel(String.valueOf(day.getPrecipitationFloat())));
            columns.add(new Column(values).setHasLabels(true));
            // AxisValue(i) matches column i, so each date sits under its own day.
            days.add(new AxisValue(i).setLabel(day.getDateString()));
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(whiteAxis(days));
        data.setValueLabelsTextColor(Color.WHITE);
        data.setValueLabelBackgroundEnabled(false);
        return data;
    }

    /**
     * Shows the line a few hours at a time, scrolling sideways. With fitValues the y range follows
     * the values (temperatures may be below 0); without it the y axis starts at 0 (amounts).
     */
    public static void bindLineChart(Context context, LineChartView view, LineChartData data, boolean fitValues) {
        // Interactive but with zoom off, so the user can only scroll sideways through the hours.
        view.setInteractive(true);
        view.setZoomEnabled(false);
        view.setZoomType(ZoomType.HORIZONTAL);
        view.setValueSelectionEnabled(false);
        view.setLineChartData(data);
        // A copy of the viewport the chart computed from the data, so the padding below does not
        // alter the chart's own object.
        Viewport all = new Viewport(view.getMaximumViewport());
        // The span has a floor of 1 so a flat line still gets headroom. Example: values 10 to 30
        // give span 20, top 35, bottom 8 with fitValues or 0 without.
        float span = Math.max(1f, all.top - all.bottom);
        all.top += span * 0.25f;
        if (fitValues) {
            all.bottom -= span * 0.1f;
        } else {
            all.bottom = 0f;
        }
        // Viewport calculation is turned off so the chart keeps the padded viewport set below
        // instead of working out its own from the data.
        view.setViewportCalculationEnabled(false);
        view.setMaximumViewport(all);
        Viewport shown = new Viewport(all);
        // Eight hours need seven x steps, so with left 0 the window ends at 7. With fewer than
        // eight points, the window ends at the last point.
        shown.right = Math.min(all.right, all.left + VISIBLE_HOURS - 1);
        view.setCurrentViewport(shown);
    }

    public static void bindColumnChart(Context context, ColumnChartView view, ColumnChartData data) {
        // Not interactive: all days are drawn at once without scrolling.
        view.setInteractive(false);
        view.setZoomEnabled(false);
        view.setValueSelectionEnabled(false);
        view.setColumnChartData(data);
    }

    private static LineChartData lineData(List<PointValue> points, Axis axis) {
        Line line = new Line(points).setColor(Color.WHITE).setPointColor(Color.WHITE).setStrokeWidth(2)
                .setPointRadius(3).setCubic(true).setHasLabels(true);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        LineChartData data = new LineChartData(lines);
        data.setAxisXBottom(axis);
        data.setValueLabelsTextColor(Color.WHITE);
        data.setValueLabelBackgroundEnabled(false);
        return data;
    }

    /**
     * Axis indexes follow the same order as the points, so the times line up with the values.
     */
    private static Axis hourAxis(List<Forecast.ForecastBean.HourlyBean> hourly) {
        List<AxisValue> hours = new ArrayList<>();
        for (int i = 0; i < hourly.size(); i++) {
            hours.add(new AxisValue(i).setLabel(hourly.get(i).getTimeString()));
        }
        return whiteAxis(hours);
    }

    private static Axis whiteAxis(List<AxisValue> values) {
        // The axis line is translucent white, and no grid lines are drawn behind the data.
        return new Axis(values).setTextColor(Color.WHITE).setLineColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF)).setHasLines(false);
    }
}
