/*
 * Extends WeatherDetailActivity with the setup it needs and the threads its work runs on. onCreate
 * fills the inherited message strings from resources, creates the device repository and the
 * threaded map marker manager, and registers this activity as a view listener. After that, each
 * setContentView overload fires the listener, which looks up the inherited view fields by id and
 * then calls init. Eight inherited methods are re-routed through AndroidAnnotations executors:
 * loadDevice and loadForecast run on BackgroundExecutor, and the other six are posted to the UI
 * thread. The required order is initStrings, then super.onCreate, then setContentView, all inside
 * onCreate.
 */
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import app.map.ThreadedMapMarkerManager;
import repository.AppDeviceRepository;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;

import lecho.lib.hellocharts.view.LineChartView;

public final class DetailSpotActivity_
    extends WeatherDetailActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Holds this activity's view listeners. initStrings registers into it only because onCreate
     * has made it the current notifier at that moment. All three setContentView overloads fire it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    private final Map cache = new HashMap();

    /**
     * Must run while viewInjector is the current notifier. registerOnViewChangedListener adds this
     * activity to whichever notifier is current, so calling this method anywhere else would attach
     * onViewChanged to a different notifier.
     */
    private void initStrings(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        hourlyTitle = resources_.getString(R.string.detail_forecast_24hrs);
        dailyTitle = resources_.getString(R.string.detail_forecast_5days);
        errorMessage = resources_.getString(R.string.detail_get_info_fail);
        loadingMessage = resources_.getString(R.string.common_btn_yes);
        emptyMessage = resources_.getString(R.string.common_btn_no);
        forecastMessage = resources_.getString(R.string.detail_del_fail);
        unitMessage = resources_.getString(R.string.detail_device_deleted);
        dataRepository = AppDeviceRepository.create(this, null);
        mapController = ThreadedMapMarkerManager.create(this, null);
    }

    @Override
    public void onViewChanged(HasViews view) {
        // findViewById returns null for an id the layout does not contain, so any of these fields
        // can end up null if detail_spot_b lacks that id. The casts themselves pass on null.
        mapView = (MapView) view.internalFindViewById(R.id.bmapView);
        refreshLayout = (SmartRefreshLayout) view.internalFindViewById(R.id.refreshLayout);
        batteryText = (TextView) view.internalFindViewById(R.id.detail_battery_value);
        batteryIconText = (TextView) view.internalFindViewById(R.id.detail_battery_icon);
        rainLoraIconText = (TextView) view.internalFindViewById(R.id.detail_lora_icon);
        temperatureText = (TextView) view.internalFindViewById(R.id.detail_temprature);
        temperatureUnitText = (TextView) view.internalFindViewById(R.id.detail_temperature_unit);
        updateTimeText = (TextView) view.internalFindViewById(R.id.detail_update_time);
        pressureText = (TextView) view.internalFindViewById(R.id.detail_sensor_pressure_value);
        pressureUnitText = (TextView) view.internalFindViewById(R.id.detail_sensor_pressure_unit);
        pressureLabelText = (TextView) view.internalFindViewById(R.id.detail_sensor_uv_value);
        dewPointLabelText = (TextView) view.internalFindViewById(R.id.detail_sensor_uv_unit);
        dewPointText = (TextView) view.internalFindViewById(R.id.detail_sensor_dewpoint_value);
        dewPointUnitText = (TextView) view.internalFindViewById(R.id.detail_sensor_dewpoint_unit);
        humidityText = (TextView) view.internalFindViewById(R.id.detail_sensor_humidity_value);
        humidityUnitText = (TextView) view.internalFindViewById(R.id.detail_sensor_humidity_unit);
        windSpeedText = (TextView) view.internalFindViewById(R.id.detail_sensor_wind_value);
        windSpeedUnitText = (TextView) view.internalFindViewById(R.id.detail_sensor_wind_unit);
        windDirectionText = (TextView) view.internalFindViewById(R.id.detail_sensor_wind_direction);
        windGustText = (TextView) view.internalFindViewById(R.id.detail_sensor_wind_gust_value);
        windGustUnitText = (TextView) view.internalFindViewById(R.id.detail_sensor_wind_gust_unit);
        forecastTitleText = (TextView) view.internalFindViewById(R.id.detail_sensor_daily_rain_value);
        hourlyHintText = (TextView) view.internalFindViewById(R.id.detail_sensor_daily_rain_unit);
        dailyHintText = (TextView) view.internalFindViewById(R.id.detail_sensor_hourly_rain_value);
        unitHintText = (TextView) view.internalFindViewById(R.id.detail_sensor_hourly_rain_unit);
        hourlyContainer = (RelativeLayout) view.internalFindViewById(R.id.detail_hourly_forecast_title_layout);
        dailyContainer = (RelativeLayout) view.internalFindViewById(R.id.detail_daily_forecast_title_layout);
        hourlyChart = (LineChartView) view.internalFindViewById(R.id.detail_hourly_forecast_linechart);
        dailyTitleText = (TextView) view.internalFindViewById(R.id.detail_daily_forecast_title);
        dailyList = (RecyclerView) view.internalFindViewById(R.id.detail_daily_forecast_recyclerview);
        // Runs only after every field above has been assigned, so init can use them. It runs again
        // each time a content view is set, which also re-binds the fields.
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // install this activity's binder while fields are initialised, then restore the previous one
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initStrings(savedInstanceState);
        // The parent's onCreate runs while viewInjector is still current. Restoring the previous
        // notifier straight afterwards keeps listeners registered later, by other code, out of
        // this activity's notifier.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Must come after initStrings. The overridden setContentView notifies viewInjector, and
        // without the listener already registered, onViewChanged, and so init, would never run.
        setContentView(R.layout.detail_spot_b);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // onViewChanged receives this activity as HasViews and resolves every id through
        // internalFindViewById.
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(((HasViews) this));
    }

    @Override
    public View internalFindViewById(int id) {
        // Plain delegation to findViewById; HasViews needs this method so that view binding can
        // look up ids.
        return (findViewById(id));
    }

    @Override
    public void finishRefresh() {
        // Posted with a delay of 0 rather than called directly, so the inherited finishRefresh
        // runs later through UiThreadExecutor, not inside the caller's stack frame.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the parent's implementation. A plain
                // finishRefresh() here would call this override again and keep posting new tasks.
                DetailSpotActivity_.super.finishRefresh();
            }

        }
        , 0L);
    }

    @Override
    public void loadDevice(final String sdpId) {
        // The inherited loadDevice runs as a BackgroundExecutor task rather than on the calling
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {


            @Override
            public void execute() {
                try {
                    // Catching Throwable and handing it to the default uncaught handler makes a
                    // failure act like an uncaught crash on this thread, instead of ending inside
                    // the executor.
                    DetailSpotActivity_.super.loadDevice(sdpId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void loadForecastIfNeeded() {
        // Goes through UiThreadExecutor.runTask like finishRefresh, so the check runs later rather
        // than inside the caller.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calls the parent version, so the check is not posted a second time.
                DetailSpotActivity_.super.loadForecastIfNeeded();
            }

        }
        , 0L);
    }

    @Override
    public void loadForecast() {
        // Wrapped the same way as loadDevice: executed by BackgroundExecutor, and failures go to the
        // default uncaught handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
        {


            @Override
            public void execute() {
                try {
                    // Same pattern as loadDevice: the parent's work runs inside the task, and any
                    // throwable is passed to the default handler.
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
        // Posted to UiThreadExecutor so the inherited updateUi runs after the current call returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The parent's updateUi runs on the UI thread, however it was called.
                DetailSpotActivity_.super.updateUi();
            }

        }
        , 0L);
    }

    @Override
    public void showErrorState() {
        // The failed load calls this on its background thread; the dialog opens on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DetailSpotActivity_.super.showErrorState();
            }

        }
        , 0L);
    }

    @Override
    protected void showHourlyChart(final List list) {
        // The list reference is captured, not the contents at call time. Changes made to the same
        // list before the posted task runs are visible to the parent's showHourlyChart.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DetailSpotActivity_.super.showHourlyChart(list);
            }

        }
        , 0L);
    }

    @Override
    protected void showDailyChart(final List list) {
        // Same capture rule as showHourlyChart: the parent receives whatever the list holds when
        // the task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                DetailSpotActivity_.super.showDailyChart(list);
            }

        }
        , 0L);
    }

}
