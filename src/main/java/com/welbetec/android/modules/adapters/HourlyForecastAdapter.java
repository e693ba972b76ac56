/*
 * Draws the hourly forecast as a strip of segments. Each row shows a sky icon, wind, a temperature
 * line segment and a precipitation column, with time labels on every other position. setList must
 * run before rows are bound, because it records the first datetime and the minimum and maximum
 * temperature and precipitation that every row's charts are scaled to. Each line segment also
 * reads its neighbours' temperatures, so a row depends on the whole data list, not just its own
 * item.
 */
package com.welbetec.android.modules.adapters;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welbetec.android.helper.chart.ColumnChartSegmentView;
import com.welbetec.android.helper.chart.LineChartSegmentView;
import com.welbetec.android.model.Forecast;
import com.welbetec.welbetec.plus.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.DateUtils;
import app.util.Logger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HourlyForecastAdapter extends BaseQuickAdapter<Forecast.ForecastBean.HourlyBean, BaseViewHolder> {

    Logger logger = new Logger(15, "HourlyForecastAdapter");

    /**
     * These chart ranges are shared by all rows. They stay 0 until setList receives a non-empty
     * list, and they keep their old values if a later list is null or empty.
     */
    private float minTemperature = 0;
    private float maxTemperature = 0;
    private float minPrecipitation = 0;
    private float maxPrecipitation = 0;
    /**
     * Reference time for background striping; each row's shade comes from its hour offset to this
     * value.
     */
    private String firstDatetime = "";

    public HourlyForecastAdapter() {
        super(R.layout.detail_forecast_hourly_item, new ArrayList<Forecast.ForecastBean.HourlyBean>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Forecast.ForecastBean.HourlyBean item) {
        // set sky icon
        helper.setText(R.id.detail_forecast_24hr_icon, item.getSkyconString())
                // set wind speed
                .setText(R.id.detail_forecast_24hr_wind_speed, item.getWindSpeedString())
                // set wind direction
                .setText(R.id.detail_forecast_24hr_wind_direction, item.getWindDirectionString());

        // The line chart is scaled to the temperature range of the whole list, so a segment's
        // height depends on every hour, not only this one.
        LineChartSegmentView chartSegmentView = (LineChartSegmentView) helper
                .getView(R.id.detail_forecast_24hr_linechart);
        chartSegmentView.setMinValue(minTemperature);
        chartSegmentView.setMaxValue(maxTemperature);
        chartSegmentView.setCurrentValue(item.getTemperatureFloat());

        int position = helper.getLayoutPosition();
        // The first position has no left neighbour, so no left line is drawn. Every other position
        // reads the previous item's temperature to draw the left half of the joining line.
        if (position == 0) {
            chartSegmentView.setDrawLeftLine(false);
        } else {
            Forecast.ForecastBean.HourlyBean lastItem = getItem(position - 1);
            chartSegmentView.setDrawLeftLine(true);
            chartSegmentView.setLastValue(lastItem.getTemperatureFloat());
        }
        chartSegmentView.setCurrentValue(item.getTemperatureFloat());

        // Likewise, the last position draws no right line. For example, with 24 items, position 23
        // stops at its own point, while position 22 connects to item 23's temperature.
        if (position == getData().size() - 1) {
            chartSegmentView.setDrawRightLine(false);
        } else {
            Forecast.ForecastBean.HourlyBean nextItem = getItem(position + 1);
            chartSegmentView.setDrawRightLine(true);
            chartSegmentView.setNextValue(nextItem.getTemperatureFloat());
        }

        // set chart
        ColumnChartSegmentView columnChartSegmentView = (ColumnChartSegmentView) helper
                .getView(R.id.detail_forecast_24hr_columnchart);

        columnChartSegmentView.setMinValue(minPrecipitation);
        columnChartSegmentView.setMaxValue(maxPrecipitation);
        // set value
        columnChartSegmentView.setCurrentValue(item.getPrecipitationFloat());

        TextView mTxtTime = helper.getView(com.welbetec.welbetec.plus.R.id.detail_forecast_24hr_time);

        // Labels appear only on even positions, and only when the datetime has exactly 16
        // characters, the length of a yyyy-MM-dd HH:mm string. Odd positions, empty values and
        // other lengths get an empty label.
        if (position % 2 != 0 || !StringUtils.isNotEmptyString(item.getDatetime()) || item.getDatetime().length() != 16) {
            helper.setText(com.welbetec.welbetec.plus.R.id.detail_forecast_24hr_time, "");
        } else {
            // Characters 11 to 16 hold the HH:mm part. At 00:00 or 01:00 the label switches to the
            // month and day from characters 5 to 10, with "-" turned into "/", in bold at 13sp.
            // This marks a new day even when midnight falls on an odd position and only 01:00 gets
            // a label.
            String timeText = item.getDatetime().substring(11, 16);
            String midnight = "00:00";
            String oneAm = "01:00";
            if (midnight.equals(timeText) || oneAm.equals(timeText)) {
                String date = item.getDatetime().substring(5, 10);
                mTxtTime.setText(date.replace("-", "/"));
                mTxtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                mTxtTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                // Other labels reset the size and typeface, because a recycled view may still
                // carry the bold date style.
                mTxtTime.setText(timeText);
                mTxtTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                mTxtTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
        // Shading alternates by the hour offset from the first item rather than by position.
        // Offsets 0, 2 and 4 get no background, and offsets 1, 3 and 5 get the gradient.
        int hours = DateUtils.hoursBetween(DateUtils.parseDate(firstDatetime), DateUtils.parseDate(item.getDatetime()));
        if (hours % 2 == 0) {
            helper.getView(com.welbetec.welbetec.plus.R.id.detail_forecast_hourly_item).
                    setBackground(null);
        } else {
            helper.getView(com.welbetec.welbetec.plus.R.id.detail_forecast_hourly_item).
                    setBackgroundResource(com.welbetec.welbetec.plus.R.drawable.bg_gradient_hourly_forecast);
        }
    }

    /**
     * The list goes to the base adapter first, and the range work then uses a copy, so the sorting
     * below does not reorder the displayed data.
     */
    @Override
    public void setList(@Nullable Collection<? extends Forecast.ForecastBean.HourlyBean> list) {
        super.setList(list);
        if (list == null || list.size() == 0) {
            return;
        }
        List<Forecast.ForecastBean.HourlyBean> hourlyBeans = new ArrayList<>(list);
        Forecast.ForecastBean.HourlyBean firstHourlyBean = hourlyBeans.get(0);
        firstDatetime = firstHourlyBean.getDatetime();
        // set line chart
        Collections.sort(hourlyBeans, new Comparator<Forecast.ForecastBean.HourlyBean>() {
            public int compareTemperature(Forecast.ForecastBean.HourlyBean whData,
                                          Forecast.ForecastBean.HourlyBean whData1) {
                return Float.compare(whData.getTemperatureFloat(), whData1.getTemperatureFloat());
            }

            @Override
            public int compare(Forecast.ForecastBean.HourlyBean o1, Forecast.ForecastBean.HourlyBean o2) {
                return compareTemperature(o1, o2);
            }
        });

        if (hourlyBeans.get(0) != null) {
            minTemperature = hourlyBeans.get(0).getTemperatureFloat();
        }
        if (hourlyBeans.size() >= 1) {
            if (hourlyBeans.get(hourlyBeans.size() - 1) != null) {
                maxTemperature = hourlyBeans.get(hourlyBeans.size() - 1).getTemperatureFloat();
            }
        }
        // The same copy is sorted again by precipitation to read that range. For example, amounts
        // 0.0, 0.4 and 1.2 give a column range from 0.0 to 1.2.
        Collections.sort(hourlyBeans, new Comparator<Forecast.ForecastBean.HourlyBean>() {
            public int comparePrecipitation(Forecast.ForecastBean.HourlyBean whData,
                                            Forecast.ForecastBean.HourlyBean whData1) {
                return Float.compare(whData.getPrecipitationFloat(), whData1.getPrecipitationFloat());
            }

            @Override
            public int compare(Forecast.ForecastBean.HourlyBean o1, Forecast.ForecastBean.HourlyBean o2) {
                return comparePrecipitation(o1, o2);
            }
        });

        if (hourlyBeans.get(0) != null) {
            minPrecipitation = hourlyBeans.get(0).getPrecipitationFloat();
        }
        if (hourlyBeans.size() >= 1) {
            if (hourlyBeans.get(hourlyBeans.size() - 1) != null) {
                maxPrecipitation = hourlyBeans.get(hourlyBeans.size() - 1).getPrecipitationFloat();
            }
        }
    }
}
