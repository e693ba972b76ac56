/*
 * Receives each fix from the location SDK and copies its latitude, longitude, coordinate types and
 * an overseas flag into the static LocationStore, logging every fix as it goes.
 */
package app.map;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;

import app.util.Logger;

public class BaiduLocationReceiver extends BDAbstractLocationListener {

    public final Logger log = new Logger(15, BaiduLocationReceiver.class.getSimpleName());

    @Override
    public void onReceiveLocation(BDLocation location) {
        updateLocation(location);
    }

    private void updateLocation(BDLocation location) {
        LocationStore.setLatitude(location.getLatitude());
        LocationStore.setLongitude(location.getLongitude());
        LocationStore.setCoorType(location.getCoorType());
        LocationStore.setSdkCoordType(SDKInitializer.getCoordType().name());
        log.debugWithCaller("Baidu locType：" + location.getLocType() + " latlng: " + location.getLongitude() + "," + location.getLatitude() + " coortype:" + location.getCoorType());
        String countryCode = location.getCountryCode();
        // A null country code also reaches the else branch, because equalsIgnoreCase(null) is
        // false, so a fix without a country code marks the device as overseas.
        if ("cn".equalsIgnoreCase(countryCode)) {
            LocationStore.setOverseas(false);
        } else {
            LocationStore.setOverseas(true);
        }
    }
}
