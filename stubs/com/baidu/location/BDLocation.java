package com.baidu.location;

/**
 * Plain stand-in for the Baidu location SDK (not served): one position fix.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;

    private final double latitude;
    private final double longitude;
    private final String coorType;
    private final String countryCode;

    public BDLocation(double latitude, double longitude, String coorType, String countryCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coorType = coorType;
        this.countryCode = countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCoorType() {
        return coorType;
    }

    /**
     * getLocType always reports a GPS fix (61) here, while the Baidu SDK reports each fix's actual
     * source.
     */
    public int getLocType() {
        return TypeGpsLocation;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
