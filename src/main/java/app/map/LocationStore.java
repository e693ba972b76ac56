/*
 * Holds the device position as static state and drives the location SDK client that refreshes it.
 * Callers must call init with a Context before start. start registers one shared
 * BaiduLocationReceiver and starts the client, and the receiver then writes each fix back through
 * the setters here. Reads go through getLatitude and getLongitude, which fall back to fixed
 * coordinates until a fix arrives.
 */
package app.map;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

import app.util.Logger;
import app.util.NumberUtils;

public abstract class LocationStore {

    private final static Logger LOG = new Logger(15, "BaiduLocationHelper");

    /**
     * 声明LocationClient类实例
     */
    private static LocationClient client = null;
    /**
     * BDLocationListener实现类
     */
    private static BaiduLocationReceiver listener = null;
    /**
     * 纬度
     */
    private static double latitude = Double.MIN_VALUE;
    /**
     * 经度
     */
    private static double longitude = Double.MIN_VALUE;
    private static String sdkCoordType = "";
    private static String coorType = "";
    private static String description = "";
    private static boolean overseas = false;

    /**
     * Asks for high-accuracy fixes with address data every 600000 ms (ten minutes), in the
     * coordinate type the SDK itself was initialized with.
     */
    private static LocationClientOption createLocationOption() {
        LocationClientOption option = new LocationClientOption();
        //LocationClientOption类:可配置定位SDK各配置参数，之后会被传给LocationClient使用
//定位模式:高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//可选，设置返回经纬度坐标类型
        option.setCoorType(SDKInitializer.getCoordType().name());
//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(600000);
//设置是否需要地址信息
        option.setIsNeedAddress(true);
//设置是否使用gps
        option.setOpenGps(true);
        option.setLocationNotify(false);
//可选，设置是否需要位置语义化结果
//可以在BDLocation.getLocationDescribe中得到结果
        option.setIsNeedLocationDescribe(false);
//可选，设置是否需要POI结果
//可以在BDLocation.getPoiList中得到结果
        option.setIsNeedLocationPoiList(false);
//可选，设置stop时是否忽略杀死定位进程
        option.setIgnoreKillProcess(false);
//可选，设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);
        return option;
    }

    public static double getLatitude() {
        // Double.MIN_VALUE, the smallest positive double, marks that no fix has arrived yet. The
        // fallback is stored in the field, so after this call hasLocation returns true even
        // without a real fix.
        if (latitude == Double.MIN_VALUE) {
            latitude = 39.116;
        }
        // Rounds to 7 decimal places; the stored field keeps full precision because the double is
        // passed by value.
        return NumberUtils.roundDouble(latitude, 7);
    }

    public static double getLongitude() {
        if (longitude == Double.MIN_VALUE) {
            longitude = 117.125;
        }
        return NumberUtils.roundDouble(longitude, 7);
    }

    public static void init(Context context) {
        try {
            // Only the first call creates the client, and later calls keep it and its options,
            // even when they pass another Context.
            if (client == null) {
                client = new LocationClient(context);//声明LocationClient类
                client.setLocOption(createLocationOption());//设置定位参数
                LOG.debugWithCaller("Baidu location init");
            } else {
                LOG.debugWithCaller("Baidu location already init");

            }
        } catch (Exception e) {
            // A failure is printed rather than thrown, so if no client was created, start later
            // logs a message and returns without starting.
            e.printStackTrace();
        }
    }

    public static void requestLocation() {
        if (client != null) {
            client.requestLocation();
        }
    }

    public static void start() {
        if (client == null) {
            LOG.debugWithCaller("Please invoke init() first.");
            return;
        }
        if (client.isStarted()) {
            LOG.debugWithCaller("Baidu location already started.");
        } else {
            // One receiver instance is created lazily and reused for every later start.
            if (listener == null) {
                listener = new BaiduLocationReceiver();
            }
            client.registerLocationListener(listener);
            client.start();
            LOG.debugWithCaller("Baidu location start");
        }

    }

    public static void startLocationUpdates() {
        start();
    }

    public static boolean hasLocation() {
        // True when either coordinate differs from the sentinel, whether a fix or the fallback in
        // the getters set it.
        return latitude != Double.MIN_VALUE || longitude != Double.MIN_VALUE;
    }

    public static void setLatitude(double latitude) {
        LocationStore.latitude = latitude;
    }

    public static void setCoorType(String coorType) {
        LocationStore.coorType = coorType;
    }

    public static void setLongitude(double longitude) {
        LocationStore.longitude = longitude;
    }

    public static void setSdkCoordType(String sdkCoordType) {
        LocationStore.sdkCoordType = sdkCoordType;
    }

    public static void setOverseas(boolean overseas) {
        LocationStore.overseas = overseas;
    }
}
