/*
 * Drives a weather-station detail screen. It loads one device by the sdp_id from the launching
 * intent, then fills the current-readings panel, map marker, forecast lists, background photo and
 * a history chart. A pull-to-refresh set up by initPage calls reloadDevice, whose loadDevice hands
 * a successful result to bindDeviceInfo; that method then fetches the forecast and the three
 * history lists. Two shared fields pick the chart: intervalType (minutely, hourly, daily) and
 * sensorType (temperature, humidity, pressure, wind, rain). setIntervalType and setSensorType
 * restyle the buttons and end in refreshChart, which copies the chosen list into currentHistory
 * and calls the matching show…Chart method. Chart selection callbacks move a bubble label over the
 * chart and fill it with the selected point's text.
 */
package com.welbetec.android.modules.detail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.welbetec.android.core.chart.BsBarChart;
import com.welbetec.android.core.chart.BsLineChart;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.model.Forecast;
import com.welbetec.android.model.HistoryData;
import com.welbetec.android.modules.adapters.DailyForecastAdapter;
import com.welbetec.android.modules.adapters.HourlyForecastAdapter;
import com.welbetec.android.ui.MultiScrollView;
import com.welbetec.android.ui.bubbleview.BubbleTextView;
import com.welbetec.welbetec.plus.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnDrawListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.activity.BaseActivity;
import chart.BarChartEntry;
import chart.ChartConfig;
import chart.ChartEntry;
import chart.ChartSelectionListener;
import config.AppConfig;
import constants.ResourceStrings;
import app.AppContextHolder;
import event.DeviceEvent;
import event.DeviceListEvent;
import app.map.MapActions;
import app.map.MapMarkerManager;
import app.map.MapOptions;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import repository.DeviceRepository;
import result.ResultHolder;
import router.Router;
import app.session.DeviceState;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import weather.WindUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract base for the detail screen. The views, text strings, repository, map controller and
 * device state are package-private fields read here. initPage, bindDeviceInfo and the chart
 * methods dereference them without null checks, so they must hold real objects before initPage
 * runs.
 */
public abstract class ScopeDetailActivity extends BaseActivity {

    boolean dataReady = true;
    /**
     * 点击图片的计时器
     */
    private long lastClickTime = 0;
    /**
     * 即将加载的设备的 sdp_id
     */
    String sdpId;

    DeviceRepository dataRepository;

    /**
     * Device from the last successful loadDevice, or null before the first one. The menu actions,
     * loadForecastIfNeeded, hasRainbucket and canShowRainChart check it for null before use.
     */
    DeviceInfo deviceInfo;
    /**
     * Mirrors menuLayout's visibility so onInfoSelected can toggle it. Only showMenu and hideMenu
     * change it, always together with the layout.
     */
    boolean menuOpen = false;
    /**
     * Width divided by height of the last loaded background drawable. The starting 1.0 also means
     * "nothing loaded", so applyImageRatio does nothing until a non-square image sets another
     * value.
     */
    private float imageAspectRatio = 1.0F;
    /**
     * Which side applyImageRatio pins to baseImageSize: true pins the width, false pins the
     * height. A quick double tap in onImageClick inverts it.
     */
    private boolean orientationFlipped = false;
    /**
     * Screen width in pixels, read when the activity object is built. It is the first square image
     * size in initPage and the pinned side in applyImageRatio.
     */
    private int baseImageSize = DensityUtils.getScreenWidth();
    boolean dailyForecastExpanded = false;
    /**
     * Interval codes 10 to 12 and sensor codes 20 to 24 are switch labels and == operands, so each
     * must stay a compile-time constant and distinct within its group.
     */
    final int minutelyType = 10;
    final int hourlyType = 11;
    final int dailyType = 12;
    final int temperatureType = 20;
    final int humidityType = 21;
    final int pressureType = 22;
    final int windType = 23;
    final int rainType = 24;
    /**
     * Working list the show…Chart methods read. refreshChart clears it and refills it from one of
     * the three lists below. It holds the same HistoryData objects as those lists, so values the
     * chart methods rewrite to NaN also change the stored history.
     */
    List currentHistory = new ArrayList();
    List minutelyHistory = new ArrayList();
    List hourlyHistory = new ArrayList();
    List dailyHistory = new ArrayList();
    /**
     * These starting values select the daily temperature chart until a button or loadHistoryLists
     * changes them.
     */
    int intervalType = dailyType;
    int sensorType = temperatureType;
    /**
     * Chart colours resolved from resources once, when the activity object is created.
     */
    final int colorWhiteAlpha20 = AppContextHolder.getColor(R.color.white_alpha20);
    final int colorWhite = AppContextHolder.getColor(R.color.white);
    final int colorWhiteAlpha60 = AppContextHolder.getColor(R.color.white_alpha60);
    final int colorWhiteAccent = AppContextHolder.getColor(R.color.white);
    final int colorCodGray = AppContextHolder.getColor(R.color.cod_gray);
    /**
     * initChartStyle registers this on both charts. When a chart reports a finished data set,
     * measureBubble re-reads the bubble and container widths so later bubble moves use current
     * sizes.
     */
    OnDrawListener drawListener = new OnDrawListener() {
        @Override
        public void onEntryAdded(Entry entry) {
        }

        @Override
        public void onEntryMoved(Entry entry) {
        }

        @Override
        public void onDrawFinished(DataSet<?> dataSet) {
            measureBubble();
        }
    };
    /**
     * Every line chart gets this listener through setChartData. Moving the highlight repositions
     * the bubble. Selecting a point shows the bubble with that point's description, or noValueText
     * when y is NaN, which is how the chart methods mark invalid samples.
     */
    ChartSelectionListener lineSelectionListener = new ChartSelectionListener() {
        @Override
        public void onLineEntryMoved(ChartEntry e, float x) {
            super.onLineEntryMoved(e, x);
            updateBubblePosition(x);
        }

        @Override
        public void onLineEntrySelected(ChartEntry e) {
            super.onLineEntrySelected(e);

            bubbleText.setVisibility(View.VISIBLE);
            if (Float.isNaN(e.getY())) {
                bubbleText.setText(noValueText);
            } else {
                bubbleText.setText(e.getDescription());
            }
        }
    };

    /**
     * Used by both bar layouts of showRainChart. Invalid rain samples are built with height 0, so
     * y == 0 is the no-value case. Valid bars always get a positive padding added, so even a valid
     * reading of 0 has a positive height and shows its description.
     */
    ChartSelectionListener barSelectionListener = new ChartSelectionListener() {
        @Override
        public void onBarEntryMoved(BarChartEntry e, float x) {
            super.onBarEntryMoved(e, x);
            updateBubblePosition(x);
        }

        @Override
        public void onBarEntrySelected(BarChartEntry e) {
            super.onBarEntrySelected(e);

            bubbleText.setVisibility(View.VISIBLE);
            if (e.getY() == 0) {
                bubbleText.setText(noValueText);
            } else {
                bubbleText.setText(e.getDescription());
            }
        }
    };
    /**
     * Of these views, only refreshLayout (in finishRefresh) and mapView (in the lifecycle methods)
     * are ever checked for null. Every other use expects them to be set.
     */
    TextView offlineStatusText;
    TextView addressText;
    TextView updateTimeText;
    TextView temperatureText;
    TextView temperatureUnitText;
    TextView pressureText;
    TextView pressureUnitText;
    TextView humidityText;
    TextView humidityUnitText;
    TextView windLevelText;
    TextView windLevelUnitText;
    TextView windSpeedText;
    TextView windSpeedUnitText;
    TextView windDirectionText;
    TextView windGustLevelText;
    TextView windGustUnitText;
    TextView rainLast60Text;
    TextView rainLast60UnitText;
    TextView rainTodayText;
    TextView rainTodayUnitText;
    TextView rainDeviceNameText;
    TextView rainStatusText;
    TextView sdpNameText;
    ImageView deviceImage;
    MapView mapView;
    LinearLayout menuLayout;
    MultiScrollView mainScrollView;
    RecyclerView hourlyForecastList;
    RecyclerView dailyForecastList;
    RecyclerView dailyExtraList;
    LinearLayout hourlyForecastLayout;
    LinearLayout dailyForecastLayout;
    LinearLayout historyLayout;
    LinearLayout rainLayout;
    LinearLayout temperatureLayout;
    LinearLayout windLayout;
    LinearLayout cellularLayout;
    TextView batteryText;
    TextView batteryUnitText;
    LinearLayout batteryLayout;
    LinearLayout rainSensorLayout;
    TextView gatecTypeText;
    TextView signalText;
    TextView signalUnitText;
    RelativeLayout rainContainer;
    LinearLayout rainTodayLayout;
    RelativeLayout chartContainer;
    BsLineChart lineChart;
    BsBarChart barChart;
    BubbleTextView bubbleText;
    TextView temperatureButton;
    TextView humidityButton;
    TextView pressureButton;
    TextView windButton;
    TextView rainButton;
    TextView minutelyButton;
    TextView hourlyButton;
    TextView dailyButton;
    TextView moreForecastButton;
    TextView moreForecastIcon;
    HorizontalScrollView imageScrollView;
    SmartRefreshLayout refreshLayout;
    RelativeLayout bubbleContainer;
    /**
     * initMapController configures it and attaches it to mapView, bindDeviceInfo hands it each
     * loaded device, and onDestroy releases it without a null check.
     */
    MapMarkerManager mapController;
    /**
     * openSetup writes the device's sdp id into this as its remark just before opening the setup
     * route.
     */
    DeviceState deviceState;
    /**
     * Pixel sizes set by measureBubble: the bubble's measured width, and how far right the bubble
     * can move while staying inside chartContainer.
     */
    float bubbleWidth;
    float bubbleMaxOffset;
    /**
     * Bounds for the bubble arrow in updateBubblePosition. The arrow is kept no lower than
     * arrowMinPosition and no higher than bubbleWidth minus arrowPadding.
     */
    float arrowMinPosition;
    float arrowPadding;
    String minutelyLabel;
    String hourlyLabel;
    String dailyLabel;
    String temperatureLabel;
    String humidityLabel;
    String pressureLabel;
    String windLabel;
    String accumRainLabel;
    String maxLabel;
    String loadingText;
    String rainLabel;
    String noValueText;
    String noDataText;
    String avgLabel;
    String yesText;
    String noText;
    String getInfoFailText;
    String fiveDayForecastTitle;
    String forecastTitle;
    String todayLabel;
    String tomorrowLabel;
    String nightSuffix;
    String deleteFailText;
    String deviceDeletedText;
    String onlineText;
    String offlineText;
    String minutelyDescription;
    String hourlyDescription;
    String dailyDescription;
    /**
     * Texts that collapseDailyForecast and expandDailyForecast swap into moreForecastButton and
     * moreForecastIcon.
     */
    String collapsedTitle;
    String collapsedSubtitle;
    String expandedTitle;
    String expandedSubtitle;

    /**
     * Two separate DailyForecastAdapter instances. This one shows the first five days;
     * dailyExtraAdapter shows the remaining days in the list that expands.
     */
    DailyForecastAdapter dailyForecastAdapter;

    HourlyForecastAdapter hourlyForecastAdapter;

    DailyForecastAdapter dailyExtraAdapter;

    public ScopeDetailActivity() {

    }

    /**
     * Parses the sample's date-time and formats it as 24-hour "HH:mm". A null sample gives an
     * empty string. Only the minutely charts use it, to find the sample taken exactly at midnight.
     */
    private static String formatHourMinute(HistoryData historyData) {
        if (historyData != null) {
            return DateUtils.format(DateUtils.parse(historyData.getDateTime()), "HH:mm");
        }
        return "";
    }

    /**
     * True only for the exact text "00:00", and false for null or empty text. Minutely charts pass
     * "HH:mm", so only a sample at 00:00 matches. Hourly charts pass "HH:00", so any sample in
     * hour zero matches: 00:40 formats to "00:00".
     */
    private boolean isMidnight(String text) {
        if (StringUtils.isNotEmptyString(text)) {
            return text.equals("00:00");
        }
        return false;
    }

    /**
     * Month text (pattern "MMM") used as the bold label on the first day of a month in daily
     * charts. A null sample gives an empty string.
     */
    private static String formatMonth(HistoryData historyData) {
        if (historyData != null) {
            return DateUtils.format(DateUtils.parse(historyData.getDateTime()), "MMM");
        }
        return "";
    }

    /**
     * Matches the 1st day of a month in MM.dd text.
     */
    private boolean isFirstOfMonth(String text) {
        if (StringUtils.isNotEmptyString(text)) {
            return text.endsWith(".01");
        }
        return false;
    }

    /**
     * Two-digit month and day joined by a dot. Because the day is zero-padded, the first of any
     * month ends in ".01", which isFirstOfMonth relies on. Daily charts also use it as the normal
     * point label.
     */
    private static String formatMonthDay(HistoryData historyData) {
        if (historyData != null) {
            return DateUtils.format(DateUtils.parse(historyData.getDateTime()), "MM.dd");
        }
        return "";
    }

    /**
     * Cuts characters 5 to 9 straight out of the raw date-time string without parsing it. A null
     * sample, an empty string or one shorter than 10 characters gives an empty string. Daily
     * bubble texts start with it.
     */
    private static String getShortDate(HistoryData historyData) {
        if (historyData == null) {
            return "";
        }
        String dateTime = historyData.getDateTime();
        return (StringUtils.isNotEmptyString(dateTime) && dateTime.length() >= 10) ? dateTime.substring(5, 10) : "";
    }

    /**
     * Same approach as getShortDate but takes characters 11 to 15. It needs at least 16
     * characters, otherwise it returns an empty string. Minutely and hourly bubble texts start
     * with it.
     */
    private static String getShortTime(HistoryData historyData) {
        if (historyData == null) {
            return "";
        }
        String dateTime = historyData.getDateTime();
        return (StringUtils.isNotEmptyString(dateTime) && dateTime.length() >= 16) ? dateTime.substring(11, 16) : "";
    }

    /**
     * Minutes are always written as 00, so samples in the same hour share one label: 14:10 and
     * 14:50 both read "14:00". Minutely and hourly charts use it for points that are not midnight.
     */
    private static String formatHour(HistoryData historyData) {
        if (historyData != null) {
            return DateUtils.format(DateUtils.parse(historyData.getDateTime()), "HH:00");
        }
        return "";
    }

    /**
     * Day of month with pattern "d", so no leading zero: the fifth gives "5". It becomes the bold
     * label at midnight in minutely and hourly charts.
     */
    private static String formatDay(HistoryData historyData) {
        if (historyData != null) {
            return DateUtils.format(DateUtils.parse(historyData.getDateTime()), "d");
        }
        return "";
    }

    /**
     * Returns the unit for a sensor code. It reads AppConfig.isMetric() on every call, so a
     * unit-system change shows on the next draw. Humidity is always "%", and any code outside the
     * five sensors gives an empty string.
     */
    private String getUnitLabel(int unitType) {
        String unit = "";
        switch (unitType) {
            case temperatureType:
                if (AppConfig.isMetric().booleanValue()) {
                    unit = AppContextHolder.getString(R.string.common_unit_c);
                } else {
                    unit = AppContextHolder.getString(R.string.common_unit_f);
                }
                break;
            case humidityType:
                unit = "%";
                break;
            case pressureType:
                if (AppConfig.isMetric().booleanValue()) {
                    unit = AppContextHolder.getString(R.string.common_unit_hpa);
                } else {
                    unit = AppContextHolder.getString(R.string.common_unit_inhg);
                }
                break;
            case windType:
                if (AppConfig.isMetric().booleanValue()) {
                    unit = AppContextHolder.getString(R.string.common_unit_mps);
                } else {
                    unit = AppContextHolder.getString(R.string.common_unit_mph);
                }
                break;
            case rainType:
                if (AppConfig.isMetric().booleanValue()) {
                    unit = AppContextHolder.getString(R.string.common_unit_mm);
                } else {
                    unit = AppContextHolder.getString(R.string.common_unit_in);
                }
                break;
            default:
                break;
        }
        return unit;
    }

    /**
     * Maps an eight-point compass abbreviation to its arrow drawable by exact, case-sensitive
     * match. Empty or null text, "N", and any unmatched text such as lower-case "se" all end with
     * wind_n. showWindChart calls this only after WindUtils.isValidDirection accepts the
     * direction.
     */
    private Drawable getWindDrawable(String windDirectionAbbr) {
        int windIconResId = R.drawable.wind_n;
        if (StringUtils.isNotEmptyString(windDirectionAbbr)) {
            if (!windDirectionAbbr.equals("S")) {
                if (!windDirectionAbbr.equals("SW")) {
                    if (!windDirectionAbbr.equals("W")) {
                        if (!windDirectionAbbr.equals("NW")) {
                            if (!windDirectionAbbr.equals("N")) {
                                if (!windDirectionAbbr.equals("NE")) {
                                    if (!windDirectionAbbr.equals("E")) {
                                        if (windDirectionAbbr.equals("SE")) {
                                            windIconResId = R.drawable.wind_se;
                                        }
                                    } else {
                                        windIconResId = R.drawable.wind_e;
                                    }
                                } else {
                                    windIconResId = R.drawable.wind_ne;
                                }
                            }
                        } else {
                            windIconResId = R.drawable.wind_nw;
                        }
                    } else {
                        windIconResId = R.drawable.wind_w;
                    }
                } else {
                    windIconResId = R.drawable.wind_sw;
                }
            } else {
                windIconResId = R.drawable.wind_s;
            }
        } else {
            windIconResId = R.drawable.wind_n;
        }
        return AppContextHolder.getResources().getDrawable(windIconResId);
    }

    private void bindSpotHdrInfo() {
        // For SPOT HDR devices, the temperature, wind and rain rows are replaced by the battery
        // block, whose cellular signal row appears only on 4G units.
        if (this.deviceInfo.isSpotHDR()) {
            // This single model string, compared without regard to case, also hides the whole
            // history section. Other SPOT HDR models keep it.
            if ("SPOT1-P-B6".equalsIgnoreCase(this.deviceInfo.getDeviceModel())) {
                this.historyLayout.setVisibility(View.GONE);
            }
            this.temperatureLayout.setVisibility(View.GONE);
            this.rainSensorLayout.setVisibility(View.GONE);
            this.batteryLayout.setVisibility(View.VISIBLE);
            this.batteryText.setText(this.deviceInfo.getBatteryString());
            this.batteryUnitText.setText(this.deviceInfo.getBatteryUnit());
            this.gatecTypeText.setText(this.deviceInfo.getGatecTypeName());
            this.signalText.setText(this.deviceInfo.getSignalStrengthRawString());
            this.signalUnitText.setText(this.deviceInfo.getSignalStrengthRawUnit());
            this.windLayout.setVisibility(View.GONE);
            if (this.deviceInfo.is4G()) {
                this.cellularLayout.setVisibility(View.VISIBLE);
            } else {
                this.cellularLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If the intent carries no extras, sdpId keeps its current value, which is null on first
     * launch.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.sdpId = extras.getString("sdp_id");
        }
    }

    /**
     * bindDailyForecast calls this after every new forecast, so the extra days always start
     * hidden.
     */
    private void collapseDailyForecast() {
        this.dailyForecastExpanded = false;
        this.moreForecastButton.setText(this.collapsedTitle);
        this.moreForecastIcon.setText(this.collapsedSubtitle);
        this.dailyExtraList.setVisibility(View.GONE);
    }

    private void expandDailyForecast() {
        this.dailyForecastExpanded = true;
        this.moreForecastButton.setText(this.expandedTitle);
        this.moreForecastIcon.setText(this.expandedSubtitle);
        this.dailyExtraList.setVisibility(View.VISIBLE);
    }

    /**
     * Menu actions call this after they run, and mainScrollView calls it on every scroll change,
     * so any scroll closes an open menu.
     */
    private void hideMenu() {
        this.menuOpen = false;
        this.menuLayout.setVisibility(View.GONE);
    }

    private void showMenu() {
        this.menuOpen = true;
        this.menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Drawable used for the toolbar info icon.
     */
    @Override
    protected int getInfoMenuIcon() {
        return R.drawable.menu_plus;
    }

    /**
     * Failure path: it shows getInfoFailText and stops the refresh spinner. loadDevice uses it
     * when the request fails, and reloadDevice when no sdp id is known.
     */
    public void refreshData() {
        this.showMessage(getInfoFailText);
        finishRefresh();
    }

    /**
     * Receives the new image width from setImageSize and scrolls so the image centre meets the
     * viewport centre. With a 1620-wide image in a 1080 viewport at scroll 0, left = (1620 − 1080)
     * / 2 = 270, so diff is 270 and it scrolls right by 270. It only scrolls forward: when diff is
     * 0 or less, as for an image no wider than the viewport, nothing moves.
     */
    public void scrollToPosition(int index) {
        int diff = 0;
        int left = (index - this.imageScrollView.getWidth()) / 2;
        diff = left - this.imageScrollView.getScrollX();
        if (diff > 0)
            this.imageScrollView.smoothScrollBy(diff, 0);
    }

    /**
     * Loads daily, hourly and minutely history for the current device. The daily list is stored
     * first because setIntervalType(dailyType) redraws from it at once. The hourly and minutely
     * lists are stored afterwards and only read when the user changes interval. If the daily list
     * is empty, nothing is redrawn here and the chart keeps its previous content.
     */
    public void loadHistoryLists() {
        List list = this.dataRepository.getDailyHistory(this.deviceInfo);
        dailyHistory = list;
        if (StringUtils.isNotEmptyList(list)) {
            setIntervalType(dailyType);
        }
        this.hourlyHistory = this.dataRepository.getHourlyHistory(this.deviceInfo);
        this.minutelyHistory = this.dataRepository.getMinutelyHistory(this.deviceInfo);
        logger.debugWithCaller("dailyHistoryDataList:" + this.dailyHistory.size());
        logger.debugWithCaller("hourlyHistoryDataList:" + this.hourlyHistory.size());
        logger.debugWithCaller("minutelyHistoryDataList:" + this.minutelyHistory.size());
    }

    /**
     * On failure the device view keeps its previous data; refreshData shows the failure message
     * and finishes the refresh.
     */
    public void loadDevice(String sdpId) {
        // Loads the device synchronously for the signed-in user. Only the success branch replaces
        // deviceInfo.
        ResultHolder apiResult = this.dataRepository.getDevice(AppConfig.getUserId(), sdpId);
        if (apiResult.isSuccess()) {
            this.deviceInfo = (DeviceInfo) apiResult.getData();
            bindDeviceInfo();
            return;
        }
        refreshData();
    }

    /**
     * Any view id other than the minutely and hourly buttons selects daily, so this handler must
     * only be wired to the three interval buttons.
     */
    public void intervalTypeClick(View view) {
        if (view.getId() == R.id.detail_interval_type_minutely) {
            setIntervalType(minutelyType);
        } else if (view.getId() == R.id.detail_interval_type_hourly) {
            setIntervalType(hourlyType);
        } else {
            setIntervalType(dailyType);
        }
    }

    /**
     * Sets the image's pixel size through its layout params. It then calls scrollToPosition with
     * the new width to centre the image in the horizontal scroller.
     */
    public void setImageSize(int width, int height) {
        ViewGroup.LayoutParams params = this.deviceImage.getLayoutParams();
        params.width = width;
        params.height = height;
        this.deviceImage.setLayoutParams(params);
        scrollToPosition(width);
    }

    /**
     * Builds the humidity line chart from currentHistory for the current interval. First pass: a
     * sample whose average, max or min equals 9999 or is NaN gets all three set to NaN and is
     * counted once. If the list is empty or every sample was counted, the chart shows its no-data
     * text and nothing else is built.
     */
    public void showHumidityChart() {
        int invalidCount = 0;
        Iterator it = currentHistory.iterator();
        while (it.hasNext()) {
            HistoryData historyData = (HistoryData) it.next();
            if (historyData.getHumidity() == 9999.0f || historyData.getHumidityMax() == 9999.0f || historyData.getHumidityMin() == 9999.0f || Float.isNaN(historyData.getHumidity()) || Float.isNaN(historyData.getHumidityMax()) || Float.isNaN(historyData.getHumidityMin())) {
                historyData.setHumidity(Float.NaN);
                historyData.setHumidityMax(Float.NaN);
                historyData.setHumidityMin(Float.NaN);
                invalidCount++;
            }
        }
        if (StringUtils.isEmptyList(currentHistory) || invalidCount == currentHistory.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.showNoData();
                }
            });
            return;
        }
        // Unit resolved once per draw and appended to every bubble text built below.
        String unitLabel = getUnitLabel(humidityType);
        if (intervalType == minutelyType) {
            // Minutely layout: 144 points visible at once, highlighting off and no circle colour.
            // Each point's x is its list index, so the points sit evenly spaced whatever their
            // real times.
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(144.0f).setHighlightEnabled(false).build();
            final List entryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData2 = (HistoryData) this.currentHistory.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setLineColor(colorWhiteAlpha60);
                entry.setX((float) i);
                entry.setY(historyData2.getHumidity());
                if (isMidnight(formatHourMinute(historyData2))) {
                    entry.setLabel(formatDay(historyData2));
                    entry.setLabelBold(true);
                } else {
                    entry.setLabel(formatHour(historyData2));
                }
                StringBuilder append = new StringBuilder().append(getShortTime(historyData2)).append(" ").append(this.avgLabel).append(":").append(historyData2.getHumidityString());
                entry.setDescription(append.append(unitLabel).toString());
                entryList.add(entry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(build, lineSelectionListener, entryList);
                }
            });
        } else if (intervalType == hourlyType) {
            // Hourly layout: 24 points visible, highlighting on and circles drawn. The sample in
            // hour zero gets the bold day label.
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(24.0f).setHighlightEnabled(true).build();
            final List entryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData2 = (HistoryData) this.currentHistory.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setLineColor(colorWhiteAlpha60);
                entry.setCircleColor(colorWhiteAccent);
                entry.setX((float) i);
                entry.setY(historyData2.getHumidity());
                if (isMidnight(formatHour(historyData2))) {
                    entry.setLabel(formatDay(historyData2));
                    entry.setLabelBold(true);
                } else {
                    entry.setLabel(formatHour(historyData2));
                }
                StringBuilder append = new StringBuilder().append(getShortTime(historyData2)).append(" ").append(this.avgLabel).append(":").append(historyData2.getHumidityString());
                entry.setDescription(append.append(unitLabel).toString());
                entryList.add(entry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(build, lineSelectionListener, entryList);
                }
            });
        } else {
            // Daily layout: 7 points visible on a smoothed curve. Two more dashed, filled series
            // for max and min are built at the same x index in the same loop, so all three lists
            // have equal length and aligned positions.
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(7.0f).setLineMode(LineDataSet.Mode.CUBIC_BEZIER).setHighlightEnabled(true).build();
            final List entryList = new ArrayList();
            final List maxEntryList = new ArrayList();
            final List minEntryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData2 = (HistoryData) this.currentHistory.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setLineColor(colorWhiteAlpha60);
                entry.setCircleColor(colorWhiteAccent);
                entry.setX((float) i);
                entry.setY(historyData2.getHumidity());
                if (isFirstOfMonth(formatMonthDay(historyData2))) {
                    entry.setLabel(formatMonth(historyData2));
                    entry.setLabelBold(true);
                } else {
                    entry.setLabel(formatMonthDay(historyData2));
                }
                StringBuilder append = new StringBuilder().append(getShortDate(historyData2)).append(" ").append(this.avgLabel).append(":").append(historyData2.getHumidityString());
                // Bubble text ends with the average and then a min-max range, each carrying the
                // unit. With strings 55, 40 and 70 and unit "%", it reads ":55% 40%-70%".
                StringBuilder append2 = append.append(unitLabel).append(" ").append(historyData2.getHumidityMinString()).append(unitLabel).append("-").append(historyData2.getHumidityMaxString());
                entry.setDescription(append2.append(unitLabel).toString());
                entryList.add(entry);
                ChartEntry maxEntry = new ChartEntry();
                maxEntry.setLineColor(colorWhiteAlpha60);
                maxEntry.setCircleColor(colorWhiteAccent);
                maxEntry.setDashed(true);
                maxEntry.setFillColor(colorCodGray);
                maxEntry.setX((float) i);
                maxEntry.setY(historyData2.getHumidityMax());
                maxEntryList.add(maxEntry);
                ChartEntry minEntry = new ChartEntry();
                minEntry.setLineColor(colorWhiteAlpha60);
                minEntry.setCircleColor(colorWhiteAccent);
                minEntry.setDashed(true);
                minEntry.setFillColor(colorCodGray);
                minEntry.setX((float) i);
                minEntry.setY(historyData2.getHumidityMin());
                minEntryList.add(minEntry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(build, lineSelectionListener, entryList, maxEntryList, minEntryList);
                }
            });
        }
    }

    /**
     * Same flow as showHumidityChart for a single pressure value per sample. Samples equal to 9999
     * or NaN become NaN and are counted, and an empty or all-invalid list shows no data. The daily
     * chart is one smoothed line with no max or min series.
     */
    public void showPressureChart() {
        int invalidCount = 0;
        Iterator it = currentHistory.iterator();
        while (it.hasNext()) {
            HistoryData historyData = (HistoryData) it.next();
            if (historyData.getPressure() == 9999.0f || Float.isNaN(historyData.getPressure())) {
                historyData.setPressure(Float.NaN);
                invalidCount++;
            }
        }
        if (StringUtils.isEmptyList(currentHistory) || invalidCount == currentHistory.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.showNoData();
                }
            });
            return;
        }
        String unitLabel = getUnitLabel(pressureType);
        if (intervalType == minutelyType) {
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(144.0f).setHighlightEnabled(false).build();
            final List entryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData2 = (HistoryData) this.currentHistory.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setLineColor(colorWhiteAlpha60);
                entry.setX((float) i);
                entry.setY(historyData2.getPressure());
                if (isMidnight(formatHourMinute(historyData2))) {
                    entry.setLabel(formatDay(historyData2));
                    entry.setLabelBold(true);
                } else {
                    entry.setLabel(formatHour(historyData2));
                }
                // Bubble text is the sample time, the average label and the pressure string with
                // its hPa or inHg unit.
                entry.setDescription(getShortTime(historyData2) + " " + this.avgLabel + ":" + historyData2.getPressureString() + unitLabel);
                entryList.add(entry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(build, lineSelectionListener, entryList);
                }
            });
        } else if (intervalType == hourlyType) {
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(24.0f).setHighlightEnabled(true).build();
            final List entryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData2 = (HistoryData) this.currentHistory.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setLineColor(colorWhiteAlpha60);
                entry.setCircleColor(colorWhiteAccent);
                entry.setX((float) i);
                entry.setY(historyData2.getPressure());
                if (isMidnight(formatHour(historyData2))) {
                    entry.setLabel(formatDay(historyData2));
                    entry.setLabelBold(true);
                } else {
                    entry.setLabel(formatHour(historyData2));
                }
                entry.setDescription(getShortTime(historyData2) + " " + this.avgLabel + ":" + historyData2.getPressureString() + unitLabel);
                entryList.add(entry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(build, lineSelectionListener, entryList);
                }
            });
        } else {
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(7.0f).setLineMode(LineDataSet.Mode.CUBIC_BEZIER).setHighlightEnabled(true).build();
            final List entryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData2 = (HistoryData) this.currentHistory.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setLineColor(colorWhiteAlpha60);
                entry.setCircleColor(colorWhiteAccent);
                entry.setX((float) i);
                entry.setY(historyData2.getPressure());
                if (isFirstOfMonth(formatMonthDay(historyData2))) {
                    entry.setLabel(formatMonth(historyData2));
                    entry.setLabelBold(true);
                } else {
                    entry.setLabel(formatMonthDay(historyData2));
                }
                entry.setDescription(getShortDate(historyData2) + " " + this.avgLabel + ":" + historyData2.getPressureString() + unitLabel);
                entryList.add(entry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(build, lineSelectionListener, entryList);
                }
            });
        }
    }

    /**
     * Rain is drawn as bars. The first pass finds the largest rain value that is not 9999 and
     * counts the samples equal to 9999. Unlike the line charts, it neither checks nor rewrites NaN
     * here. An empty list, or one where every sample is 9999, shows the bar chart's no-data text.
     */
    public void showRainChart() {
        String unitLabel = getUnitLabel(rainType);
        float maxRain = 0.0f;
        int invalidCount = 0;
        Iterator it = currentHistory.iterator();
        while (it.hasNext()) {
            HistoryData historyData = (HistoryData) it.next();
            if (historyData.getRain() != 9999.0f) {
                if (historyData.getRain() > maxRain) {
                    maxRain = historyData.getRain();
                }
            } else {
                invalidCount++;
            }
        }
        if (StringUtils.isEmptyList(currentHistory) || invalidCount == currentHistory.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    barChart.showNoData();
                }
            });
            return;
        }
        // Every valid bar is raised by a padding: 1.2% of the largest value, or 0.36 when that
        // largest value is 0, in which case allZero is also passed to the chart config. With a
        // maximum of 25 the padding is 0.3, so a 10 reading draws at 10.3 and a 0 reading at 0.3.
        boolean allZero = false;
        float padding = 0.36f;
        if (maxRain != 0.0f) {
            padding = maxRain * 0.012f;
        } else {
            allZero = true;
        }
        if (intervalType == minutelyType) {
            return;
        }
        if (intervalType == hourlyType) {
            // Hourly bars: 24 visible, each 0.625 of a slot wide, highlighting on.
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(24.0f).setBarWidth(0.625f).setHighlightEnabled(true).setAllZero(allZero).build();
            final List entryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData = (HistoryData) this.currentHistory.get(i);
                float barHeight = 0.0f;
                // A sample equal to 9999 keeps height 0, which barSelectionListener turns into
                // noValueText.
                if (historyData.getRain() != 9999.0f) {
                    barHeight = historyData.getRain() + padding;
                }
                BarChartEntry barChartEntry = new BarChartEntry((float) i, barHeight);
                barChartEntry.setColor(Color.parseColor("#676767"));
                if (isMidnight(formatHour(historyData))) {
                    barChartEntry.setLabel(formatDay(historyData));
                    barChartEntry.setLabelBold(true);
                } else {
                    barChartEntry.setLabel(formatHour(historyData));
                }
                // The bubble shows the real rain string, not the padded bar height.
                barChartEntry.setDescription(getShortTime(historyData) + " " + this.rainLabel + ":" + historyData.getRainString() + unitLabel);
                entryList.add(barChartEntry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    barChart.setChartData(build, barSelectionListener, entryList);
                }
            });
        } else {
            // Daily bars: 7 visible, narrower at 0.34 of a slot, labelled by month and day with
            // the month name in bold on the first.
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(7.0f).setBarWidth(0.34f).setHighlightEnabled(true).setAllZero(allZero).build();
            final List entryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData = (HistoryData) this.currentHistory.get(i);
                float barHeight = 0.0f;
                if (historyData.getRain() != 9999.0f) {
                    barHeight = historyData.getRain() + padding;
                }
                BarChartEntry barChartEntry = new BarChartEntry((float) i, barHeight);
                barChartEntry.setColor(Color.parseColor("#676767"));
                if (isFirstOfMonth(formatMonthDay(historyData))) {
                    barChartEntry.setLabel(formatMonth(historyData));
                    barChartEntry.setLabelBold(true);
                } else {
                    barChartEntry.setLabel(formatMonthDay(historyData));
                }
                barChartEntry.setDescription(getShortDate(historyData) + " " + this.rainLabel + ":" + historyData.getRainString() + unitLabel);
                entryList.add(barChartEntry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    barChart.setChartData(build, barSelectionListener, entryList);
                }
            });
        }
    }

    /**
     * Registers with EventBus only if not yet registered, since EventBus rejects a second
     * registration of the same subscriber.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Releases the map view and map controller and stops EventBus delivery. Unlike mapView,
     * mapController is not null-checked here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onDestroy();
        }
        this.mapController.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent deviceEvent) {
    }

    /**
     * Passes the activity's pause on to the Baidu MapView, which depends on these lifecycle calls.
     * It is skipped when no map view is set.
     */
    @Override
    public void onPause() {
        super.onPause();
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Passes the activity's resume on to the Baidu MapView, matching onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MapView mapView = this.mapView;
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * Guard for loadForecast, which dereferences deviceInfo and sends its sdp id. With no device
     * or an empty id, no request is made.
     */
    public void loadForecastIfNeeded() {
        if (this.deviceInfo != null && StringUtils.isNotEmptyString(this.deviceInfo.getSdpId())) {
            loadForecast();
        }
    }

    /**
     * Set-up order matters. The refresh is scheduled with a delay, so readIntentExtras has set
     * sdpId before the refresh listener runs. initForecastLists creates the adapters that the
     * forecast bindings later fill. The image starts as a baseImageSize square, which
     * applyImageRatio reshapes once a photo loads.
     */
    public void initPage() {
        initMapController();
        initRefresh();
        initChartStyle();
        readIntentExtras();
        initForecastLists();
        setImageSize(baseImageSize, baseImageSize);
        mainScrollView.setOnSmartScrollChangeListener(new MultiScrollView.OnSmartScrollChangeListener() {
            @Override
            public void onSmartScrollChanged(View view, int oX, int oY, int nX, int nY) {
                hideMenu();
            }
        });
    }

    /**
     * Stores the device's sdp id in deviceState as its remark, then opens the setup route. With no
     * device loaded, only the menu closes.
     */
    public void openSetup() {
        if (this.deviceInfo != null) {
            deviceState.setRemark(this.deviceInfo.getSdpId());
            Router.build("/setup/part/partsetupmain").navigate(this);
        }
        hideMenu();
    }

    /**
     * Opens the device info route with the whole DeviceInfo object under the key "deviceinfo". The
     * menu closes either way.
     */
    public void openDeviceInfo() {
        if (this.deviceInfo != null) {
            Router.build("/detail/deviceinfo").withObject("deviceinfo", this.deviceInfo).navigate(this);
        }
        hideMenu();
    }

    /**
     * Starts one refresh after a 600 ms delay, turns off load-more, and sends every pull to
     * reloadDevice. Each path of reloadDevice ends the spinner, through bindDeviceInfo or
     * refreshData, except when bindDeviceInfo finds the activity already destroyed.
     */
    private void initRefresh() {
        refreshLayout.autoRefresh(600);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reloadDevice();
            }
        });
    }

    /**
     * Same flow as showHumidityChart for temperature. A sample whose average, max or min equals
     * 9999 or is NaN has all three set to NaN. Daily charts add dashed max and min series at the
     * same indexes.
     */
    public void showTemperatureChart() {
        int invalidCount = 0;
        Iterator it = currentHistory.iterator();
        while (it.hasNext()) {
            HistoryData historyData = (HistoryData) it.next();
            if (historyData.getTemperature() == 9999.0f || historyData.getTemperatureMax() == 9999.0f || historyData.getTemperatureMin() == 9999.0f || Float.isNaN(historyData.getTemperature()) || Float.isNaN(historyData.getTemperatureMax()) || Float.isNaN(historyData.getTemperatureMin())) {
                historyData.setTemperature(Float.NaN);
                historyData.setTemperatureMax(Float.NaN);
                historyData.setTemperatureMin(Float.NaN);
                invalidCount++;
            }
        }
        if (StringUtils.isEmptyList(currentHistory) || invalidCount == currentHistory.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.showNoData();
                }
            });
            return;
        }
        String unitLabel = getUnitLabel(temperatureType);
        if (intervalType == minutelyType) {
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(144.0f).setHighlightEnabled(false).build();
            final List entryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData2 = (HistoryData) this.currentHistory.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setLineColor(colorWhiteAlpha60);
                entry.setX((float) i);
                entry.setY(historyData2.getTemperature());
                if (isMidnight(formatHourMinute(historyData2))) {
                    entry.setLabel(formatDay(historyData2));
                    entry.setLabelBold(true);
                } else {
                    entry.setLabel(formatHour(historyData2));
                }
                entry.setDescription(getShortTime(historyData2) + " " + this.avgLabel + ":" + historyData2.getTemperatureString() + unitLabel);
                entryList.add(entry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(build, lineSelectionListener, entryList);
                }
            });
        } else if (intervalType == hourlyType) {
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(24.0f).setHighlightEnabled(true).build();
            final List entryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData2 = (HistoryData) this.currentHistory.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setLineColor(colorWhiteAlpha60);
                entry.setCircleColor(colorWhiteAccent);
                entry.setX((float) i);
                entry.setY(historyData2.getTemperature());
                if (isMidnight(formatHour(historyData2))) {
                    entry.setLabel(formatDay(historyData2));
                    entry.setLabelBold(true);
                } else {
                    entry.setLabel(formatHour(historyData2));
                }
                entry.setDescription(getShortTime(historyData2) + " " + this.avgLabel + ":" + historyData2.getTemperatureString() + unitLabel);
                entryList.add(entry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(build, lineSelectionListener, entryList);
                }
            });
        } else {
            final ChartConfig build = new ChartConfig.Builder().setVisibleCount(7.0f).setLineMode(LineDataSet.Mode.CUBIC_BEZIER).setHighlightEnabled(true).build();
            final List entryList = new ArrayList();
            final List maxEntryList = new ArrayList();
            final List minEntryList = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData2 = (HistoryData) this.currentHistory.get(i);
                ChartEntry entry = new ChartEntry();
                entry.setLineColor(colorWhiteAlpha60);
                entry.setCircleColor(colorWhiteAccent);
                entry.setX((float) i);
                entry.setY(historyData2.getTemperature());
                if (isFirstOfMonth(formatMonthDay(historyData2))) {
                    entry.setLabel(formatMonth(historyData2));
                    entry.setLabelBold(true);
                } else {
                    entry.setLabel(formatMonthDay(historyData2));
                }
                StringBuilder append = new StringBuilder().append(getShortDate(historyData2)).append(" ").append(this.avgLabel).append(":").append(historyData2.getTemperatureString());
                // Daily temperature bubble puts the unit after the average and once more after the
                // max, with "/" between min and max. With strings 22, 15 and 28 and unit °C it
                // ends ":22°C 15/28°C".
                StringBuilder append2 = append.append(unitLabel).append(" ").append(historyData2.getTemperatureMinString()).append("/").append(historyData2.getTemperatureMaxString());
                entry.setDescription(append2.append(unitLabel).toString());
                entryList.add(entry);
                ChartEntry maxEntry = new ChartEntry();
                maxEntry.setLineColor(colorWhiteAlpha60);
                maxEntry.setCircleColor(colorWhiteAccent);
                maxEntry.setDashed(true);
                maxEntry.setFillColor(colorCodGray);
                maxEntry.setX((float) i);
                maxEntry.setY(historyData2.getTemperatureMax());
                maxEntryList.add(maxEntry);
                ChartEntry minEntry = new ChartEntry();
                minEntry.setLineColor(colorWhiteAlpha60);
                minEntry.setCircleColor(colorWhiteAccent);
                minEntry.setDashed(true);
                minEntry.setFillColor(colorCodGray);
                minEntry.setX((float) i);
                minEntry.setY(historyData2.getTemperatureMin());
                minEntryList.add(minEntry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(build, lineSelectionListener, entryList, maxEntryList, minEntryList);
                }
            });
        }
    }

    /**
     * Entry point for each pull-to-refresh. With a known sdp id it loads that device; otherwise it
     * goes straight to the failure path.
     */
    public void reloadDevice() {
        showNetworkUnavailableDialog();
        if (StringUtils.isNotEmptyString(this.sdpId)) {
            loadDevice(this.sdpId);
        } else {
            refreshData();
        }
    }

    /**
     * Hides the bubble until the next selection, then makes currentHistory a shallow copy of the
     * list for intervalType and draws the chart for sensorType. Rain is the only bar chart, so
     * only that case shows barChart and hides lineChart. A sensorType outside the five codes draws
     * nothing and leaves both charts' visibility as it was.
     */
    public void refreshChart() {
        bubbleText.setVisibility(View.INVISIBLE);
        currentHistory.clear();
        if (intervalType == minutelyType) {
            currentHistory.addAll(minutelyHistory);
        } else if (intervalType == hourlyType) {
            currentHistory.addAll(hourlyHistory);
        } else {
            currentHistory.addAll(dailyHistory);
        }
        switch (sensorType) {
            case temperatureType:
                showTemperatureChart();
                lineChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                break;
            case humidityType:
                showHumidityChart();
                lineChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                break;
            case pressureType:
                showPressureChart();
                lineChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                break;
            case windType:
                showWindChart();
                lineChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                break;
            case rainType:
                showRainChart();
                lineChart.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Must run before the first setChartData so the empty state shows noDataText. It also installs
     * the draw listener that keeps the bubble measurements current.
     */
    public void initChartStyle() {
        this.lineChart.setNoDataContent(this.noDataText);
        this.barChart.setNoDataContent(this.noDataText);
        this.lineChart.setOnDrawListener(this.drawListener);
        this.barChart.setOnDrawListener(this.drawListener);
    }

    /**
     * Fetches the forecast for the current device. On a failed request, a null forecast or a null
     * inner forecast, both forecast sections stay as they were.
     */
    public void loadForecast() {
        ResultHolder apiResult = this.dataRepository.getForecast(this.deviceInfo.getSdpId());
        if (apiResult.isSuccess()) {
            Forecast forecast = (Forecast) apiResult.getData();
            if (!(forecast == null || forecast.getForecast() == null)) {
                bindHourlyForecast(forecast.getForecast().getHourly());
                bindDailyForecast(forecast.getForecast().getDaily());
            }
        }
    }

    /**
     * Loads the device photo into deviceImage, with the same placeholder shown while loading and
     * on error. Both listener methods return false, so Glide still puts the result into the view.
     * The listener only reads the drawable's intrinsic size to set imageAspectRatio (1500×1000
     * gives 1.5) and reapplies the current orientation.
     */
    public void loadBackground(String url) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(url).placeholder(R.drawable.no_image_placeholder)).error(R.drawable.no_image_placeholder)).listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // Glide gives an untyped resource here. It is cast to Drawable and passed to
                // onDrawableReady, which does the ratio update.
                return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }

            public boolean onDrawableReady(Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (drawable != null) {
                    imageAspectRatio = ((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight());
                    applyImageRatio(orientationFlipped);
                }
                return false;
            }
        }).into(this.deviceImage);
    }

    /**
     * The hourly forecast scrolls horizontally; the two daily lists scroll vertically, each with
     * its own adapter. setHasFixedSize tells RecyclerView that adapter content changes do not
     * change the list's own size.
     */
    void initForecastLists() {
        this.hourlyForecastList.setHasFixedSize(true);
        LinearLayoutManager hourlyLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.hourlyForecastList.setLayoutManager(hourlyLayout);
        this.hourlyForecastAdapter = new HourlyForecastAdapter();
        this.hourlyForecastList.setAdapter(this.hourlyForecastAdapter);
        this.dailyForecastList.setHasFixedSize(true);
        LinearLayoutManager dailyLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.dailyForecastList.setLayoutManager(dailyLayout);
        this.dailyForecastAdapter = new DailyForecastAdapter();
        this.dailyForecastList.setAdapter(this.dailyForecastAdapter);
        this.dailyExtraList.setHasFixedSize(true);
        LinearLayoutManager dailyExtraLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.dailyExtraList.setLayoutManager(dailyExtraLayout);
        this.dailyExtraAdapter = new DailyForecastAdapter();
        this.dailyExtraList.setAdapter(this.dailyExtraAdapter);
    }

    /**
     * Builds a fixed map: no scrolling, no zooming, zoom level 14, and empty click and load
     * callbacks. Options and callback are given to the controller before attach.
     */
    public void initMapController() {
        MapOptions options = new MapOptions.Builder().setScrollEnabled(false).setZoomEnabled(false).setZoomLevel(14.0f).build();
        MapActions actions = new MapActions() {
            @Override
            public void onMapClick() {
            }

            @Override
            public void onMapLoaded() {
            }
        };
        this.mapController.setOptions(options);
        this.mapController.setCallback(actions);
        this.mapController.attach(this.mapView);
    }

    /**
     * A null or empty list changes nothing, so a previous forecast and the section's visibility
     * remain.
     */
    protected void bindHourlyForecast(List hourlyList) {
        if (StringUtils.isNotEmptyList(hourlyList)) {
            this.hourlyForecastAdapter.setList(hourlyList);
            this.hourlyForecastLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs at least 14 days; a shorter list changes nothing. Each bean's date is rewritten in
     * place to "MM/dd" and given a weekday label: index 0 gets todayLabel and the today flag,
     * index 1 gets tomorrowLabel, later days get the short weekday name. With 15 days, days 0 to 4
     * fill the main list, days 5 to 14 fill the extra list, and the section starts collapsed.
     */
    protected void bindDailyForecast(List dailyList) {
        if (StringUtils.isNotEmptyList(dailyList) && dailyList.size() >= 14) {
            int index = 0;
            Iterator it = dailyList.iterator();
            while (it.hasNext()) {
                Forecast.ForecastBean.DailyBean daily = (Forecast.ForecastBean.DailyBean) it.next();
                Date date = DateUtils.parse(daily.getDate());
                daily.setDate(DateUtils.format(date, "MM/dd"));
                if (index == 0) {
                    daily.setWeek(this.todayLabel);
                    daily.setToday(true);
                } else if (index == 1) {
                    daily.setWeek(this.tomorrowLabel);
                } else {
                    daily.setWeek(DateUtils.format(date, "EEE"));
                }
                index++;
            }
            // Both adapters get subList views of the same list rather than separate copies.
            this.dailyForecastAdapter.setList(dailyList.subList(0, 5));
            this.dailyForecastLayout.setVisibility(View.VISIBLE);
            this.dailyExtraAdapter.setList(dailyList.subList(5, dailyList.size()));
            collapseDailyForecast();
        }
    }

    /**
     * Writes the loaded device into the whole screen, then loads forecast and history. If the
     * activity is already destroyed it returns before finishRefresh, so the spinner is not
     * stopped. With a null device, only finishRefresh runs.
     */
    public void bindDeviceInfo() {
        if (isDestroyed()) {
            logger.debugWithCaller("isDestroyed");
            return;
        }
        if (deviceInfo != null) {
            loadBackground(deviceInfo.getImageUrl());
            setToolbarTitle(this.deviceInfo.getSdpName());
            addressText.setText(this.deviceInfo.getFullAddress());
            String updateTimeStr = this.deviceInfo.getUpdateTimeString();
            // The night suffix is added only for a device that reports night and is online.
            if (this.deviceInfo.isNight() && !this.deviceInfo.isOffline()) {
                updateTimeStr = updateTimeStr + this.nightSuffix;
            }
            this.updateTimeText.setText(updateTimeStr);
            this.temperatureText.setText(this.deviceInfo.getTemperatureString());
            this.temperatureUnitText.setText(this.deviceInfo.getTemperatureUnit());
            this.pressureText.setText(this.deviceInfo.getPressureString());
            this.pressureUnitText.setText(this.deviceInfo.getPressureUnit());
            this.humidityText.setText(this.deviceInfo.getHumidityString());
            this.humidityUnitText.setText(this.deviceInfo.getHumidityUnit());
            // SPOT P devices fill every wind field, and SPOT B devices show the no-value text and
            // empty units. For any other model the wind texts keep whatever the previous binding
            // left.
            if (this.deviceInfo.isSpotP()) {
                this.windLevelText.setText(this.deviceInfo.getWindLevelString());
                this.windLevelUnitText.setText(this.deviceInfo.getWindLevelUnit());
                this.windSpeedText.setText(this.deviceInfo.getWindSpeedString());
                this.windSpeedUnitText.setText(this.deviceInfo.getWindSpeedUnit());
                this.windDirectionText.setText(this.deviceInfo.getWindDirectionString());
                this.windGustLevelText.setText(this.deviceInfo.getWindGustLevelString());
                this.windGustUnitText.setText(this.deviceInfo.getWindGustLevelUnit());
            } else if (this.deviceInfo.isSpotB()) {
                this.windSpeedText.setText(ResourceStrings.NO_VALUE);
                this.windSpeedUnitText.setText("");
                this.windDirectionText.setText("");
                this.windGustLevelText.setText(ResourceStrings.NO_VALUE);
                this.windGustUnitText.setText("");
            }
            // With a rain bucket, all three rain views are shown. Without one, the two rain rows
            // become INVISIBLE and keep their space, while rainContainer is GONE and takes none.
            if (this.deviceInfo.hasAttachedRainbucket()) {
                this.rainLast60Text.setText(this.deviceInfo.getRainLast60minsString());
                this.rainLast60UnitText.setText(this.deviceInfo.getRainLast60minsUnit());
                this.rainTodayText.setText(this.deviceInfo.getRainTodayString());
                this.rainTodayUnitText.setText(this.deviceInfo.getRainTodayUnit());
                this.rainDeviceNameText.setText(this.deviceInfo.getRainDeviceName());
                if (this.deviceInfo.isRainOffline()) {
                    this.rainStatusText.setText(this.offlineText);
                } else {
                    this.rainStatusText.setText(this.onlineText);
                }
                this.rainLayout.setVisibility(View.VISIBLE);
                this.rainTodayLayout.setVisibility(View.VISIBLE);
                this.rainContainer.setVisibility(View.VISIBLE);
            } else {
                this.rainLayout.setVisibility(View.INVISIBLE);
                this.rainTodayLayout.setVisibility(View.INVISIBLE);
                this.rainContainer.setVisibility(View.GONE);
            }
            this.sdpNameText.setText(this.deviceInfo.getSdpName());
            if (this.deviceInfo.isOffline()) {
                this.offlineStatusText.setText(this.offlineText);
            } else {
                this.offlineStatusText.setText(this.onlineText);
            }
            if (this.deviceInfo.needShowForecast()) {
                loadForecastIfNeeded();
            }
            this.mapController.showDevice(this.deviceInfo);
            // A device with an empty device id still binds fully; the user just sees the
            // deleted-device toast.
            if (StringUtils.isEmptyString(this.deviceInfo.getDeviceId())) {
                ToastUtils.show(this.deviceDeletedText);
            }
            // History is loaded and the chart redrawn after the panel is filled. bindSpotHdrInfo
            // runs last so its hiding of the temperature, wind and rain-sensor rows overrides any
            // visibility set earlier.
            loadHistoryLists();
            bindSpotHdrInfo();
        }
        // Runs on every path that gets past the destroyed check, including when deviceInfo is
        // null.
        finishRefresh();
    }

    /**
     * Toolbar info button handler; each press flips the menu between open and closed.
     */
    @Override
    protected void onInfoSelected() {
        if (this.menuOpen) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    /**
     * Null-safe stop of the refresh spinner, used by both the success and failure paths.
     */
    private void finishRefresh() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
        }
    }

    /**
     * Temperature, humidity and pressure are always accepted. Wind is accepted only when
     * hasRainbucket is true, and rain only when canShowRainChart is true; resetSensorButtons gives
     * the disabled style under the same two conditions. Any id not matching the first four buttons
     * is treated as the rain button, and a refused click changes nothing.
     */
    public void sensorTypeClick(View view) {
        if (view.getId() == R.id.sensor_type_temperature) {
            setSensorType(temperatureType);
        } else if (view.getId() == R.id.sensor_type_humidity) {
            setSensorType(humidityType);
        } else if (view.getId() == R.id.sensor_type_pressure) {
            setSensorType(pressureType);
        } else if (view.getId() == R.id.sensor_type_wind) {
            if (hasRainbucket()) {
                setSensorType(windType);
            }
        } else if (canShowRainChart()) {
            setSensorType(rainType);
        }
    }

    /**
     * False when no device has been loaded yet.
     */
    private boolean hasRainbucket() {
        return this.deviceInfo != null && this.deviceInfo.hasAttachedRainbucket();
    }

    /**
     * Rain needs a loaded device with a bucket and any interval other than minutely.
     * setIntervalType enforces the same rule the other way by turning a rain selection into
     * temperature when minutely is chosen.
     */
    private boolean canShowRainChart() {
        return this.deviceInfo != null && this.deviceInfo.hasAttachedRainbucket() && this.intervalType != minutelyType;
    }

    /**
     * Re-measures, moves the bubble by bubbleMaxOffset × x and puts the arrow at bubbleWidth × x
     * inside it, so the arrow tip lands at x times the container width. With a 1000 px container
     * and a 200 px bubble, the offset is 800; x of 0.5 puts the bubble at 400 and the arrow at
     * 100, a tip at 500. Near the ends the clamp keeps the arrow inside the bubble.
     */
    private void updateBubblePosition(float x) {
        measureBubble();
        this.bubbleText.setTranslationX(this.bubbleMaxOffset * x);
        // 箭头位置限制在气泡两端的留白之内
        float arrowPosition = this.bubbleWidth * x;
        if (arrowPosition < this.arrowMinPosition) {
            arrowPosition = this.arrowMinPosition;
        } else {
            if (arrowPosition > this.bubbleWidth - this.arrowPadding) {
                arrowPosition = this.bubbleWidth - this.arrowPadding;
            }
        }
        this.bubbleText.setArrowPosition(arrowPosition);
        logger.debugWithCaller("+Bubble:" + this.bubbleMaxOffset + "*" + x + "=" + (this.bubbleMaxOffset * x));
        logger.debugWithCaller("+Arrow:" + this.bubbleWidth + "*" + x + "=" + (this.bubbleWidth * x));
        logger.debugWithCaller("+ArrowPos:" + arrowPosition);
    }

    /**
     * Called as the bubble moves (the chart library never calls its draw listener), so the width
     * and offset reflect the bubble width last set through setBubbleWidth. Before the first measure
     * pass, both values are 0 and the bubble stays at the left.
     */
    private void measureBubble() {
        this.bubbleWidth = (float) this.bubbleText.getMeasuredWidth();
        this.bubbleMaxOffset = ((float) this.chartContainer.getMeasuredWidth()) - this.bubbleWidth;
    }

    /**
     * Daily charts plot each day's max wind speed; minutely and hourly charts plot the average
     * speed. Validation checks only the field that will be drawn: a value of 9999 or NaN becomes
     * NaN and is counted. An empty list, or one where every sample is invalid, shows no data. All
     * three layouts use straight lines drawn from zero.
     */
    public void showWindChart() {
        int invalidCount = 0;
        if (intervalType == dailyType) {
            Iterator it = currentHistory.iterator();
            while (it.hasNext()) {
                HistoryData historyData = (HistoryData) it.next();
                if (historyData.getWindSpeedMax() == 9999.0f || Float.isNaN(historyData.getWindSpeedMax())) {
                    historyData.setWindSpeedMax(Float.NaN);
                    invalidCount++;
                }
            }
        } else {
            Iterator it = currentHistory.iterator();
            while (it.hasNext()) {
                HistoryData historyData = (HistoryData) it.next();
                if (historyData.getWindSpeed() == 9999.0f || Float.isNaN(historyData.getWindSpeed())) {
                    historyData.setWindSpeed(Float.NaN);
                    invalidCount++;
                }
            }
        }
        if (StringUtils.isEmptyList(currentHistory) || invalidCount == currentHistory.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.showNoData();
                }
            });
            return;
        }
        String unitText = getUnitLabel(windType);
        if (intervalType == minutelyType) {
            // Minutely wind: 144 visible, no icons and no highlighting. The bubble still includes
            // direction and level text.
            final ChartConfig chartConfig = new ChartConfig.Builder().setVisibleCount(144.0f).setDrawIcons(false).setLineMode(LineDataSet.Mode.LINEAR).setHighlightEnabled(false).setDrawFromZero(true).build();
            final List entries = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData = (HistoryData) this.currentHistory.get(i);
                ChartEntry chartEntry = new ChartEntry();
                chartEntry.setLineColor(colorWhiteAlpha60);
                chartEntry.setX(((float) i));
                chartEntry.setY(historyData.getWindSpeed());
                if (isMidnight(formatHourMinute(historyData))) {
                    chartEntry.setLabel(formatDay(historyData));
                    chartEntry.setLabelBold(true);
                } else {
                    chartEntry.setLabel(formatHour(historyData));
                }
                chartEntry.setDescription(getShortTime(historyData) + " " + avgLabel + ":" + historyData.getWindSpeedString() + unitText + " " + historyData.getWindDirectionString() + " " + historyData.getWindSpeedLevelString());
                entries.add(chartEntry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(chartConfig, lineSelectionListener, entries);
                }
            });
        } else if (intervalType == hourlyType) {
            final ChartConfig chartConfig = new ChartConfig.Builder().setVisibleCount(24.0f).setDrawIcons(true).setLineMode(LineDataSet.Mode.LINEAR).setHighlightEnabled(true).setDrawFromZero(true).build();
            final List entries = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData = (HistoryData) this.currentHistory.get(i);
                ChartEntry chartEntry = new ChartEntry();
                chartEntry.setLineColor(colorWhiteAlpha60);
                chartEntry.setCircleColor(colorWhiteAccent);
                chartEntry.setX(((float) i));
                chartEntry.setY(historyData.getWindSpeed());
                // A direction arrow is attached only when the speed is above 0 and the direction
                // passes WindUtils.isValidDirection, so calm or undirected samples show a plain
                // point.
                if (historyData.getWindSpeed() > 0.0f && WindUtils.isValidDirection(historyData.getWindDirection())) {
                    chartEntry.setIcon(getWindDrawable(historyData.getWindDirection()));
                }
                if (isMidnight(formatHour(historyData))) {
                    chartEntry.setLabel(formatDay(historyData));
                    chartEntry.setLabelBold(true);
                } else {
                    chartEntry.setLabel(formatHour(historyData));
                }
                chartEntry.setDescription(getShortTime(historyData) + " " + avgLabel + ":" + historyData.getWindSpeedString() + unitText + " " + historyData.getWindDirectionString() + " " + historyData.getWindSpeedLevelString());
                entries.add(chartEntry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(chartConfig, lineSelectionListener, entries);
                }
            });
        } else {
            // Daily wind uses max speed, the direction at max, and maxLabel in the bubble instead
            // of avgLabel.
            final ChartConfig chartConfig = new ChartConfig.Builder().setVisibleCount(7.0f).setDrawIcons(true).setLineMode(LineDataSet.Mode.LINEAR).setHighlightEnabled(true).setDrawFromZero(true).build();
            final List entries = new ArrayList();
            for (int i = 0; i < this.currentHistory.size(); i++) {
                HistoryData historyData = (HistoryData) this.currentHistory.get(i);
                ChartEntry chartEntry = new ChartEntry();
                chartEntry.setLineColor(colorWhiteAlpha60);
                chartEntry.setCircleColor(colorWhiteAccent);
                chartEntry.setX((float) i);
                chartEntry.setY(historyData.getWindSpeedMax());
                if (historyData.getWindSpeedMax() > 0.0f && WindUtils.isValidDirection(historyData.getWindDirectionMax())) {
                    chartEntry.setIcon(getWindDrawable(historyData.getWindDirectionMax()));
                }
                if (isFirstOfMonth(formatMonthDay(historyData))) {
                    chartEntry.setLabel(formatMonth(historyData));
                    chartEntry.setLabelBold(true);
                } else {
                    chartEntry.setLabel(formatMonthDay(historyData));
                }
                chartEntry.setDescription(getShortDate(historyData) + " " + maxLabel + ":" + historyData.getWindSpeedMaxString() + unitText + " " + historyData.getWindDirectionMaxString() + " " + historyData.getWindSpeedMaxLevelString());
                entries.add(chartEntry);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lineChart.setChartData(chartConfig, lineSelectionListener, entries);
                }
            });
        }
    }

    /**
     * Puts all three interval buttons back to the normal style, no background and short label.
     * setIntervalType then styles the chosen one and gives it its longer description.
     */
    private void resetIntervalButtons() {
        this.minutelyButton.setTextAppearance(this, R.style.history_interval_type_button_normal);
        minutelyButton.setBackground(null);
        minutelyButton.setText(this.minutelyLabel);
        hourlyButton.setTextAppearance(this, R.style.history_interval_type_button_normal);
        hourlyButton.setBackground(null);
        hourlyButton.setText(this.hourlyLabel);
        dailyButton.setTextAppearance(this, R.style.history_interval_type_button_normal);
        dailyButton.setBackground(null);
        dailyButton.setText(this.dailyLabel);
    }

    /**
     * Puts the sensor buttons back to normal. Wind and rain get the disabled style under the same
     * conditions that make sensorTypeClick ignore them. It reads intervalType through
     * canShowRainChart, so intervalType must already hold the new value.
     */
    private void resetSensorButtons() {
        temperatureButton.setTextAppearance(this, R.style.history_sensor_type_button_normal);
        temperatureButton.setBackground(null);
        humidityButton.setTextAppearance(this, R.style.history_sensor_type_button_normal);
        humidityButton.setBackground(null);
        pressureButton.setTextAppearance(this, R.style.history_sensor_type_button_normal);
        pressureButton.setBackground(null);
        if (hasRainbucket()) {
            windButton.setTextAppearance(this, R.style.history_sensor_type_button_normal);
        } else {
            windButton.setTextAppearance(this, R.style.history_sensor_type_button_disable);
        }
        windButton.setBackground(null);
        if (canShowRainChart()) {
            rainButton.setTextAppearance(this, R.style.history_sensor_type_button_normal);
        } else {
            rainButton.setTextAppearance(this, R.style.history_sensor_type_button_disable);
        }
        rainButton.setBackground(null);
    }

    /**
     * Sets the bubble's layout width from a dimension resource in pixels. measureBubble reads the
     * measured result once layout has run.
     */
    private void setBubbleWidth(int sizeRes) {
        ViewGroup.LayoutParams layoutParams = this.bubbleText.getLayoutParams();
        layoutParams.width = AppContextHolder.getDimensionPixelSize(sizeRes);
        this.bubbleText.setLayoutParams(layoutParams);
    }

    /**
     * Choosing minutely also turns a rain selection into temperature, since rain has no minutely
     * chart. intervalType is stored before setSensorType because bubble width, button styles and
     * the chart branch all read it. Every call ends in a redraw, even when the interval has not
     * changed.
     */
    public void setIntervalType(int type) {
        resetIntervalButtons();
        if (type == minutelyType) {
            this.minutelyButton.setTextAppearance(this, R.style.history_interval_type_button_selected);
            this.minutelyButton.setBackgroundResource(R.drawable.bg_button_border_radius20);
            this.minutelyButton.setText(minutelyDescription);
            if (this.sensorType == rainType) {
                this.sensorType = temperatureType;
            }
        } else if (type == hourlyType) {
            this.hourlyButton.setTextAppearance(this, R.style.history_interval_type_button_selected);
            this.hourlyButton.setBackgroundResource(R.drawable.bg_button_border_radius20);
            this.hourlyButton.setText(hourlyDescription);
        } else {
            this.dailyButton.setTextAppearance(this, R.style.history_interval_type_button_selected);
            this.dailyButton.setBackgroundResource(R.drawable.bg_button_border_radius20);
            this.dailyButton.setText(dailyDescription);
        }
        this.intervalType = type;
        setSensorType(this.sensorType);
    }

    /**
     * Handler for the expand control under the daily forecast; flips between the five-day and full
     * lists.
     */
    public void toggleExpanded() {
        if (this.dailyForecastExpanded) {
            collapseDailyForecast();
        } else {
            expandDailyForecast();
        }
    }

    /**
     * lastClickTime is not updated when a double tap flips the orientation. With taps at 0, 300
     * and 400 ms, both the second and third taps fall within 500 ms of the first, so each one
     * flips.
     */
    public void onImageClick() {
        // 500 毫秒内的第二次点击切换图片的适配方向
        if (this.lastClickTime + 500 > System.currentTimeMillis()) {
            this.orientationFlipped = !this.orientationFlipped;
            applyImageRatio(this.orientationFlipped);
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
    }

    /**
     * Applies only once a loaded image has set an aspect ratio other than 1. When fitWidth is true, the
     * width is fixed to the base size and the height follows. When fitWidth is false, the height is fixed
     * and the width follows. For example, with base 1080 and ratio 1.5, true gives 1080x720 and
     * false gives 1620x1080.
     */
    public void applyImageRatio(boolean fitWidth) {
        int width;
        int height;
        if (this.imageAspectRatio != 1.0f) {
            if (fitWidth) {
                width = baseImageSize;
                // The cast truncates toward zero. With base 1000 and ratio 1.5, the height becomes
                // 666.
                height = (int) (((float) width) / imageAspectRatio);
            } else {
                height = baseImageSize;
                width = (int) (((float) height) * imageAspectRatio);
            }
            // Also recentres the scroller through setImageSize, so the wider layout starts
            // centred.
            setImageSize(width, height);
        }
    }

    /**
     * Picks a bubble width that fits each chart's text. Daily temperature and humidity bubbles
     * include a min/max range and get wider dimensions than the minutely and hourly ones;
     * pressure, wind and rain use one width for every interval. A code outside the five still
     * resets the buttons, is stored and triggers refreshChart, which then draws nothing.
     */
    public void setSensorType(int type) {
        resetSensorButtons();
        switch (type) {
            case temperatureType:
                if (intervalType == minutelyType) {
                    setBubbleWidth(R.dimen.x140);
                } else if (intervalType == hourlyType) {
                    setBubbleWidth(R.dimen.x140);
                } else {
                    setBubbleWidth(R.dimen.x235);
                }
                this.temperatureButton.setTextAppearance(this, R.style.history_sensor_type_button_selected);
                this.temperatureButton.setBackgroundResource(R.drawable.bg_button_underline);
                break;
            case humidityType:
                if (intervalType == minutelyType) {
                    setBubbleWidth(R.dimen.x120);
                } else if (intervalType == hourlyType) {
                    setBubbleWidth(R.dimen.x120);
                } else {
                    setBubbleWidth(R.dimen.x185);
                }
                this.humidityButton.setTextAppearance(this, R.style.history_sensor_type_button_selected);
                this.humidityButton.setBackgroundResource(R.drawable.bg_button_underline);
                break;
            case pressureType:
                setBubbleWidth(R.dimen.x150);
                this.pressureButton.setTextAppearance(this, R.style.history_sensor_type_button_selected);
                this.pressureButton.setBackgroundResource(R.drawable.bg_button_underline);
                break;
            case windType:
                setBubbleWidth(R.dimen.x240);
                this.windButton.setTextAppearance(this, R.style.history_sensor_type_button_selected);
                this.windButton.setBackgroundResource(R.drawable.bg_button_underline);
                break;
            case rainType:
                setBubbleWidth(R.dimen.x170);
                this.rainButton.setTextAppearance(this, R.style.history_sensor_type_button_selected);
                this.rainButton.setBackgroundResource(R.drawable.bg_button_underline);
                break;
        }
        this.sensorType = type;
        refreshChart();
    }

    /**
     * Closes this screen when a device-list event asks screens to finish; a null event is ignored.
     * It is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceListEvent deviceListEvent) {
        if (deviceListEvent != null && deviceListEvent.shouldFinish()) {
            finish();
        }
    }
}
