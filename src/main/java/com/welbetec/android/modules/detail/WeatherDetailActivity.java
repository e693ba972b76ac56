/*
 * Shows one weather station's current readings (temperature, pressure, dew point, humidity, wind,
 * gusts and battery) with a map marker, an hourly forecast chart and a horizontal daily forecast
 * list. init reads the sdp_id extra, schedules the delayed auto-refresh, sets up the map and
 * creates the daily list adapter. The refresh runs refreshData, which looks the device up by code.
 * On success, updateUi fills the views, places the marker and may load the forecast. The hourly
 * and daily sections become visible only when their data arrives. Every load path ends in
 * finishRefresh unless the activity is already destroyed.
 */
package com.welbetec.android.modules.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.model.Forecast;
import com.welbetec.android.modules.adapters.DailyForecastAdapter;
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

import lecho.lib.hellocharts.model.LineChartData;

import lecho.lib.hellocharts.view.LineChartView;

import org.greenrobot.eventbus.ThreadMode;

import repository.DeviceRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.DeviceEvent;

import java.util.List;

public abstract class WeatherDetailActivity extends BaseActivity {
    MapView mapView;

    SmartRefreshLayout refreshLayout;

    TextView batteryText;

    TextView batteryIconText;

    TextView rainLoraIconText;

    TextView temperatureText;

    TextView temperatureUnitText;

    TextView updateTimeText;

    TextView pressureText;

    TextView pressureUnitText;

    TextView pressureLabelText;

    TextView dewPointLabelText;

    TextView dewPointText;

    TextView dewPointUnitText;

    TextView humidityText;

    TextView humidityUnitText;

    TextView windSpeedText;

    TextView windSpeedUnitText;

    TextView windDirectionText;

    TextView windGustText;

    TextView windGustUnitText;

    TextView forecastTitleText;

    TextView hourlyHintText;

    TextView dailyHintText;

    TextView unitHintText;

    /**
     * Made visible by showHourlyChart once hourly data arrives; dailyContainer is revealed there
     * too, and also by showDailyChart.
     */
    RelativeLayout hourlyContainer;

    RelativeLayout dailyContainer;

    LineChartView hourlyChart;

    TextView dailyTitleText;

    /**
     * Horizontal list filled through dailyAdapter, which setupDailyList creates; showDailyChart
     * relies on that having run.
     */
    RecyclerView dailyList;

    DailyForecastAdapter dailyAdapter;

    String hourlyTitle;

    String dailyTitle;

    String errorMessage;

    String loadingMessage;

    String emptyMessage;

    String forecastMessage;

    /**
     * Toast text that updateUi shows when the loaded device has an empty device id.
     */
    String unitMessage;

    DeviceRepository dataRepository;

    /**
     * Must be non-null before init and onDestroy, which call it without a check.
     */
    MapMarkerManager mapController;

    /**
     * Null until readSdpIdFromIntent finds the sdp_id extra; a missing extra sends every refresh
     * to the error state.
     */
    private String sdpId;
    /**
     * Last successfully loaded device; a failed load keeps the previous value.
     */
    DeviceInfo deviceInfo;

    /**
     * setupDailyList runs last but still before the 600 ms delayed refresh can reach
     * showDailyChart, so dailyAdapter exists by the time it is used.
     */
    public void init() {
        readSdpIdFromIntent();
        setupRefresh();
        initMap();
        setupDailyList();
    }

    public void showErrorState() {
        showMessage(errorMessage);
        finishRefresh();
    }

    public void loadDevice(String sdpId) {
        // Looks the device up by code, passing sdpId as the code. The data is cast unchecked, and
        // null data leaves deviceInfo null, so updateUi only stops the refresh.
        ResultHolder result = dataRepository.getDeviceByCode(AppConfig.getAccountId(), sdpId);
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
        // The isRegistered check avoids a double registration, which EventBus rejects with an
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
     * Protects loadForecast, which dereferences deviceInfo directly; a null or empty sdp id means
     * no forecast request.
     */
    public void loadForecastIfNeeded() {
        if (deviceInfo != null &&
                StringUtils.isNotEmptyString(deviceInfo.getSdpId())) {
            loadForecast();
        }
    }

    public void loadForecast() {
        // A failed result or a missing forecast body is silently ignored, leaving any earlier
        // chart and list in place.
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
        // A load finishing after destruction returns here without touching views or stopping the
        // refresh spinner.
        if (isDestroyed()) {
            logger.debugWithCaller("isDestroyed:" + isDestroyed());
            return;
        }

        if (deviceInfo != null) {
            setToolbarTitle(deviceInfo.getSdpName());

            batteryText.setText(deviceInfo.getBatteryString());
            batteryIconText.setText(deviceInfo.getBatteryIcon());
            rainLoraIconText.setText(deviceInfo.getRainLoraIcon());

            temperatureText.setText(deviceInfo.getTemperatureString());
            temperatureUnitText.setText(deviceInfo.getTemperatureUnit());
            updateTimeText.setText(deviceInfo.getUpdateTimeString());

            pressureText.setText(deviceInfo.getPressureString());
            pressureUnitText.setText(deviceInfo.getPressureUnit());

            dewPointText.setText(deviceInfo.getDewPointString());
            dewPointUnitText.setText(deviceInfo.getDewPointUnit());

            humidityText.setText(deviceInfo.getHumidityString());
            humidityUnitText.setText(deviceInfo.getHumidityUnit());

            windSpeedText.setText(deviceInfo.getWindSpeedString());
            windSpeedUnitText.setText(deviceInfo.getWindSpeedUnit());

            windDirectionText.setText(deviceInfo.getWindDirectionString());

            windGustText.setText(deviceInfo.getWindGustString());
            windGustUnitText.setText(deviceInfo.getWindGustUnit());

            // A forecast is requested only when the device wants one and also has a non-empty sdp
            // id.
            if (deviceInfo.needShowForecast()) {
                loadForecastIfNeeded();
            }

            mapController.showDevice(deviceInfo);

            if (StringUtils.isEmptyString(deviceInfo.getDeviceId())) {
                ToastUtils.show(unitMessage);
            }
        }

        // Reached even when deviceInfo is null, so the spinner stops after any completed load on a
        // live activity.
        finishRefresh();
    }

    @Override
    protected void onInfoSelected() {
        // Does nothing until a device has loaded; then opens the device-info route with the
        // current DeviceInfo under the key deviceinfo.
        if (deviceInfo != null) {
            Router.build("/detail/deviceinfo")
                    .withObject("deviceinfo", deviceInfo)
                    .navigate(this);
        }
    }

    protected void showHourlyChart(List<Forecast.ForecastBean.HourlyBean> data) {
        if (StringUtils.isNotEmptyList(data)) {
            LineChartData chartData = ChartUtils.buildWeatherHourlyData(data);
            ChartUtils.bindLineChart(this, hourlyChart, chartData, true);
            // Both containers are shown here, so the daily section appears together with the
            // hourly chart even if the daily list later stays empty.
            hourlyContainer.setVisibility(View.VISIBLE);
            dailyContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void showDailyChart(List<Forecast.ForecastBean.DailyBean> data) {
        if (StringUtils.isNotEmptyList(data)) {
            // The whole daily list goes to the adapter; the title and container are revealed only
            // when the list check passes.
            dailyAdapter.setList(data);
            dailyTitleText.setVisibility(View.VISIBLE);
            dailyContainer.setVisibility(View.VISIBLE);
        }
    }

    void setupDailyList() {
        // Tells RecyclerView that content changes do not alter the list's own size, so adapter
        // updates need no relayout of the parent.
        dailyList.setHasFixedSize(true);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        dailyList.setLayoutManager(layoutManager);
        dailyAdapter = new DailyForecastAdapter();
        dailyList.setAdapter(dailyAdapter);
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
        // The first refresh fires 600 ms later, after the listener below is set; load-more is
        // turned off.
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
