/*
 * Binds one daily forecast entry per row into the detail_forecast_daily_item layout, filling eight
 * text views from the bean's preformatted string getters and then giving all eight the same
 * colour. The adapter starts empty, and rows appear once data reaches the base adapter, which
 * calls convert for each bound position.
 */
package com.welbetec.android.modules.adapters;

import android.graphics.Color;

import com.welbetec.android.model.Forecast;
import com.welbetec.welbetec.plus.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

public class DailyForecastAdapter extends BaseQuickAdapter<Forecast.ForecastBean.DailyBean, BaseViewHolder> {

    /**
     * Passes a fresh, empty list so the adapter has its own backing list from the start; every row
     * uses this single layout.
     */
    public DailyForecastAdapter() {
        super(R.layout.detail_forecast_daily_item, new ArrayList<Forecast.ForecastBean.DailyBean>());
    }

    /**
     * Wind speed and direction share one text view, joined by a single space, so a speed string
     * "5" and a direction "N" show as "5 N".
     */
    @Override
    protected void convert(BaseViewHolder helper, Forecast.ForecastBean.DailyBean item) {
        // set date
        helper.setText(R.id.detail_daily_forecast_date, item.getDate())
                // set week
                .setText(R.id.detail_daily_forecast_week, item.getWeek())
                // set sky icon
                .setText(R.id.detail_daily_forecast_icon, item.getSkyconString())
                // set icon desc
                .setText(R.id.detail_daily_forecast_icon_desc, item.getWeatherName())
                // set rain
                .setText(R.id.detail_daily_forecast_rain, item.getPrecipitationString())
                // set wind_speed and wind direction
                .setText(R.id.detail_daily_forecast_wind, item.getWindSpeedString() + " " +
                        item.getWindDirectionString())
                // set temperature min and max
                .setText(R.id.detail_daily_forecast_temperature_min, item.getTemperatureMinString())
                .setText(R.id.detail_daily_forecast_temperature_max, item.getTemperatureMaxString());

        // Today's row is white; the others take back the layout's colour, as rows are recycled.
        int color = item.isToday() ? Color.WHITE : getContext().getResources().getColor(R.color.white_alpha60);
        // Each of the eight views filled above gets this colour, so a view added to the text chain
        // also needs a matching setTextColor here, or it keeps whatever colour its recycled row
        // last had.
        helper.setTextColor(R.id.detail_daily_forecast_date, color)
                .setTextColor(R.id.detail_daily_forecast_week, color)
                .setTextColor(R.id.detail_daily_forecast_icon, color)
                .setTextColor(R.id.detail_daily_forecast_icon_desc, color)
                .setTextColor(R.id.detail_daily_forecast_rain, color)
                .setTextColor(R.id.detail_daily_forecast_wind, color)
                .setTextColor(R.id.detail_daily_forecast_temperature_min, color)
                .setTextColor(R.id.detail_daily_forecast_temperature_max, color);
    }
}
