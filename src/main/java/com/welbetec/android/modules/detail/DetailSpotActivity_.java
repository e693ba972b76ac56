package com.welbetec.android.modules.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.welbetec.welbetec.plus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import executor.SafeTaskRunner;
import executor.TaskRunner;
import app.map.ThreadedMapMarkerManager;
import repository.AppDeviceRepository;
import viewbinding.ActivityBinder;
import viewbinding.LifecycleCallbacks;
import viewbinding.ViewFinder;

/**
 * Subclass of WeatherDetailActivity that binds resources and views into the inherited fields and
 * reroutes several inherited methods through task runners.
 */
public final class DetailSpotActivity_
    extends WeatherDetailActivity
    implements ViewFinder, LifecycleCallbacks
{


    private final ActivityBinder viewInjector = new ActivityBinder();
    private final Map cache = new HashMap();

    /**
     * Runs before super.onCreate, so the base class sees these fields already set. Each field
     * takes the string whose resource id appears beside it, whatever the field name suggests.
     */
    private void initStrings(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        // Registers this activity with the binder that onCreate installs just before this call.
        ActivityBinder.registerListener(this);
        hourlyTitle = resources_.getString(R.string.detail_forecast_24hrs);
        dailyTitle = resources_.getString(R.string.detail_forecast_5days);
        errorMessage = resources_.getString(R.string.detail_get_info_fail);
        loadingMessage = resources_.getString(R.string.common_btn_yes);
        emptyMessage = resources_.getString(R.string.common_btn_no);
        unitMessage = resources_.getString(R.string.detail_del_fail);
        deviceId = resources_.getString(R.string.detail_device_deleted);
        dataRepository = AppDeviceRepository.getInstance_(this, null);
        mapController = ThreadedMapMarkerManager.getInstance_(this, null);
    }

    /**
     * Called by viewInjector after each setContentView; every findView result is cast without a
     * null check, so the layout must contain every id listed here or a field stays null.
     */
    @Override
    public void onViewChanged(ViewFinder view) {
        mapView = (MapView) view.findView(R.id.bmapView);
        refreshLayout = (SmartRefreshLayout) view.findView(R.id.refreshLayout);
        batteryText = (TextView) view.findView(R.id.detail_battery_value);
        batteryIconText = (TextView) view.findView(R.id.detail_battery_icon);
        rainLoraIconText = (TextView) view.findView(R.id.detail_lora_icon);
        temperatureText = (TextView) view.findView(R.id.detail_temprature);
        temperatureUnitText = (TextView) view.findView(R.id.detail_temperature_unit);
        updateTimeText = (TextView) view.findView(R.id.detail_update_time);
        pressureText = (TextView) view.findView(R.id.detail_sensor_pressure_value);
        pressureUnitText = (TextView) view.findView(R.id.detail_sensor_pressure_unit);
        titleText = (TextView) view.findView(R.id.detail_sensor_uv_value);
        subtitleText = (TextView) view.findView(R.id.detail_sensor_uv_unit);
        dewPointText = (TextView) view.findView(R.id.detail_sensor_dewpoint_value);
        dewPointUnitText = (TextView) view.findView(R.id.detail_sensor_dewpoint_unit);
        humidityText = (TextView) view.findView(R.id.detail_sensor_humidity_value);
        humidityUnitText = (TextView) view.findView(R.id.detail_sensor_humidity_unit);
        windSpeedText = (TextView) view.findView(R.id.detail_sensor_wind_value);
        windSpeedUnitText = (TextView) view.findView(R.id.detail_sensor_wind_unit);
        windDirectionText = (TextView) view.findView(R.id.detail_sensor_wind_direction);
        windGustText = (TextView) view.findView(R.id.detail_sensor_wind_gust_value);
        windGustUnitText = (TextView) view.findView(R.id.detail_sensor_wind_gust_unit);
        forecastTitleText = (TextView) view.findView(R.id.detail_sensor_daily_rain_value);
        hourlyHintText = (TextView) view.findView(R.id.detail_sensor_daily_rain_unit);
        dailyHintText = (TextView) view.findView(R.id.detail_sensor_hourly_rain_value);
        unitHintText = (TextView) view.findView(R.id.detail_sensor_hourly_rain_unit);
        hourlyContainer = (RelativeLayout) view.findView(R.id.detail_hourly_forecast_title_layout);
        dailyList = (RecyclerView) view.findView(R.id.detail_daily_forecast_recyclerview);
        // init() runs only after all view fields are assigned, so it can read any of them.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // install this activity's binder while fields are initialised, then restore the previous one
        ActivityBinder previousValue = ActivityBinder.replace(viewInjector);
        // Must come before super.onCreate, while this activity's binder is still installed.
        initStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier binder back even though setContentView below still notifies
        // viewInjector, because that call goes straight to the instance rather than through the
        // shared binder.
        ActivityBinder.replace(previousValue);
        setContentView(R.layout.detail_spot_b);
    }

    /**
     * All three setContentView overloads notify the binder after the view tree exists, so
     * onViewChanged can find views however the layout is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged(((ViewFinder) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(((ViewFinder) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(((ViewFinder) this));
    }

    @Override
    public View findView(int id) {
        return (findViewById(id));
    }

    @Override
    public void finishRefresh() {
        // Posted with a delay of 0 rather than called directly, so the inherited finishRefresh
        // runs later through TaskRunner, not inside the caller's stack frame.
        TaskRunner.post("", new Runnable() {


            @Override
            public void run() {
                DetailSpotActivity_.super.finishRefresh();
            }

        }
        , 0L);
    }

    @Override
    public void loadDevice(final String sdpId) {
        // The inherited loadDevice runs as a SafeTaskRunner task rather than on the calling
        // thread.
        SafeTaskRunner.submit(new SafeTaskRunner.PosterTask("", 0L, "")
        {


            @Override
            public void execute() {
                try {
                    DetailSpotActivity_.super.loadDevice(sdpId);
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler, so a
                    // failed load is reported the same way as a crash instead of being swallowed
                    // by the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadForecastIfNeeded() {
        // Goes through TaskRunner.post like finishRefresh, so the check runs later rather than
        // inside the caller.
        TaskRunner.post("", new Runnable() {


            @Override
            public void run() {
                DetailSpotActivity_.super.loadForecastIfNeeded();
            }

        }
        , 0L);
    }

    @Override
    public void loadForecast() {
        // Wrapped the same way as loadDevice: executed by SafeTaskRunner, and failures go to the
        // default uncaught handler.
        SafeTaskRunner.submit(new SafeTaskRunner.PosterTask("", 0L, "")
        {


            @Override
            public void execute() {
                try {
                    DetailSpotActivity_.super.loadForecast();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void updateUi() {
        // Posted to TaskRunner so the inherited updateUi runs after the current call returns.
        TaskRunner.post("", new Runnable() {


            @Override
            public void run() {
                DetailSpotActivity_.super.updateUi();
            }

        }
        , 0L);
    }

    @Override
    protected void showHourlyChart(final List list) {
        // The list is captured when this is called and handed unchanged to the posted super call,
        // so changes made to it in between are visible to the chart.
        TaskRunner.post("", new Runnable() {


            @Override
            public void run() {
                DetailSpotActivity_.super.showHourlyChart(list);
            }

        }
        , 0L);
    }

    @Override
    protected void showDailyChart(final List list) {
        // Same deferral as showHourlyChart, for the daily chart.
        TaskRunner.post("", new Runnable() {


            @Override
            public void run() {
                DetailSpotActivity_.super.showDailyChart(list);
            }

        }
        , 0L);
    }

}
