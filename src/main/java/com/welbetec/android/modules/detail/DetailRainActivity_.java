/*
 * Builds a generated subclass of RainDetailActivity that injects the strings, the data repository
 * and the map marker manager, binds the rain layout's map, refresh layout, text views and charts,
 * and routes parent methods onto threads. onCreate swaps in this activity's binder, loads
 * resources, runs super.onCreate, restores the previous binder and then sets the detail_rain
 * layout. The binder calls onViewChanged, which ends with init. loadDevice and loadForecast run on
 * BackgroundExecutor, and the refresh-finish, forecast-check, UI-update, error and chart methods
 * run on UiThreadExecutor.
 */
package com.welbetec.android.modules.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.welbetec.welbetec.plus.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.map.ThreadedMapMarkerManager;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.HasViews;
import repository.AppDeviceRepository;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

 public final class DetailRainActivity_ extends RainDetailActivity
   implements HasViews, OnViewChangedListener
 {
   /**
    * This instance's own notifier receives the registration made in loadResources and is notified
    * by every setContentView overload.
    */
   private final OnViewChangedNotifier binder = new OnViewChangedNotifier();
   private final Map extras = new HashMap();

   private void loadResources(Bundle paramBundle)
   {
     Resources localResources = getResources();
     // The registration lands in this.binder only because onCreate made it current just before
     // this call.
     OnViewChangedNotifier.registerOnViewChangedListener(this);
     // These are the titles for the 24-hour and 5-day forecast charts, read before any view
     // exists.
     this.hourlyTitle = localResources.getString(R.string.detail_forecast_rain_24hrs);
     this.dailyTitle = localResources.getString(R.string.detail_forecast_rain_5days);
     this.errorMessage = localResources.getString(R.string.detail_get_info_fail);
     // loadingMessage and emptyMessage hold the generic yes/no button strings. Go by these keys,
     // not by the field names.
     this.loadingMessage = localResources.getString(R.string.common_btn_yes);
     this.emptyMessage = localResources.getString(R.string.common_btn_no);
     // rainUnitHintText reads the device-deleted key, whatever its name says.
     this.rainUnitHintText = localResources.getString(R.string.detail_device_deleted);
     this.dataRepository = AppDeviceRepository.create(this, null);
     // The map marker manager is created with the same (this, null) arguments as the repository,
     // before super.onCreate, so the parent can use both from the start.
     this.mapController = ThreadedMapMarkerManager.create(this, null);
   }

   @Override
   public void onViewChanged(HasViews paramViewFinder)
   {
     // Each view is cast to its expected type, so a mismatched widget at one of these ids throws a
     // ClassCastException during setContentView.
     this.mapView = ((MapView)paramViewFinder.internalFindViewById(R.id.bmapView));
     this.refreshLayout = ((SmartRefreshLayout)paramViewFinder.internalFindViewById(R.id.refreshLayout));
     this.batteryText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_battery_value));
     this.batteryIconText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_battery_icon));
     this.rainLoraIconText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_lora_icon));
     this.rainInfoText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_update_time));
     this.rainTodayText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_sensor_daily_rain_value));
     this.rainTodayUnitText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_sensor_daily_rain_unit));
     this.rainTodayUpdateTimeText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_today_rain_update_time));
     this.rainLast60minsText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_sensor_hourly_rain_value));
     this.rainLast60minsUnitText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_sensor_hourly_rain_unit));
     this.rainLast60minsUpdateTimeText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_rainrate_update_time));
     this.rainLast60minsLevelText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_sensor_hourly_rain_level_value));
     // rainHintText is bound to the hourly rain level unit view.
     this.rainHintText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_sensor_hourly_rain_level_unit));
     this.hourlyTitleText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_rain_24hrs_forecast_title));
     this.hourlyChart = ((LineChartView)paramViewFinder.internalFindViewById(R.id.detail_rain_24hrs_forecast));
     this.dailyTitleText = ((TextView)paramViewFinder.internalFindViewById(R.id.detail_rain_5days_forecast_title));
     this.dailyChart = ((ColumnChartView)paramViewFinder.internalFindViewById(R.id.detail_rain_5days_forecast));
     // init runs only after every field above is bound, and runs again after any later
     // setContentView.
     init();
   }

   /**
    * Resources and services are injected before super.onCreate. The previous binder is restored
    * before setContentView, and the binder then calls onViewChanged.
    */
   @Override
   public void onCreate(Bundle paramBundle)
   {
     // Make this activity's binder current while resources are injected, then restore the previous one
     OnViewChangedNotifier previousBinder = OnViewChangedNotifier.replaceNotifier(this.binder);
     loadResources(paramBundle);
     super.onCreate(paramBundle);
     // The binder is restored before setContentView, and the overloads notify this.binder
     // directly.
     OnViewChangedNotifier.replaceNotifier(previousBinder);
     setContentView(R.layout.detail_rain);
   }

   @Override
   public void setContentView(int paramInt)
   {
     // The parent's setContentView runs first, so the lookups in onViewChanged see the new
     // hierarchy.
     super.setContentView(paramInt);
     this.binder.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
   {
     super.setContentView(paramView, paramLayoutParams);
     this.binder.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View paramView)
   {
     super.setContentView(paramView);
     this.binder.notifyViewChanged(this);
   }

   @Override
   public View internalFindViewById(int paramInt)
   {
     // Returns null for an id that is not in the current content view; this method attaches no
     // listeners, so the fields are simply set to null.
     return findViewById(paramInt);
   }

   /**
    * finishRefresh and the UI methods below run the parent's code as a UiThreadExecutor task with a
    * delay of 0. Exceptions are not caught here.
    */
   @Override
   public void finishRefresh()
   {
     UiThreadExecutor.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
         DetailRainActivity_.super.finishRefresh();
       }
     }
     , 0L);
   }

   /**
    * The parent's loadDevice runs as a BackgroundExecutor task. Any Throwable is passed to the default
    * uncaught-exception handler, which throws a NullPointerException if no handler is installed.
    */
   @Override
   public void loadDevice(final String paramString)
   {
     BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
     {
       @Override
       public void execute()
       {
         try
         {
           DetailRainActivity_.super.loadDevice(paramString);
           return;
         }
         catch (Throwable localThrowable)
         {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
         }
       }
     });
   }

   @Override
   public void loadForecastIfNeeded()
   {
     // This check runs on the UI thread, while loadForecast, which it may lead to, runs on the
     // background executor.
     UiThreadExecutor.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
         DetailRainActivity_.super.loadForecastIfNeeded();
       }
     }
     , 0L);
   }

   /**
    * The forecast request goes through BackgroundExecutor with the same Throwable forwarding as
    * loadDevice, not through UiThreadExecutor.
    */
   @Override
   public void loadForecast()
   {
     BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
     {
       @Override
       public void execute()
       {
         try
         {
           // The return ends the task on success; any Throwable, Errors included, goes to the
           // handler on the worker thread.
           DetailRainActivity_.super.loadForecast();
           return;
         }
         catch (Throwable localThrowable)
         {
           Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), localThrowable);
         }
       }
     });
   }

   @Override
   public void updateUi()
   {
     // Posted with a delay of 0, so a background load can request a redraw without touching views
     // off the UI thread.
     UiThreadExecutor.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
         DetailRainActivity_.super.updateUi();
       }
     }
     , 0L);
   }

   /**
    * The failed load calls this on its background thread; the dialog opens on the UI thread.
    */
   @Override
   public void showErrorState()
   {
     UiThreadExecutor.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
         DetailRainActivity_.super.showErrorState();
       }
     }
     , 0L);
   }

   @Override
   protected void showHourlyChart(final List paramList)
   {
     // Only the raw List reference is captured, so changes to that list made before the task runs
     // are seen by the chart code.
     UiThreadExecutor.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
         DetailRainActivity_.super.showHourlyChart(paramList);
       }
     }
     , 0L);
   }

   @Override
   protected void showDailyChart(final List paramList)
   {
     // Like the hourly chart, this posts the parent's chart drawing to the UI thread with the
     // captured list reference.
     UiThreadExecutor.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
         DetailRainActivity_.super.showDailyChart(paramList);
       }
     }
     , 0L);
   }
 }
