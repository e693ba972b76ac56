/*
 * Shows one rain gauge's current readings, its map marker and, when the device asks for it, hourly
 * and daily rainfall forecast charts. init sets up the map, the pull-to-refresh layout and the
 * sdp_id extra from the launching intent. The delayed auto-refresh then calls refreshData, which
 * loads the device through dataRepository. On success, updateUi fills the text views, places the
 * marker and may load the forecast. Every load path ends in finishRefresh so the spinner stops,
 * except when the activity is already destroyed. The package-private view, repository and
 * map-manager fields are used without null checks in init and must be assigned before it runs.
 */
package com.welbetec.android.modules.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.model.Forecast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.activity.BaseActivity;
import app.map.MapActions;
import app.map.MapMarkerManager;
import app.map.MapOptions;
import app.util.StringUtils;
import app.util.ToastUtils;

import result.ResultHolder;
import config.AppConfig;
import router.Router;
import chart.ChartUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.LineChartData;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.ThreadMode;

import repository.DeviceRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.DeviceEvent;

import java.util.List;

public abstract class RainDetailActivity extends BaseActivity {

    MapView mapView;

    SmartRefreshLayout refreshLayout;

    TextView batteryText;

    TextView batteryIconText;

    TextView rainLoraIconText;

    TextView rainInfoText;

    TextView rainTodayText;

    TextView rainTodayUnitText;

    TextView rainTodayUpdateTimeText;

    TextView rainLast60minsText;

    TextView rainLast60minsUnitText;

    TextView rainLast60minsLevelText;

    TextView rainLast60minsUpdateTimeText;

    TextView rainHintText;

    TextView hourlyTitleText;

    LineChartView hourlyChart;

    TextView dailyTitleText;

    ColumnChartView dailyChart;


    /**
     * Shown by showErrorState when the device load fails or no sdp_id was passed in.
     */
    String errorMessage;

    String loadingMessage;

    String emptyMessage;

    /**
     * Toast text that updateUi shows when the loaded device has an empty device id.
     */
    String rainUnitHintText;

    /**
     * Base chart title; showHourlyChart appends the first hourly entry's unit in parentheses, and
     * dailyTitle is used the same way by showDailyChart.
     */
    String hourlyTitle;

    String dailyTitle;

    /**
     * Must be non-null before init and before onDestroy, since initMap, updateUi and onDestroy all
     * call it without a check.
     */
    MapMarkerManager mapController;

    DeviceRepository dataRepository;

    /**
     * Null until readSdpIdFromIntent finds the sdp_id extra; if the extra is missing it stays null
     * and every refresh ends in the error state.
     */
    private String sdpId;
    /**
     * Last successfully loaded device; replaced only on a successful load, so a failed refresh
     * keeps the previous value.
     */
    DeviceInfo deviceInfo;

    /**
     * sdpId is read after the refresh is scheduled, which works because autoRefresh waits 600 ms
     * before refreshData runs.
     */
    public void init() {
        initMap();
        setupRefresh();
        readSdpIdFromIntent();
    }

    public void showErrorState() {
        showMessage(errorMessage);
        finishRefresh();
    }

    public void loadDevice(String sdpId) {
        // The data is cast to DeviceInfo without a type check; a successful result with null data
        // leaves deviceInfo null, and updateUi then only stops the refresh.
        ResultHolder result = dataRepository.getDevice(AppConfig.getAccountId(), sdpId);
        if (result.isSuccess()) {
            deviceInfo = (DeviceInfo) result.getData();
            updateUi();
        } else {
            showErrorState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Unlike mapView, mapController is not null-checked here.
        mapController.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void initMap() {
        MapOptions options = new MapOptions.Builder()
                .setCompassEnabled(false)
                .setScaleEnabled(false)
                .setZoomLevel(14.0F)
                .build();
        MapActions mapActions = new MapActions() {
            @Override
            public void onMapClick() {
            }

            @Override
            public void onMapStatusChanged() {
            }
        };

        mapController.setMapOptions(options);
        mapController.setMapActions(mapActions);
        mapController.init(mapView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {
    }

    /**
     * Guards loadForecast, which dereferences deviceInfo without checking it; a device with a null
     * or empty sdp id gets no forecast request.
     */
    public void loadForecastIfNeeded() {
        if (deviceInfo != null &&
                StringUtils.isNotEmptyString(deviceInfo.getSdpId())) {
            loadForecast();
        }
    }

    public void loadForecast() {
        // A failed result or a forecast without a body is ignored, so charts and titles drawn by
        // an earlier load stay as they were.
        ResultHolder result = dataRepository.getForecast(deviceInfo.getSdpId());
        if (result.isSuccess()) {
            Forecast forecastBase = (Forecast) result.getData();
            if (forecastBase != null && forecastBase.getForecast() != null) {
                showHourlyChart(forecastBase.getForecast().getHourly());
                showDailyChart(forecastBase.getForecast().getDaily());
            }
        }
    }

    public void refreshData() {
        // Runs before every load attempt, whether or not sdpId is present.
        showNetworkUnavailableDialog();
        if (StringUtils.isNotEmptyString(sdpId)) {
            loadDevice(sdpId);
        } else {
            showErrorState();
        }
    }

    public void updateUi() {
        // A load that completes after the activity is destroyed returns here without touching
        // views or calling finishRefresh.
        if (isDestroyed()) {
            logger.debugWithCaller("isDestroyed:" + isDestroyed());
            return;
        }

        if (deviceInfo != null) {
            setToolbarTitle(deviceInfo.getSdpName());

            batteryText.setText(deviceInfo.getBatteryString());
            batteryIconText.setText(deviceInfo.getBatteryIcon());
            rainLoraIconText.setText(deviceInfo.getRainLoraIcon());

            rainTodayText.setText(deviceInfo.getRainTodayString());
            rainTodayUnitText.setText(deviceInfo.getRainTodayUnit());
            rainTodayUpdateTimeText.setText(deviceInfo.getRainTodayUpdateTimeString());

            rainLast60minsText.setText(deviceInfo.getRainLast60minsString());
            rainLast60minsUnitText.setText(deviceInfo.getRainLast60minsUnit());
            rainLast60minsLevelText.setText(deviceInfo.getRainLast60minsLevelString());
            rainLast60minsUpdateTimeText.setText(deviceInfo.getRainLast60minsUpdateTimeString());

            // A forecast is requested only when the device wants one and also has a non-empty sdp
            // id, checked in loadForecastIfNeeded.
            if (deviceInfo.needShowForecast()) {
                loadForecastIfNeeded();
            }

            mapController.showDevice(deviceInfo);

            if (StringUtils.isEmptyString(deviceInfo.getDeviceId())) {
                ToastUtils.show(rainUnitHintText);
            }
        }

        // Reached even when deviceInfo is null, so a successful load with no data still stops the
        // refresh.
        finishRefresh();
    }

    @Override
    protected void onInfoSelected() {
        // Before the first successful load this does nothing; afterwards it opens the device-info
        // route, carrying the current DeviceInfo under the key deviceinfo.
        if (deviceInfo != null) {
            Router.build("/detail/deviceinfo")
                    .withObject("deviceinfo", deviceInfo)
                    .navigate(this);
        }
    }

    protected void showHourlyChart(List<Forecast.ForecastBean.HourlyBean> data) {
        // When the list check fails, the chart and its title are left as they were.
        if (StringUtils.isNotEmptyList(data)) {
            LineChartData chartData = ChartUtils.buildRainHourlyData(data);
            ChartUtils.bindLineChart(this, hourlyChart, chartData, false);
            // Example: hourlyTitle "Rain" with a first entry unit of "mm" gives "Rain(mm)"; only
            // the first entry's unit labels the whole chart.
            hourlyTitleText.setText(hourlyTitle +
                    "(" + data.get(0).getPrecipitationUnit() + ")");
            hourlyTitleText.setVisibility(View.VISIBLE);
        }
    }

    protected void showDailyChart(List<Forecast.ForecastBean.DailyBean> data) {
        if (StringUtils.isNotEmptyList(data)) {
            ColumnChartData chartData = ChartUtils.buildRainDailyData(data);
            ChartUtils.bindColumnChart(this, dailyChart, chartData);
            // Same labelling as the hourly title, taking the unit from the first daily entry.
            dailyTitleText.setText(dailyTitle +
                    "(" + data.get(0).getPrecipitationUnit() + ")");
            dailyTitleText.setVisibility(View.VISIBLE);
        }
    }

    protected void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void readSdpIdFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or key leaves sdpId unchanged.
        if (bundle != null && bundle.containsKey("sdp_id")) {
            this.sdpId = bundle.getString("sdp_id");
        }
    }

    private void setupRefresh() {
        // The first refresh starts after a 600 ms delay, by which time the listener below and the
        // intent's sdp_id are in place; load-more is turned off.
        refreshLayout.autoRefresh(600);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshData();
            }
        });
    }
}
