package com.welbetec.android.modules.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.map.ThreadedMapMarkerManager;
import app.session.DeviceStore;

import com.baidu.mapapi.map.MapView;
import com.welbetec.android.core.chart.BsBarChart;
import com.welbetec.android.core.chart.BsLineChart;
import com.welbetec.android.ui.MultiScrollView;
import com.welbetec.android.ui.bubbleview.BubbleTextView;
import com.welbetec.welbetec.plus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tasks.SafeTaskRunner;
import tasks.TaskRunner;
import viewbinding.ActivityBinder;
import viewbinding.LifecycleCallbacks;
import viewbinding.ViewFinder;
import repository.AppDeviceRepository;

/**
 * Subclass that binds views and resources for DetailScopeActivity and sends many of its methods to
 * other tasks. Each override wraps the superclass method in a runnable or a task instead of
 * calling it directly, so callers return at once and the real work runs later.
 */
public final class DetailScopeActivity_
  extends DetailScopeActivity
  implements ViewFinder, LifecycleCallbacks
{
  
  /**
   * One binder per activity instance. Every setContentView overload tells it that the view tree
   * has changed.
   */
  private final ActivityBinder viewBinderHelper = new ActivityBinder();
  private final Map extras = new HashMap<>();

  private void initStringResources(Bundle savedInstanceState) {
    final Resources res = getResources();
    // Registers this activity as a listener before any fields are filled.
    ActivityBinder.registerListener(this);
    forecast24hrsLabel = res.getString(R.string.detail_forecast_24hrs);
    forecast5daysLabel = res.getString(R.string.detail_forecast_5days);
    getInfoFailMsg = res.getString(R.string.detail_get_info_fail);
    btnYesLabel = res.getString(R.string.common_btn_yes);
    btnNoLabel = res.getString(R.string.common_btn_no);
    delFailMsg = res.getString(R.string.detail_del_fail);
    nightLabel = res.getString(R.string.common_night);
    deviceDeletedMsg = res.getString(R.string.detail_device_deleted);
    onlineLabel = res.getString(R.string.common_online);
    offlineLabel = res.getString(R.string.common_offline);
    todayLabel = res.getString(R.string.weather_today);
    tomorrowLabel = res.getString(R.string.weather_tomorrow);
    dailyMoreExpandLabel = res.getString(R.string.detail_forecast_daily_more_expand);
    dailyMoreCollapseLabel = res.getString(R.string.detail_forecast_daily_more_collapse);
    angleUpIcon = res.getString(R.string.iconfont_angle_up);
    angleDownIcon = res.getString(R.string.iconfont_angle_down);
    historyIntervalMinutely = res.getString(R.string.detail_history_interval_minutely);
    historyIntervalMinutelySelected = res.getString(R.string.detail_history_interval_minutely_selected);
    historyIntervalHourly = res.getString(R.string.detail_history_interval_hourly);
    historyIntervalHourlySelected = res.getString(R.string.detail_history_interval_hourly_selected);
    historyIntervalDaily = res.getString(R.string.detail_history_interval_daily);
    historyIntervalDailySelected = res.getString(R.string.detail_history_interval_daily_selected);
    historyTemperatureLabel = res.getString(R.string.detail_history_temperature);
    historyHumidityLabel = res.getString(R.string.detail_history_humidity);
    historyPressureLabel = res.getString(R.string.detail_history_pressure);
    historyWindLabel = res.getString(R.string.detail_history_wind);
    historyRainLabel = res.getString(R.string.detail_history_rain);
    historyAccumRainLabel = res.getString(R.string.detail_history_accum_rain);
    historyAvgLabel = res.getString(R.string.detail_history_avg);
    historyMaxLabel = res.getString(R.string.detail_history_max);
    historyLoadingMsg = res.getString(R.string.detail_history_loading);
    historyNoDataMsg = res.getString(R.string.detail_history_nodata);
    historyInvalidDataMsg = res.getString(R.string.detail_history_invalid_data);
    dimenX28 = res.getDimension(R.dimen.x28);
    dimenX36 = res.getDimension(R.dimen.x36);
    // The helpers take this activity as their context. They are created here, before
    // super.onCreate, so the superclass can use them during its own creation.
    weatherHelper = AppDeviceRepository.create(this, null);
    stringFormatter = ThreadedMapMarkerManager.create(this, null);
    prefsHelper = DeviceStore.getInstance(this);
  }

  
  
  /**
   * Looks up every view the superclass uses, wires the click handlers, and then calls initPage.
   * Views absent from the current layout come back null, and the listener blocks below skip them.
   * The assignments themselves are not guarded, so a missing view leaves its field null.
   */
  @Override
  public void bindViews(ViewFinder finder) {
    mapView = ((MapView) finder.findView(R.id.bmapView));
    refreshLayout = ((SmartRefreshLayout) finder.findView(R.id.refreshLayout));
    scrollView = ((MultiScrollView) finder.findView(R.id.detail_scope_scrollview));
    horizontalScrollView = ((HorizontalScrollView) finder.findView(R.id.horizontalScrollView));
    cameraPicture = ((ImageView) finder.findView(R.id.detail_camera_picture));
    popupMenuLayout = ((LinearLayout) finder.findView(R.id.detail_popupmenu_layout));
    historyInfoLayout = ((LinearLayout) finder.findView(R.id.detail_history_info_layout));
    locationText = ((TextView) finder.findView(R.id.detail_location));
    updateTimeText = ((TextView) finder.findView(R.id.detail_update_time));
    sensorTemperatureLayout = ((LinearLayout) finder.findView(R.id.detail_sensor_temperature_layout));
    sensorWindLayout = ((LinearLayout) finder.findView(R.id.detail_sensor_wind_layout));
    sensorRainLayout = ((LinearLayout) finder.findView(R.id.detail_sensor_rain_layout));
    sensorBatteryLayout = ((LinearLayout) finder.findView(R.id.detail_sensor_battery_layout));
    sensorSignalLayout = ((LinearLayout) finder.findView(R.id.detail_sensor_signal_layout));
    batteryValueText = ((TextView) finder.findView(R.id.detail_sensor_battery_value));
    batteryUnitText = ((TextView) finder.findView(R.id.detail_sensor_battery_unit));
    gateTypeValueText = ((TextView) finder.findView(R.id.detail_sensor_gatectype_value));
    signalValueText = ((TextView) finder.findView(R.id.detail_sensor_signal_value));
    signalUnitText = ((TextView) finder.findView(R.id.detail_sensor_signal_unit));
    temperatureText = ((TextView) finder.findView(R.id.detail_temprature));
    temperatureUnitText = ((TextView) finder.findView(R.id.detail_temperature_unit));
    pressureValueText = ((TextView) finder.findView(R.id.detail_sensor_pressure_value));
    pressureUnitText = ((TextView) finder.findView(R.id.detail_sensor_pressure_unit));
    humidityValueText = ((TextView) finder.findView(R.id.detail_sensor_humidity_value));
    humidityUnitText = ((TextView) finder.findView(R.id.detail_sensor_humidity_unit));
    windLevelValueText = ((TextView) finder.findView(R.id.detail_sensor_wind_level_value));
    windLevelUnitText = ((TextView) finder.findView(R.id.detail_sensor_wind_level_unit));
    windValueText = ((TextView) finder.findView(R.id.detail_sensor_wind_value));
    windUnitText = ((TextView) finder.findView(R.id.detail_sensor_wind_unit));
    windDirectionText = ((TextView) finder.findView(R.id.detail_sensor_wind_direction));
    windGustLevelValueText = ((TextView) finder.findView(R.id.detail_sensor_wind_gust_level_value));
    windGustLevelUnitText = ((TextView) finder.findView(R.id.detail_sensor_wind_gust_level_unit));
    rainDailyLayout = ((LinearLayout) finder.findView(R.id.detail_sensor_rain_daily_layout));
    rainHourlyLayout = ((LinearLayout) finder.findView(R.id.detail_sensor_rain_hourly_layout));
    hourlyRainValueText = ((TextView) finder.findView(R.id.detail_sensor_hourly_rain_value));
    hourlyRainUnitText = ((TextView) finder.findView(R.id.detail_sensor_hourly_rain_unit));
    dailyRainValueText = ((TextView) finder.findView(R.id.detail_sensor_daily_rain_value));
    dailyRainUnitText = ((TextView) finder.findView(R.id.detail_sensor_daily_rain_unit));
    spotNameText = ((TextView) finder.findView(R.id.detail_spot_name));
    spotOnlineStateText = ((TextView) finder.findView(R.id.detail_spot_online_state));
    rainbucketInfoLayout = ((RelativeLayout) finder.findView(R.id.detail_rainbucket_info_layout));
    rainbucketNameText = ((TextView) finder.findView(R.id.detail_rainbucket_name));
    rainbucketOnlineStateText = ((TextView) finder.findView(R.id.detail_rainbucket_online_state));
    hourlyForecastLayout = ((LinearLayout) finder.findView(R.id.detail_hourly_forecast_layout));
    hourlyForecastRecycler = ((RecyclerView) finder.findView(R.id.detail_hourly_forecast_recyclerview));
    dailyForecastLayout = ((LinearLayout) finder.findView(R.id.detail_daily_forecast_layout));
    dailyForecastRecycler = ((RecyclerView) finder.findView(R.id.detail_daily_forecast_recyclerview));
    dailyForecastRecycler2 = ((RecyclerView) finder.findView(R.id.detail_daily_forecast_recyclerview2));
    forecast5daysSub2Icon = ((TextView) finder.findView(R.id.detail_forecast_5days_sub2_icon));
    forecast5daysSub2Button = ((TextView) finder.findView(R.id.detail_forecast_5days_sub2_button));
    lineChartLayout = ((RelativeLayout) finder.findView(R.id.lineChartLayout));
    lineChart = ((BsLineChart) finder.findView(R.id.linechart));
    barChart = ((BsBarChart) finder.findView(R.id.barchart));
    chartBubbleLayout = ((RelativeLayout) finder.findView(R.id.chart_bubble_layout));
    chartBubbleText = ((BubbleTextView) finder.findView(R.id.chart_bubble_tv));
    intervalMinutelyView = ((TextView) finder.findView(R.id.detail_interval_type_minutely));
    intervalHourlyView = ((TextView) finder.findView(R.id.detail_interval_type_hourly));
    intervalDailyView = ((TextView) finder.findView(R.id.detail_interval_type_daily));
    sensorTemperatureView = ((TextView) finder.findView(R.id.sensor_type_temperature));
    sensorHumidityView = ((TextView) finder.findView(R.id.sensor_type_humidity));
    sensorPressureView = ((TextView) finder.findView(R.id.sensor_type_pressure));
    sensorWindView = ((TextView) finder.findView(R.id.sensor_type_wind));
    sensorRainView = ((TextView) finder.findView(R.id.sensor_type_rain));

    // These two menu entries are only needed for their click handlers, so they are kept in locals
    // and not in fields.
    View detail_popupmenu_add_part =  finder.findView(R.id.detail_popupmenu_add_part);
    View detail_popupmenu_deviceinfo =  finder.findView(R.id.detail_popupmenu_deviceinfo);

    if (detail_popupmenu_add_part != null) {
      detail_popupmenu_add_part.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          openSetup();
        }
      });
    }
    if (detail_popupmenu_deviceinfo!= null) {
      detail_popupmenu_deviceinfo.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          openDeviceInfo();
        }
      });
    }
    if (cameraPicture!= null) {
      cameraPicture.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          onImageClick();
        }
      });
    }
    // The icon and the text button share one handler, so tapping either toggles the expanded daily
    // list.
    if (forecast5daysSub2Icon!= null) {
      forecast5daysSub2Icon.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          toggleExpanded();
        }
      });
    }
    if (forecast5daysSub2Button!= null) {
      forecast5daysSub2Button.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          toggleExpanded();
        }
      });
    }
    // All three interval views share intervalTypeClick and pass the clicked view, which tells the
    // handler which interval was chosen.
    if (intervalMinutelyView!= null) {
      intervalMinutelyView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          intervalTypeClick(view);
        }
      });
    }
    if (intervalHourlyView!= null) {
      intervalHourlyView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          intervalTypeClick(view);
        }
      });
    }
    if (intervalDailyView!= null) {
      intervalDailyView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          intervalTypeClick(view);
        }
      });
    }
    // The five sensor views share sensorTypeClick and pass the clicked view, which identifies the
    // sensor type.
    if (sensorTemperatureView!= null) {
      sensorTemperatureView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    if (sensorHumidityView!= null) {
      sensorHumidityView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    if (sensorPressureView!= null) {
      sensorPressureView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    if (sensorWindView!= null) {
      sensorWindView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    if (sensorRainView!= null) {
      sensorRainView.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    // initPage runs only after every field above is assigned and every listener is attached, so it
    // can rely on them.
    initPage();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Install this activity's binder as the current one while the string fields and helpers are
    // set and the superclass onCreate runs, then put the previous binder back. Any lookup of the
    // current binder during that window therefore sees this activity, and the value from before
    // onCreate is restored even when activities nest.
    final ActivityBinder previousBinder = ActivityBinder.replaceCurrent(viewBinderHelper);
    // The string fields and helpers must be filled before super.onCreate, because the superclass
    // may read them during its own creation.
    initStringResources(savedInstanceState);
    super.onCreate(savedInstanceState);
    ActivityBinder.replaceCurrent(previousBinder);
    // The layout is set only after the previous binder has been restored. setContentView triggers
    // notifyViewsChanged, which calls bindViews and then initPage, so views are bound after the
    // superclass onCreate has finished.
    setContentView(R.layout.detail_spot_p);
  }

  /**
   * Each setContentView overload re-runs binding through the binder, whichever form was used to
   * set the layout.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewBinderHelper.notifyViewsChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewBinderHelper.notifyViewsChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewBinderHelper.notifyViewsChanged(this);
  }

  /**
   * The refresh is posted with delay 0 instead of being run inline, so it happens on a later turn
   * of the task runner after the current call returns.
   */
  @Override
  public void refreshData() {
    TaskRunner.post("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.refreshData();
      }
      
    }
    , 0);
  }

  /**
   * History loading runs as a background task. Any Throwable is passed to the thread's default
   * uncaught-exception handler, so a failure is reported the same way as an uncaught crash rather
   * than being silently lost by the task runner.
   */
  @Override
  public void loadHistoryLists() {
    SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0, "") {
      @Override
      public void doWork() {
        try {
          DetailScopeActivity_.super.loadHistoryLists();
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  /**
   * deviceId is final so the task can capture it. A failure is reported through the default
   * uncaught-exception handler.
   */
  @Override
  public void loadDevice(final String deviceId) {
    SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0, "") {
      @Override
      public void doWork() {
        try {
          DetailScopeActivity_.super.loadDevice(deviceId);
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  /**
   * Posted instead of called directly. Whether a load is needed is decided by the superclass when
   * the runnable runs.
   */
  @Override
  public void loadForecastIfNeeded() {
    TaskRunner.post("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.loadForecastIfNeeded();
      }
      
    }
    , 0);
  }

  /**
   * The network-style load goes through SafeTaskRunner. Binding its result back to views is done
   * by the posted bind methods below.
   */
  @Override
  public void loadForecast() {
    SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0, "") {
      @Override
      public void doWork() {
        try {
          DetailScopeActivity_.super.loadForecast();
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  /**
   * The list is captured as it is at the moment of the call. The binding happens when the posted
   * runnable runs.
   */
  @Override
  protected void bindDailyForecast(final List items) {
    TaskRunner.post("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.bindDailyForecast(items);
      }
      
    }
    , 0);
  }

  /**
   * ViewFinder lookup by id, backed by the activity's own findViewById. It returns null when the
   * id is not in the current layout.
   */
  @Override
  public View findView(int id) {
    return findViewById(id);
  }

  
  
  @Override
  public void bindDeviceInfo() {
    TaskRunner.post("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.bindDeviceInfo();
      }
      
    }
    , 0);
  }

  @Override
  protected void bindHourlyForecast(final List items) {
    TaskRunner.post("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.bindHourlyForecast(items);
      }
      
    }
    , 0);
  }

  /**
   * This is the only post with a delay of 1 instead of 0. That lets pending work posted with delay
   * 0, such as binding, run before the scroll is applied.
   */
  @Override
  public void scrollToPosition(final int scrollY) {
    TaskRunner.post("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.scrollToPosition(scrollY);
      }
      
    }
    , 1);
  }

  /**
   * Each show*Chart override runs the superclass chart-building code as a background task, with
   * the same uncaught-exception reporting used by the loaders.
   */
  @Override
  public void showHumidityChart() {
    SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0, "") {
      @Override
      public void doWork() {
        try {
          DetailScopeActivity_.super.showHumidityChart();
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  @Override
  public void showPressureChart() {
    SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0, "") {
      @Override
      public void doWork() {
        try {
          DetailScopeActivity_.super.showPressureChart();
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  @Override
  public void showRainChart() {
    SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0, "") {
      @Override
      public void doWork() {
        try {
          DetailScopeActivity_.super.showRainChart();
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  @Override
  public void showTemperatureChart() {
    SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0, "") {
      @Override
      public void doWork() {
        try {
          DetailScopeActivity_.super.showTemperatureChart();
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  
  
  /**
   * refreshChart is posted, not run as a background task. This keeps it apart from the show*Chart
   * tasks that call into it.
   */
  @Override
  public void refreshChart() {
    TaskRunner.post("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.refreshChart();
      }
      
    }
    , 0);
  }

  @Override
  public void showWindChart() {
    SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0, "") {
      @Override
      public void doWork() {
        try {
          DetailScopeActivity_.super.showWindChart();
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  /**
   * The new interval type is applied when the posted runnable runs, not at the moment of the call.
   */
  @Override
  public void setIntervalType(final int intervalType) {
    TaskRunner.post("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.setIntervalType(intervalType);
      }
      
    }
    , 0);
  }

  /**
   * The new sensor type is applied later through the task runner, in the same way as
   * setIntervalType.
   */
  @Override
  public void setSensorType(final int sensorType) {
    TaskRunner.post("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.setSensorType(sensorType);
      }
      
    }
    , 0);
  }

}
