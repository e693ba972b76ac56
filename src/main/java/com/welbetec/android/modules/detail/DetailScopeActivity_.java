/*
 * Wires up a device detail screen. Before the superclass onCreate runs, it fills text and
 * dimension fields from resources and creates the repository, map manager and device store.
 * Setting the layout then makes the notifier call onViewChanged, which looks up each view,
 * attaches click handlers and calls initPage. The remaining overrides keep the superclass
 * behaviour but change the thread it runs on: data loads and the per-sensor chart builders go to
 * BackgroundExecutor, while refresh, binding, scrolling and type selection are posted to the main
 * thread through UiThreadExecutor. The chart builders and refreshChart all lock the object held in
 * currentHistory, so a chart build and a chart refresh never overlap. Each wrapper returns before
 * its work runs, so a caller cannot count on the superclass effect being visible right after the
 * call.
 */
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

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import repository.AppDeviceRepository;

/**
 * Subclass that binds views and resources for ScopeDetailActivity and sends many of its methods to
 * other tasks. Each override wraps the superclass method in a runnable or a task instead of
 * calling it directly, so callers return at once and the real work runs later.
 */
public final class DetailScopeActivity_
  extends ScopeDetailActivity
  implements HasViews, OnViewChangedListener
{
  
  /**
   * Notifier owned by this activity. onCreate makes it the current one, so initStringResources
   * registers this activity with it, and every setContentView override fires it after installing
   * the layout.
   */
  private final OnViewChangedNotifier viewBinderHelper = new OnViewChangedNotifier();
  private final Map extras = new HashMap<>();

  /**
   * Runs before super.onCreate, so every string, dimension and helper field is already set when
   * the superclass or initPage reads it. The savedInstanceState argument is not read here.
   */
  private void initStringResources(Bundle savedInstanceState) {
    final Resources res = getResources();
    // Registers with whichever notifier is current at this moment. That is viewBinderHelper only
    // because onCreate swapped it in just before, so calling this method at any other time would
    // attach the listener to a different notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    forecastTitle = res.getString(R.string.detail_forecast_24hrs);
    fiveDayForecastTitle = res.getString(R.string.detail_forecast_5days);
    getInfoFailText = res.getString(R.string.detail_get_info_fail);
    yesText = res.getString(R.string.common_btn_yes);
    noText = res.getString(R.string.common_btn_no);
    deleteFailText = res.getString(R.string.detail_del_fail);
    nightSuffix = res.getString(R.string.common_night);
    deviceDeletedText = res.getString(R.string.detail_device_deleted);
    onlineText = res.getString(R.string.common_online);
    offlineText = res.getString(R.string.common_offline);
    todayLabel = res.getString(R.string.weather_today);
    tomorrowLabel = res.getString(R.string.weather_tomorrow);
    collapsedTitle = res.getString(R.string.detail_forecast_daily_more_expand);
    expandedTitle = res.getString(R.string.detail_forecast_daily_more_collapse);
    expandedSubtitle = res.getString(R.string.iconfont_angle_up);
    collapsedSubtitle = res.getString(R.string.iconfont_angle_down);
    minutelyLabel = res.getString(R.string.detail_history_interval_minutely);
    minutelyDescription = res.getString(R.string.detail_history_interval_minutely_selected);
    hourlyLabel = res.getString(R.string.detail_history_interval_hourly);
    hourlyDescription = res.getString(R.string.detail_history_interval_hourly_selected);
    dailyLabel = res.getString(R.string.detail_history_interval_daily);
    dailyDescription = res.getString(R.string.detail_history_interval_daily_selected);
    temperatureLabel = res.getString(R.string.detail_history_temperature);
    humidityLabel = res.getString(R.string.detail_history_humidity);
    pressureLabel = res.getString(R.string.detail_history_pressure);
    windLabel = res.getString(R.string.detail_history_wind);
    rainLabel = res.getString(R.string.detail_history_rain);
    accumRainLabel = res.getString(R.string.detail_history_accum_rain);
    avgLabel = res.getString(R.string.detail_history_avg);
    maxLabel = res.getString(R.string.detail_history_max);
    loadingText = res.getString(R.string.detail_history_loading);
    noDataText = res.getString(R.string.detail_history_nodata);
    noValueText = res.getString(R.string.detail_history_invalid_data);
    // Resources.getDimension returns the value already converted to pixels as a float, so these
    // two fields scale with screen density.
    arrowMinPosition = res.getDimension(R.dimen.x28);
    arrowPadding = res.getDimension(R.dimen.x36);
    // The helpers are built here, before the superclass onCreate, so the superclass has them when
    // it runs. The repository and the map manager are both created with null as the second
    // argument.
    dataRepository = AppDeviceRepository.create(this, null);
    mapController = ThreadedMapMarkerManager.create(this, null);
    deviceState = DeviceStore.getInstance(this);
  }

  
  
  /**
   * Called by viewBinderHelper after each setContentView. A layout that lacks one of these ids
   * leaves that field null. A view whose class differs from its cast throws ClassCastException
   * here.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    mapView = ((MapView) finder.internalFindViewById(R.id.bmapView));
    refreshLayout = ((SmartRefreshLayout) finder.internalFindViewById(R.id.refreshLayout));
    mainScrollView = ((MultiScrollView) finder.internalFindViewById(R.id.detail_scope_scrollview));
    imageScrollView = ((HorizontalScrollView) finder.internalFindViewById(R.id.horizontalScrollView));
    deviceImage = ((ImageView) finder.internalFindViewById(R.id.detail_camera_picture));
    menuLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_popupmenu_layout));
    historyLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_history_info_layout));
    addressText = ((TextView) finder.internalFindViewById(R.id.detail_location));
    updateTimeText = ((TextView) finder.internalFindViewById(R.id.detail_update_time));
    temperatureLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_sensor_temperature_layout));
    windLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_sensor_wind_layout));
    rainSensorLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_sensor_rain_layout));
    batteryLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_sensor_battery_layout));
    cellularLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_sensor_signal_layout));
    batteryText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_battery_value));
    batteryUnitText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_battery_unit));
    gatecTypeText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_gatectype_value));
    signalText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_signal_value));
    signalUnitText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_signal_unit));
    temperatureText = ((TextView) finder.internalFindViewById(R.id.detail_temprature));
    temperatureUnitText = ((TextView) finder.internalFindViewById(R.id.detail_temperature_unit));
    pressureText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_pressure_value));
    pressureUnitText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_pressure_unit));
    humidityText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_humidity_value));
    humidityUnitText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_humidity_unit));
    windLevelText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_wind_level_value));
    windLevelUnitText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_wind_level_unit));
    windSpeedText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_wind_value));
    windSpeedUnitText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_wind_unit));
    windDirectionText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_wind_direction));
    windGustLevelText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_wind_gust_level_value));
    windGustUnitText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_wind_gust_level_unit));
    rainTodayLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_sensor_rain_daily_layout));
    rainLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_sensor_rain_hourly_layout));
    rainLast60Text = ((TextView) finder.internalFindViewById(R.id.detail_sensor_hourly_rain_value));
    rainLast60UnitText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_hourly_rain_unit));
    rainTodayText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_daily_rain_value));
    rainTodayUnitText = ((TextView) finder.internalFindViewById(R.id.detail_sensor_daily_rain_unit));
    sdpNameText = ((TextView) finder.internalFindViewById(R.id.detail_spot_name));
    offlineStatusText = ((TextView) finder.internalFindViewById(R.id.detail_spot_online_state));
    rainContainer = ((RelativeLayout) finder.internalFindViewById(R.id.detail_rainbucket_info_layout));
    rainDeviceNameText = ((TextView) finder.internalFindViewById(R.id.detail_rainbucket_name));
    rainStatusText = ((TextView) finder.internalFindViewById(R.id.detail_rainbucket_online_state));
    hourlyForecastLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_hourly_forecast_layout));
    hourlyForecastList = ((RecyclerView) finder.internalFindViewById(R.id.detail_hourly_forecast_recyclerview));
    dailyForecastLayout = ((LinearLayout) finder.internalFindViewById(R.id.detail_daily_forecast_layout));
    dailyForecastList = ((RecyclerView) finder.internalFindViewById(R.id.detail_daily_forecast_recyclerview));
    dailyExtraList = ((RecyclerView) finder.internalFindViewById(R.id.detail_daily_forecast_recyclerview2));
    moreForecastIcon = ((TextView) finder.internalFindViewById(R.id.detail_forecast_5days_sub2_icon));
    moreForecastButton = ((TextView) finder.internalFindViewById(R.id.detail_forecast_5days_sub2_button));
    chartContainer = ((RelativeLayout) finder.internalFindViewById(R.id.lineChartLayout));
    lineChart = ((BsLineChart) finder.internalFindViewById(R.id.linechart));
    barChart = ((BsBarChart) finder.internalFindViewById(R.id.barchart));
    bubbleContainer = ((RelativeLayout) finder.internalFindViewById(R.id.chart_bubble_layout));
    bubbleText = ((BubbleTextView) finder.internalFindViewById(R.id.chart_bubble_tv));
    minutelyButton = ((TextView) finder.internalFindViewById(R.id.detail_interval_type_minutely));
    hourlyButton = ((TextView) finder.internalFindViewById(R.id.detail_interval_type_hourly));
    dailyButton = ((TextView) finder.internalFindViewById(R.id.detail_interval_type_daily));
    temperatureButton = ((TextView) finder.internalFindViewById(R.id.sensor_type_temperature));
    humidityButton = ((TextView) finder.internalFindViewById(R.id.sensor_type_humidity));
    pressureButton = ((TextView) finder.internalFindViewById(R.id.sensor_type_pressure));
    windButton = ((TextView) finder.internalFindViewById(R.id.sensor_type_wind));
    rainButton = ((TextView) finder.internalFindViewById(R.id.sensor_type_rain));

    // These two menu entries are needed only for their click handlers, so they are held in locals
    // rather than fields.
    View detail_popupmenu_add_part =  finder.internalFindViewById(R.id.detail_popupmenu_add_part);
    View detail_popupmenu_deviceinfo =  finder.internalFindViewById(R.id.detail_popupmenu_deviceinfo);

    // Each listener is attached behind a null check, so a layout missing one of these views simply
    // has no handler for it instead of failing.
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
    if (deviceImage!= null) {
      deviceImage.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          onImageClick();
        }
      });
    }
    // The icon and the text button both call toggleExpanded, so tapping either one flips the same
    // state.
    if (moreForecastIcon!= null) {
      moreForecastIcon.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          toggleExpanded();
        }
      });
    }
    if (moreForecastButton!= null) {
      moreForecastButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          toggleExpanded();
        }
      });
    }
    // The three interval buttons share one handler and each passes the tapped view, so
    // intervalTypeClick receives which of the three was pressed.
    if (minutelyButton!= null) {
      minutelyButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          intervalTypeClick(view);
        }
      });
    }
    if (hourlyButton!= null) {
      hourlyButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          intervalTypeClick(view);
        }
      });
    }
    if (dailyButton!= null) {
      dailyButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          intervalTypeClick(view);
        }
      });
    }
    // Likewise the five sensor buttons share sensorTypeClick, each passing itself as the view
    // argument.
    if (temperatureButton!= null) {
      temperatureButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    if (humidityButton!= null) {
      humidityButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    if (pressureButton!= null) {
      pressureButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    if (windButton!= null) {
      windButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    if (rainButton!= null) {
      rainButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          sensorTypeClick(view);
        }
      });
    }
    // initPage runs last, once every field and listener is in place. onViewChanged fires on every
    // setContentView call, so installing another layout repeats this binding and calls initPage
    // again.
    initPage();
  }
  
  /**
   * Order matters here. The notifier swap and resource setup come first, so registration lands on
   * viewBinderHelper and the fields exist. Then the superclass onCreate runs, and the earlier
   * notifier is put back so later registrations do not go to this activity's notifier.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current before the swap; it is kept so it can
    // be restored after the superclass onCreate.
    final OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(viewBinderHelper);
    initStringResources(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousBinder);
    // The layout is set only after the previous binder has been restored. setContentView triggers
    // notifyViewChanged, which calls onViewChanged and then initPage, so views are bound after the
    // superclass onCreate has finished.
    setContentView(R.layout.detail_spot_p);
  }

  /**
   * Each setContentView variant lets the superclass install the layout first, so the views exist
   * when the notifier calls onViewChanged to look them up.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // The activity passes itself as the finder, so onViewChanged searches the layout that was just
    // installed.
    viewBinderHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewBinderHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewBinderHelper.notifyViewChanged(this);
  }

  /**
   * Posted to the main thread with zero delay. Even when called on the main thread, the superclass
   * refresh runs on a later pass of the message loop, not inside this call.
   */
  @Override
  public void refreshData() {
    UiThreadExecutor.runTask("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.refreshData();
      }
      
    }
    , 0);
  }

  /**
   * Runs the superclass load on a BackgroundExecutor thread and returns at once. Nothing comes
   * back to the caller, so any result must be delivered by the superclass itself.
   */
  @Override
  public void loadHistoryLists() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          DetailScopeActivity_.super.loadHistoryLists();
        } catch (Throwable e1) {
          // Reports the failure through the process-wide default handler, with the worker thread,
          // just as an uncaught error on that thread would be reported.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  /**
   * The task captures deviceId, so the superclass load receives the same id on the worker thread
   * after this method has already returned.
   */
  @Override
  public void loadDevice(final String deviceId) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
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
   * Posted to the main thread. If the superclass then calls loadForecast, that call goes through
   * the override below and is moved to a background thread again.
   */
  @Override
  public void loadForecastIfNeeded() {
    UiThreadExecutor.runTask("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.loadForecastIfNeeded();
      }
      
    }
    , 0);
  }

  /**
   * The network-style load goes through BackgroundExecutor. Binding its result back to views is done
   * by the posted bind methods below.
   */
  @Override
  public void loadForecast() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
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
   * The posted runnable holds the same List reference that was passed in, not a copy. Any change
   * made to that list before the post runs is what the superclass binds.
   */
  @Override
  protected void bindDailyForecast(final List items) {
    UiThreadExecutor.runTask("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.bindDailyForecast(items);
      }
      
    }
    , 0);
  }

  /**
   * HasViews lookup by id, backed by the activity's own findViewById. It returns null when the
   * id is not in the current layout.
   */
  @Override
  public View internalFindViewById(int id) {
    return findViewById(id);
  }

  
  
  /**
   * Posting lets this be called from any thread, including the BackgroundExecutor tasks in this
   * class, while the superclass binding always runs on the main thread.
   */
  @Override
  public void bindDeviceInfo() {
    UiThreadExecutor.runTask("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.bindDeviceInfo();
      }
      
    }
    , 0);
  }

  /**
   * Same pattern as bindDailyForecast: the list reference is carried to the main thread unchanged
   * and bound there.
   */
  @Override
  protected void bindHourlyForecast(final List items) {
    UiThreadExecutor.runTask("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.bindHourlyForecast(items);
      }
      
    }
    , 0);
  }

  /**
   * Posts with a one-millisecond delay rather than zero, so the scroll is scheduled a little later
   * than zero-delay posts made in the same call sequence. The argument is passed to the superclass
   * unchanged.
   */
  @Override
  public void scrollToPosition(final int scrollY) {
    UiThreadExecutor.runTask("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.scrollToPosition(scrollY);
      }
      
    }
    , 1);
  }

  /**
   * Builds on a background thread while holding the lock of the object that currentHistory refers
   * to when the task starts. It therefore cannot run at the same time as another chart builder or
   * refreshChart.
   */
  @Override
  public void showHumidityChart() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          // The field is read when the task runs, not when showHumidityChart is called, so the
          // lock is taken on the list held at that later moment.
          synchronized (currentHistory) {
            DetailScopeActivity_.super.showHumidityChart();
          }
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  /**
   * Same pattern as showHumidityChart, for the pressure chart: background thread, same lock.
   */
  @Override
  public void showPressureChart() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          synchronized (currentHistory) {
            DetailScopeActivity_.super.showPressureChart();
          }
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  /**
   * Same pattern as showHumidityChart, for the rain chart. Its failures are forwarded the same
   * way.
   */
  @Override
  public void showRainChart() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          synchronized (currentHistory) {
            DetailScopeActivity_.super.showRainChart();
          }
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  /**
   * Same pattern as showHumidityChart, for the temperature chart, under the same currentHistory
   * lock.
   */
  @Override
  public void showTemperatureChart() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          synchronized (currentHistory) {
            DetailScopeActivity_.super.showTemperatureChart();
          }
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  
  
  /**
   * Posted to the main thread and takes the same lock as the chart builders. If a builder is
   * holding it, the main thread blocks until that build finishes.
   */
  @Override
  public void refreshChart() {
    UiThreadExecutor.runTask("", new Runnable() {
      
      @Override
      public void run() {
        // The chart tasks read the list it refills, so they wait for it and it for them.
        synchronized (currentHistory) {
          DetailScopeActivity_.super.refreshChart();
        }
      }
      
    }
    , 0);
  }

  /**
   * Same pattern as showHumidityChart, for the wind chart, so it is also serialised against
   * refreshChart.
   */
  @Override
  public void showWindChart() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          synchronized (currentHistory) {
            DetailScopeActivity_.super.showWindChart();
          }
        } catch (Throwable e1) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e1);
        }
      }
      
    }
    );
  }

  /**
   * The int is captured and applied later on the main thread, so code that reads the result right
   * after calling this still sees the earlier state.
   */
  @Override
  public void setIntervalType(final int intervalType) {
    UiThreadExecutor.runTask("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.setIntervalType(intervalType);
      }
      
    }
    , 0);
  }

  /**
   * Same deferral as setIntervalType. Both use zero delay on the same main-thread queue, so when
   * they are called one after another their posts run in call order.
   */
  @Override
  public void setSensorType(final int sensorType) {
    UiThreadExecutor.runTask("", new Runnable() {
      
      @Override
      public void run() {
        DetailScopeActivity_.super.setSensorType(sensorType);
      }
      
    }
    , 0);
  }

}
