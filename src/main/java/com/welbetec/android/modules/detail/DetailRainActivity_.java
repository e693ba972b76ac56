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
import binding.ActivityBinder;
import binding.LifecycleCallbacks;
import binding.ViewFinder;
import repository.AppDeviceRepository;
import tasks.SafeTaskRunner;
import tasks.TaskRunner;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

 /**
  * Subclass of RainDetailActivity that injects strings and services, binds the rain views and
  * charts, and sends selected parent methods through task runners.
  */
 public final class DetailRainActivity_ extends RainDetailActivity
   implements ViewFinder, LifecycleCallbacks
 {
   private final ActivityBinder binder = new ActivityBinder();
   private final Map extras = new HashMap();

   private void loadResources(Bundle paramBundle)
   {
     Resources localResources = getResources();
     // The listener is registered while this activity's binder is current.
     ActivityBinder.registerListener(this);
     this.hourlyTitle = localResources.getString(R.string.detail_forecast_rain_24hrs);
     this.dailyTitle = localResources.getString(R.string.detail_forecast_rain_5days);
     this.errorMessage = localResources.getString(R.string.detail_get_info_fail);
     // loadingMessage and emptyMessage hold the generic yes/no button strings, and deviceId holds
     // the "device deleted" string, not an identifier. Go by these keys, not by the field names.
     this.loadingMessage = localResources.getString(R.string.common_btn_yes);
     this.emptyMessage = localResources.getString(R.string.common_btn_no);
     this.deviceId = localResources.getString(R.string.detail_device_deleted);
     // The repository and the map marker manager are created before super.onCreate, so the
     // parent's onCreate already has them.
     this.dataRepository = AppDeviceRepository.create(this, null);
     this.mapController = ThreadedMapMarkerManager.create(this, null);
   }

   @Override
   public void bindViews(ViewFinder paramViewFinder)
   {
     this.mapView = ((MapView)paramViewFinder.findView(R.id.bmapView));
     this.refreshLayout = ((SmartRefreshLayout)paramViewFinder.findView(R.id.refreshLayout));
     this.batteryText = ((TextView)paramViewFinder.findView(R.id.detail_battery_value));
     this.batteryIconText = ((TextView)paramViewFinder.findView(R.id.detail_battery_icon));
     this.rainLoraIconText = ((TextView)paramViewFinder.findView(R.id.detail_lora_icon));
     this.rainTodayIconText = ((TextView)paramViewFinder.findView(R.id.detail_update_time));
     this.rainTodayText = ((TextView)paramViewFinder.findView(R.id.detail_sensor_daily_rain_value));
     this.rainTodayUnitText = ((TextView)paramViewFinder.findView(R.id.detail_sensor_daily_rain_unit));
     this.rainTodayUpdateTimeText = ((TextView)paramViewFinder.findView(R.id.detail_today_rain_update_time));
     this.rainLast60minsText = ((TextView)paramViewFinder.findView(R.id.detail_sensor_hourly_rain_value));
     this.rainLast60minsUnitText = ((TextView)paramViewFinder.findView(R.id.detail_sensor_hourly_rain_unit));
     this.rainLast60minsUpdateTimeText = ((TextView)paramViewFinder.findView(R.id.detail_rainrate_update_time));
     this.rainLast60minsLevelText = ((TextView)paramViewFinder.findView(R.id.detail_sensor_hourly_rain_level_value));
     this.rainUnitHintText = ((TextView)paramViewFinder.findView(R.id.detail_sensor_hourly_rain_level_unit));
     this.hourlyTitleText = ((TextView)paramViewFinder.findView(R.id.detail_rain_24hrs_forecast_title));
     this.hourlyChart = ((LineChartView)paramViewFinder.findView(R.id.detail_rain_24hrs_forecast));
     this.dailyTitleText = ((TextView)paramViewFinder.findView(R.id.detail_rain_5days_forecast_title));
     this.dailyChart = ((ColumnChartView)paramViewFinder.findView(R.id.detail_rain_5days_forecast));
     // init runs only after every view field is assigned. Views whose id is not in the layout stay
     // null, and nothing here checks for that.
     init();
   }

   /**
    * Resources and services are injected before super.onCreate. The previous binder is restored
    * before setContentView, and the binder then calls bindViews.
    */
   @Override
   public void onCreate(Bundle paramBundle)
   {
     // Make this activity's binder current while resources are injected, then restore the previous one
     ActivityBinder previousBinder = ActivityBinder.replaceCurrent(this.binder);
     loadResources(paramBundle);
     super.onCreate(paramBundle);
     ActivityBinder.replaceCurrent(previousBinder);
     setContentView(R.layout.detail_rain);
   }

   /**
    * Every overload notifies the binder so views are re-bound after each layout change.
    */
   @Override
   public void setContentView(int paramInt)
   {
     super.setContentView(paramInt);
     this.binder.notifyViewsChanged(this);
   }

   @Override
   public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
   {
     super.setContentView(paramView, paramLayoutParams);
     this.binder.notifyViewsChanged(this);
   }

   @Override
   public void setContentView(View paramView)
   {
     super.setContentView(paramView);
     this.binder.notifyViewsChanged(this);
   }

   @Override
   public View findView(int paramInt)
   {
     return findViewById(paramInt);
   }

   /**
    * refreshRainData and the chart and dialog methods below run the parent's code as a TaskRunner
    * task with a delay of 0. Exceptions are not caught here.
    */
   @Override
   public void refreshRainData()
   {
     TaskRunner.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
         DetailRainActivity_.super.refreshRainData();
       }
     }
     , 0L);
   }

   /**
    * The parent's loadDevice runs as a SafeTaskRunner task. Any Throwable is passed to the default
    * uncaught-exception handler, which throws a NullPointerException if no handler is installed.
    */
   @Override
   public void loadDevice(final String paramString)
   {
     SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0L, "")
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
   public void hideRainLoading()
   {
     TaskRunner.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
         DetailRainActivity_.super.hideRainLoading();
       }
     }
     , 0L);
   }

   /**
    * Unlike the other dialog methods here, this one goes through SafeTaskRunner with the same
    * Throwable forwarding as loadDevice, not through TaskRunner.
    */
   @Override
   public void showRainErrorDialog()
   {
     SafeTaskRunner.execute(new SafeTaskRunner.PosterTask("", 0L, "")
     {
       @Override
       public void execute()
       {
         try
         {
           DetailRainActivity_.super.showRainErrorDialog();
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
   public void onRainDeviceDeleted()
   {
     TaskRunner.runTask("", new Runnable()
     {
       @Override
       public void run()
       {
         DetailRainActivity_.super.onRainDeviceDeleted();
       }
     }
     , 0L);
   }

   /**
    * The list is captured as-is. Changes the caller makes before the task runs are seen by the
    * chart code.
    */
   @Override
   protected void showHourlyChart(final List paramList)
   {
     TaskRunner.runTask("", new Runnable()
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
     TaskRunner.runTask("", new Runnable()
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
