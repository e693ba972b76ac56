/*
 * Holds one device reading as Gson decodes it from JSON, with @SerializedName binding each
 * snake_case key to a field, and passes it between Android components as a Parcelable. Most
 * measures come in two unit forms, metric and imperial, each kept in its own field with no
 * conversion between them, so code that changes one value must change its twin too. writeToParcel
 * and the Parcel constructor walk all fifty-one fields in one shared order, and CREATOR rebuilds
 * an instance from that stream. Every number and flag is a boxed type, so a key absent from the
 * JSON stays null, and writeValue keeps that null through a parcel round trip.
 */
package com.welbetec.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceData  implements Parcelable {

    /**
     * Returns 0 since none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @SerializedName("sdp_id")
    private String sdpId;
    /**
     * ts is a Long, so values beyond the int range still fit; like every Long field here, it is
     * null when its key is absent.
     */
    @SerializedName("ts")
    private Long ts;
    @SerializedName("device_id")
    private String deviceId;
    /**
     * Each _c field has an _f twin with the same prefix. Both are filled separately from JSON, and
     * nothing in this class derives one from the other.
     */
    @SerializedName("temp_h_c")
    private Float tempHC;
    @SerializedName("temp_h_f")
    private Float tempHF;
    @SerializedName("temp_l_c")
    private Float tempLC;
    @SerializedName("temp_l_f")
    private Float tempLF;

    /**
     * C℃
     */
    @SerializedName("temp_c")
    private Float tempC;

    /**
     * F℉
     */
    @SerializedName("temp_f")
    private Float tempF;
    @SerializedName("temp_dewpoint_c")
    private Float tempDewpointC;
    @SerializedName("temp_dewpoint_f")
    private Float tempDewpointF;
    /**
     * humidity is an Integer, unlike the Float readings around it, so Gson rejects a fractional
     * JSON number for this key instead of rounding it.
     */
    @SerializedName("humidity")
    private Integer humidity;
    /**
     * Four pressure values, plain and sea-level, each in mbar and inch, again stored without
     * conversion between the pairs.
     */
    @SerializedName("pressure_mbar")
    private Float pressureMbar;
    @SerializedName("pressure_inch")
    private Float pressureInch;
    @SerializedName("sealevel_pressure_mbar")
    private Float sealevelPressureMbar;
    @SerializedName("sealevel_pressure_inch")
    private Float sealevelPressureInch;

    /**
     * windSpeed has no unit suffix, unlike the kph and mph fields beside it. The wind level fields
     * are Integers, while the rain level fields further down are Strings.
     */
    @SerializedName("wind_speed")
    private Float windSpeed;

    /**
     * km/h
     */
    @SerializedName("wind_speed_kph")
    private Float windSpeedKph;

    /**
     * mph
     */
    @SerializedName("wind_speed_mph")
    private Float windSpeedMph;

    @SerializedName("wind_level")
    private Integer windLevel;

    /**
     * Gusts follow the same layout as wind speed: an unsuffixed value, kph and mph copies, and an
     * Integer level.
     */
    @SerializedName("wind_gust")
    private Float windGust;
    @SerializedName("wind_gust_kph")
    private Float windGustKph;
    @SerializedName("wind_gust_mph")
    private Float windGustMph;
    @SerializedName("wind_gust_level")
    private Integer windGustLevel;
    /**
     * wind_direction is kept as a String, so no numeric range or format is checked here.
     */
    @SerializedName("wind_direction")
    private String windDirection;
    /**
     * Rain comes over several windows, each in mm and inch. Some windows add a String level and a
     * Long update time; the daily window has neither.
     */
    @SerializedName("rain_mm")
    private Float rainMm;
    @SerializedName("rain_inch")
    private Float rainInch;
    @SerializedName("hourly_rain_mm")
    private Float hourlyRainMm;
    @SerializedName("hourly_rain_inch")
    private Float hourlyRainInch;
    @SerializedName("hourly_rain_level")
    private String hourlyRainLevel;
    @SerializedName("last_60mins_rain_mm")
    private Float last60minsRainMm;
    @SerializedName("last_60mins_rain_inch")
    private Float last60minsRainInch;
    @SerializedName("last_60mins_rain_level")
    private String last60minsRainLevel;
    /**
     * The key last_60mins_rain_update_ts binds to last60minsUpdateTs, whose name drops "Rain", so
     * search by the JSON key when tracing this value.
     */
    @SerializedName("last_60mins_rain_update_ts")
    private Long last60minsUpdateTs;
    @SerializedName("daily_rain_mm")
    private Float dailyRainMm;
    @SerializedName("daily_rain_inch")
    private Float dailyRainInch;
    @SerializedName("today_rain_mm")
    private Float todayRainMm;
    @SerializedName("today_rain_inch")
    private Float todayRainInch;
    @SerializedName("today_rain_update_ts")
    private Long todayRainUpdateTs;
    @SerializedName("five_mins_rain_mm")
    private Float fiveMinsRainMm;
    @SerializedName("five_mins_rain_inch")
    private Float fiveMinsRainInch;
    @SerializedName("five_mins_rain_level")
    private String fiveMinsRainLevel;
    @SerializedName("five_mins_rain_update_ts")
    private Long fiveMinsRainUpdateTs;
    /**
     * Kept as a plain String; nothing in this class parses or checks it.
     */
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * rssi_raw and batt_raw sit beside rssi and batt as separate Integers; no one of them is
     * computed from another in this class.
     */
    @SerializedName("rssi_raw")
    private Integer rssiRaw;
    @SerializedName("batt_raw")
    private Integer battRaw;
    @SerializedName("rssi")
    private Integer rssi;
    @SerializedName("batt")
    private Integer batt;
    /**
     * Boxed Booleans: null means the key was absent, and unboxing a null one throws
     * NullPointerException.
     */
    @SerializedName("charger")
    private Boolean charger;
    @SerializedName("is_offline")
    private Boolean isOffline;
    /**
     * The JSON key is all lower case while the field is gatecType; Gson matches by the annotation,
     * so the field's spelling does not affect decoding.
     */
    @SerializedName("gatectype")
    private String gatecType;

    public Integer getBatt() {
        return batt;
    }

    public Integer getBattRaw() {
        return battRaw;
    }

    public Boolean getCharger() {
        return charger;
    }

    public Float getDailyRainInch() {
        return dailyRainInch;
    }

    public Float getDailyRainMm() {
        return dailyRainMm;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Float getFiveMinsRainInch() {
        return fiveMinsRainInch;
    }

    public String getFiveMinsRainLevel() {
        return fiveMinsRainLevel;
    }

    public Float getFiveMinsRainMm() {
        return fiveMinsRainMm;
    }

    public Long getFiveMinsRainUpdateTs() {
        return fiveMinsRainUpdateTs;
    }

    public String getGatecType() {
        return gatecType;
    }

    public Float getHourlyRainInch() {
        return hourlyRainInch;
    }

    public String getHourlyRainLevel() {
        return hourlyRainLevel;
    }

    public Float getHourlyRainMm() {
        return hourlyRainMm;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Float getLast60minsRainInch() {
        return last60minsRainInch;
    }

    public String getLast60minsRainLevel() {
        return last60minsRainLevel;
    }

    public Float getLast60minsRainMm() {
        return last60minsRainMm;
    }

    public Long getLast60minsUpdateTs() {
        return last60minsUpdateTs;
    }

    /**
     * Named without "is", like setOffline, and returns null rather than false when is_offline was
     * absent.
     */
    public Boolean getOffline() {
        return isOffline;
    }

    public Float getPressureInch() {
        return pressureInch;
    }

    public Float getPressureMbar() {
        return pressureMbar;
    }

    public Float getRainInch() {
        return rainInch;
    }

    public Float getRainMm() {
        return rainMm;
    }

    public Integer getRssi() {
        return rssi;
    }

    public Integer getRssiRaw() {
        return rssiRaw;
    }

    public String getSdpId() {
        return sdpId;
    }

    public Float getSealevelPressureInch() {
        return sealevelPressureInch;
    }

    public Float getSealevelPressureMbar() {
        return sealevelPressureMbar;
    }

    public Float getTempC() {
        return tempC;
    }

    public Float getTempDewpointC() {
        return tempDewpointC;
    }

    public Float getTempDewpointF() {
        return tempDewpointF;
    }

    public Float getTempF() {
        return tempF;
    }

    public Float getTempHC() {
        return tempHC;
    }

    public Float getTempHF() {
        return tempHF;
    }

    public Float getTempLC() {
        return tempLC;
    }

    public Float getTempLF() {
        return tempLF;
    }

    public Float getTodayRainInch() {
        return todayRainInch;
    }

    public Float getTodayRainMm() {
        return todayRainMm;
    }

    public Long getTodayRainUpdateTs() {
        return todayRainUpdateTs;
    }

    public Long getTs() {
        return ts;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public Float getWindGust() {
        return windGust;
    }

    public Float getWindGustKph() {
        return windGustKph;
    }

    public Integer getWindGustLevel() {
        return windGustLevel;
    }

    public Float getWindGustMph() {
        return windGustMph;
    }

    public Integer getWindLevel() {
        return windLevel;
    }

    /**
     * Returns the unsuffixed speed, which is stored apart from the values getWindSpeedKph and
     * getWindSpeedMph return.
     */
    public Float getWindSpeed() {
        return windSpeed;
    }

    public Float getWindSpeedKph() {
        return windSpeedKph;
    }

    public Float getWindSpeedMph() {
        return windSpeedMph;
    }

    /**
     * Every setter here only stores its argument. None updates the paired unit field, so setting
     * dailyRainMm leaves dailyRainInch as it was.
     */
    public void setBatt(Integer batt) {
        this.batt = batt;
    }

    public void setBattRaw(Integer battRaw) {
        this.battRaw = battRaw;
    }

    public void setCharger(Boolean charger) {
        this.charger = charger;
    }

    public void setDailyRainInch(Float dailyRainInch) {
        this.dailyRainInch = dailyRainInch;
    }

    public void setDailyRainMm(Float dailyRainMm) {
        this.dailyRainMm = dailyRainMm;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFiveMinsRainInch(Float fiveMinsRainInch) {
        this.fiveMinsRainInch = fiveMinsRainInch;
    }

    public void setFiveMinsRainLevel(String fiveMinsRainLevel) {
        this.fiveMinsRainLevel = fiveMinsRainLevel;
    }

    public void setFiveMinsRainMm(Float fiveMinsRainMm) {
        this.fiveMinsRainMm = fiveMinsRainMm;
    }

    public void setFiveMinsRainUpdateTs(Long fiveMinsRainUpdateTs) {
        this.fiveMinsRainUpdateTs = fiveMinsRainUpdateTs;
    }

    public void setGatecType(String gatecType) {
        this.gatecType = gatecType;
    }

    public void setHourlyRainInch(Float hourlyRainInch) {
        this.hourlyRainInch = hourlyRainInch;
    }

    public void setHourlyRainLevel(String hourlyRainLevel) {
        this.hourlyRainLevel = hourlyRainLevel;
    }

    public void setHourlyRainMm(Float hourlyRainMm) {
        this.hourlyRainMm = hourlyRainMm;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLast60minsRainInch(Float last60minsRainInch) {
        this.last60minsRainInch = last60minsRainInch;
    }

    public void setLast60minsRainLevel(String last60minsRainLevel) {
        this.last60minsRainLevel = last60minsRainLevel;
    }

    public void setLast60minsRainMm(Float last60minsRainMm) {
        this.last60minsRainMm = last60minsRainMm;
    }

    public void setLast60minsUpdateTs(Long last60minsUpdateTs) {
        this.last60minsUpdateTs = last60minsUpdateTs;
    }

    /**
     * Writes the isOffline field, so it is the setter that getOffline reads back.
     */
    public void setOffline(Boolean offline) {
        isOffline = offline;
    }

    public void setPressureInch(Float pressureInch) {
        this.pressureInch = pressureInch;
    }

    public void setPressureMbar(Float pressureMbar) {
        this.pressureMbar = pressureMbar;
    }

    public void setRainInch(Float rainInch) {
        this.rainInch = rainInch;
    }

    public void setRainMm(Float rainMm) {
        this.rainMm = rainMm;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public void setRssiRaw(Integer rssiRaw) {
        this.rssiRaw = rssiRaw;
    }

    public void setSdpId(String sdpId) {
        this.sdpId = sdpId;
    }

    public void setSealevelPressureInch(Float sealevelPressureInch) {
        this.sealevelPressureInch = sealevelPressureInch;
    }

    public void setSealevelPressureMbar(Float sealevelPressureMbar) {
        this.sealevelPressureMbar = sealevelPressureMbar;
    }

    /**
     * Changing tempC does not touch tempF: setting 20 here leaves tempF at its old value, not 68,
     * until setTempF is also called.
     */
    public void setTempC(Float tempC) {
        this.tempC = tempC;
    }

    public void setTempDewpointC(Float tempDewpointC) {
        this.tempDewpointC = tempDewpointC;
    }

    public void setTempDewpointF(Float tempDewpointF) {
        this.tempDewpointF = tempDewpointF;
    }

    public void setTempF(Float tempF) {
        this.tempF = tempF;
    }

    public void setTempHC(Float tempHC) {
        this.tempHC = tempHC;
    }

    public void setTempHF(Float tempHF) {
        this.tempHF = tempHF;
    }

    public void setTempLC(Float tempLC) {
        this.tempLC = tempLC;
    }

    public void setTempLF(Float tempLF) {
        this.tempLF = tempLF;
    }

    public void setTodayRainInch(Float todayRainInch) {
        this.todayRainInch = todayRainInch;
    }

    public void setTodayRainMm(Float todayRainMm) {
        this.todayRainMm = todayRainMm;
    }

    public void setTodayRainUpdateTs(Long todayRainUpdateTs) {
        this.todayRainUpdateTs = todayRainUpdateTs;
    }

    public void setTs(Long ts) {
        this.ts = ts;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindGust(Float windGust) {
        this.windGust = windGust;
    }

    public void setWindGustKph(Float windGustKph) {
        this.windGustKph = windGustKph;
    }

    public void setWindGustLevel(Integer windGustLevel) {
        this.windGustLevel = windGustLevel;
    }

    public void setWindGustMph(Float windGustMph) {
        this.windGustMph = windGustMph;
    }

    public void setWindLevel(Integer windLevel) {
        this.windLevel = windLevel;
    }

    public void setWindSpeed(Float windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindSpeedKph(Float windSpeedKph) {
        this.windSpeedKph = windSpeedKph;
    }

    public void setWindSpeedMph(Float windSpeedMph) {
        this.windSpeedMph = windSpeedMph;
    }

    /**
     * Leaves every field null. Gson can fill an instance built this way, or callers can fill it
     * through the setters.
     */
    public DeviceData() {
    }


    /**
     * Strings go through writeString. Each boxed number or flag goes through writeValue, which
     * writes a type tag before the value, or a null tag for null, so the reader gets back the same
     * boxed type or null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sdpId);
        dest.writeValue(this.ts);
        dest.writeString(this.deviceId);
        dest.writeValue(this.tempHC);
        dest.writeValue(this.tempHF);
        dest.writeValue(this.tempLC);
        dest.writeValue(this.tempLF);
        dest.writeValue(this.tempC);
        dest.writeValue(this.tempF);
        dest.writeValue(this.tempDewpointC);
        dest.writeValue(this.tempDewpointF);
        dest.writeValue(this.humidity);
        dest.writeValue(this.pressureMbar);
        dest.writeValue(this.pressureInch);
        dest.writeValue(this.sealevelPressureMbar);
        dest.writeValue(this.sealevelPressureInch);
        dest.writeValue(this.windSpeed);
        dest.writeValue(this.windSpeedKph);
        dest.writeValue(this.windSpeedMph);
        dest.writeValue(this.windLevel);
        dest.writeValue(this.windGust);
        dest.writeValue(this.windGustKph);
        dest.writeValue(this.windGustMph);
        dest.writeValue(this.windGustLevel);
        // windDirection is a String, so it breaks the run of writeValue calls; the constructor
        // must call readString at the same position.
        dest.writeString(this.windDirection);
        dest.writeValue(this.rainMm);
        dest.writeValue(this.rainInch);
        dest.writeValue(this.hourlyRainMm);
        dest.writeValue(this.hourlyRainInch);
        // Level fields are Strings and use writeString, between the writeValue calls for their mm
        // and inch values.
        dest.writeString(this.hourlyRainLevel);
        dest.writeValue(this.last60minsRainMm);
        dest.writeValue(this.last60minsRainInch);
        dest.writeString(this.last60minsRainLevel);
        dest.writeValue(this.last60minsUpdateTs);
        dest.writeValue(this.dailyRainMm);
        dest.writeValue(this.dailyRainInch);
        dest.writeValue(this.todayRainMm);
        dest.writeValue(this.todayRainInch);
        dest.writeValue(this.todayRainUpdateTs);
        dest.writeValue(this.fiveMinsRainMm);
        dest.writeValue(this.fiveMinsRainInch);
        dest.writeString(this.fiveMinsRainLevel);
        dest.writeValue(this.fiveMinsRainUpdateTs);
        dest.writeString(this.imageUrl);
        dest.writeValue(this.rssiRaw);
        dest.writeValue(this.battRaw);
        dest.writeValue(this.rssi);
        dest.writeValue(this.batt);
        dest.writeValue(this.charger);
        dest.writeValue(this.isOffline);
        // gatecType is written last and must also be read last in the constructor.
        dest.writeString(this.gatecType);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, casting each readValue
     * result to the field's boxed type. If humidity were written before tempDewpointF but read
     * after it, the Float cast would get an Integer and throw ClassCastException.
     */
    protected DeviceData(Parcel in) {
        this.sdpId = in.readString();
        // For Long, Float, Integer and Boolean values, readValue rebuilds the object from its type
        // tag, so the class loader passed here does not change the result.
        this.ts = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceId = in.readString();
        this.tempHC = (Float) in.readValue(Float.class.getClassLoader());
        this.tempHF = (Float) in.readValue(Float.class.getClassLoader());
        this.tempLC = (Float) in.readValue(Float.class.getClassLoader());
        this.tempLF = (Float) in.readValue(Float.class.getClassLoader());
        this.tempC = (Float) in.readValue(Float.class.getClassLoader());
        this.tempF = (Float) in.readValue(Float.class.getClassLoader());
        this.tempDewpointC = (Float) in.readValue(Float.class.getClassLoader());
        this.tempDewpointF = (Float) in.readValue(Float.class.getClassLoader());
        this.humidity = (Integer) in.readValue(Integer.class.getClassLoader());
        this.pressureMbar = (Float) in.readValue(Float.class.getClassLoader());
        this.pressureInch = (Float) in.readValue(Float.class.getClassLoader());
        this.sealevelPressureMbar = (Float) in.readValue(Float.class.getClassLoader());
        this.sealevelPressureInch = (Float) in.readValue(Float.class.getClassLoader());
        this.windSpeed = (Float) in.readValue(Float.class.getClassLoader());
        this.windSpeedKph = (Float) in.readValue(Float.class.getClassLoader());
        this.windSpeedMph = (Float) in.readValue(Float.class.getClassLoader());
        this.windLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.windGust = (Float) in.readValue(Float.class.getClassLoader());
        this.windGustKph = (Float) in.readValue(Float.class.getClassLoader());
        this.windGustMph = (Float) in.readValue(Float.class.getClassLoader());
        this.windGustLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        // The matching readString for the String written among the wind values; a readValue here
        // would misread everything after it.
        this.windDirection = in.readString();
        this.rainMm = (Float) in.readValue(Float.class.getClassLoader());
        this.rainInch = (Float) in.readValue(Float.class.getClassLoader());
        this.hourlyRainMm = (Float) in.readValue(Float.class.getClassLoader());
        this.hourlyRainInch = (Float) in.readValue(Float.class.getClassLoader());
        this.hourlyRainLevel = in.readString();
        this.last60minsRainMm = (Float) in.readValue(Float.class.getClassLoader());
        this.last60minsRainInch = (Float) in.readValue(Float.class.getClassLoader());
        this.last60minsRainLevel = in.readString();
        this.last60minsUpdateTs = (Long) in.readValue(Long.class.getClassLoader());
        this.dailyRainMm = (Float) in.readValue(Float.class.getClassLoader());
        this.dailyRainInch = (Float) in.readValue(Float.class.getClassLoader());
        this.todayRainMm = (Float) in.readValue(Float.class.getClassLoader());
        this.todayRainInch = (Float) in.readValue(Float.class.getClassLoader());
        this.todayRainUpdateTs = (Long) in.readValue(Long.class.getClassLoader());
        this.fiveMinsRainMm = (Float) in.readValue(Float.class.getClassLoader());
        this.fiveMinsRainInch = (Float) in.readValue(Float.class.getClassLoader());
        this.fiveMinsRainLevel = in.readString();
        this.fiveMinsRainUpdateTs = (Long) in.readValue(Long.class.getClassLoader());
        this.imageUrl = in.readString();
        this.rssiRaw = (Integer) in.readValue(Integer.class.getClassLoader());
        this.battRaw = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rssi = (Integer) in.readValue(Integer.class.getClassLoader());
        this.batt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.charger = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.isOffline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // The final read. Adding a field means adding a write and a read at the same position on
        // both sides.
        this.gatecType = in.readString();
    }

    /**
     * Android finds this public static field by its name; createFromParcel defers to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<DeviceData> CREATOR = new Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel source) {
            return new DeviceData(source);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };
}
