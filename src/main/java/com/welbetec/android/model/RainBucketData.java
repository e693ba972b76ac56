package com.welbetec.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The type Rain bucket data.
 */
public class RainBucketData implements Parcelable {
    /**
     * Each @SerializedName value names the JSON key this field maps to. The Java field name can
     * differ from
     * the key, as with attached and has_attached, so renaming a field does not change the wire
     * format, but editing the annotation string does.
     */
    @SerializedName("sdp_id")
    private String sdpId;
    @SerializedName("ts")
    private Long ts;
    @SerializedName("device_id")
    private String deviceId;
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
     * The key says last_60mins_rain_update_ts while the field drops "Rain". Accessors follow the
     * field name, not the key.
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
    @SerializedName("batt_raw")
    private Integer battRaw;
    @SerializedName("batt")
    private Integer batt;
    @SerializedName("rssi_raw")
    private Integer rssiRaw;
    @SerializedName("rssi")
    private Integer rssi;
    /**
     * Field isOffline is exposed as getOffline() and setOffline(), not isOffline(), because the
     * value is a nullable Boolean.
     */
    @SerializedName("is_offline")
    private Boolean isOffline;
    /**
     * The key carries a has_ prefix while the field and its getter hasAttached() do not. Keep the
     * annotation if the field is renamed.
     */
    @SerializedName("has_attached")
    private Boolean attached;
    @SerializedName("sdp_name")
    private String sdpName;
    @SerializedName("device_sdp_id")
    private String deviceSdpId;
    @SerializedName("device_model")
    private String deviceModel;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("organization_id")
    private String organizationId;

    /**
     * Instantiates a new Rain bucket data.
     */
    public RainBucketData() {
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back in
        // exactly the same order and with the same call kind (writeString/readString,
        // writeValue/readValue). Adding, removing or reordering a field here without the same
        // change there shifts every later read onto the wrong bytes.
        dest.writeString(this.sdpId);
        // Boxed numbers and booleans go through writeValue, which records a type tag and so can
        // carry null. A primitive write such as writeLong would throw on a null field and would
        // not restore null on the way back.
        dest.writeValue(this.ts);
        dest.writeString(this.deviceId);
        dest.writeValue(this.rainMm);
        dest.writeValue(this.rainInch);
        dest.writeValue(this.hourlyRainMm);
        dest.writeValue(this.hourlyRainInch);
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
        dest.writeValue(this.battRaw);
        dest.writeValue(this.batt);
        dest.writeValue(this.rssiRaw);
        dest.writeValue(this.rssi);
        dest.writeValue(this.isOffline);
        dest.writeValue(this.attached);
        dest.writeString(this.sdpName);
        dest.writeString(this.deviceSdpId);
        dest.writeString(this.deviceModel);
        dest.writeString(this.deviceType);
        dest.writeString(this.organizationId);
    }

    /**
     * Instantiates a new Rain bucket data.
     *
     * @param in the in
     */
    protected RainBucketData(Parcel in) {
        // Reads mirror writeToParcel one for one: same order, same kinds. Each readValue result is
        // cast to the boxed type of its field, so a mismatch in order surfaces here as a
        // ClassCastException or as wrong values in later fields.
        this.sdpId = in.readString();
        // Passing the boxed class's loader satisfies readValue; for Long, Float, Integer and
        // Boolean the tag alone decides the type, and a written null comes back as null.
        this.ts = (Long) in.readValue(Long.class.getClassLoader());
        this.deviceId = in.readString();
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
        this.battRaw = (Integer) in.readValue(Integer.class.getClassLoader());
        this.batt = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rssiRaw = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rssi = (Integer) in.readValue(Integer.class.getClassLoader());
        // Both Boolean fields stay nullable after the round trip, so a caller that unboxes
        // isOffline or attached must allow for null.
        this.isOffline = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.attached = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.sdpName = in.readString();
        this.deviceSdpId = in.readString();
        this.deviceModel = in.readString();
        this.deviceType = in.readString();
        this.organizationId = in.readString();
    }

    /**
     * The Constant CREATOR.
     */
    public static final Parcelable.Creator<RainBucketData> CREATOR = new Parcelable.Creator<RainBucketData>() {
        @Override
        public RainBucketData createFromParcel(Parcel source) {
            return new RainBucketData(source);
        }

        @Override
        public RainBucketData[] newArray(int size) {
            // Slots start out null. Callers fill them.
            return new RainBucketData[size];
        }
    };

    /**
     * Gets batt.
     *
     * @return the batt
     */
    public Integer getBatt() {
        return batt;
    }

    /**
     * Gets batt raw.
     *
     * @return the batt raw
     */
    public Integer getBattRaw() {
        return battRaw;
    }

    /**
     * Gets daily rain inch.
     *
     * @return the daily rain inch
     */
    public Float getDailyRainInch() {
        return dailyRainInch;
    }

    /**
     * Gets daily rain mm.
     *
     * @return the daily rain mm
     */
    public Float getDailyRainMm() {
        return dailyRainMm;
    }

    /**
     * Gets device id.
     *
     * @return the device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Gets device model.
     *
     * @return the device model
     */
    public String getDeviceModel() {
        return deviceModel;
    }

    /**
     * Gets device sdp id.
     *
     * @return the device sdp id
     */
    public String getDeviceSdpId() {
        return deviceSdpId;
    }

    /**
     * Gets device type.
     *
     * @return the device type
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Gets five mins rain inch.
     *
     * @return the five mins rain inch
     */
    public Float getFiveMinsRainInch() {
        return fiveMinsRainInch;
    }

    /**
     * Gets five mins rain level.
     *
     * @return the five mins rain level
     */
    public String getFiveMinsRainLevel() {
        return fiveMinsRainLevel;
    }

    /**
     * Gets five mins rain mm.
     *
     * @return the five mins rain mm
     */
    public Float getFiveMinsRainMm() {
        return fiveMinsRainMm;
    }

    /**
     * Gets five mins rain update ts.
     *
     * @return the five mins rain update ts
     */
    public Long getFiveMinsRainUpdateTs() {
        return fiveMinsRainUpdateTs;
    }

    /**
     * Gets hourly rain inch.
     *
     * @return the hourly rain inch
     */
    public Float getHourlyRainInch() {
        return hourlyRainInch;
    }

    /**
     * Gets hourly rain level.
     *
     * @return the hourly rain level
     */
    public String getHourlyRainLevel() {
        return hourlyRainLevel;
    }

    /**
     * Gets hourly rain mm.
     *
     * @return the hourly rain mm
     */
    public Float getHourlyRainMm() {
        return hourlyRainMm;
    }

    /**
     * Gets last 60 mins rain inch.
     *
     * @return the last 60 mins rain inch
     */
    public Float getLast60minsRainInch() {
        return last60minsRainInch;
    }

    /**
     * Gets last 60 mins rain level.
     *
     * @return the last 60 mins rain level
     */
    public String getLast60minsRainLevel() {
        return last60minsRainLevel;
    }

    /**
     * Gets last 60 mins rain mm.
     *
     * @return the last 60 mins rain mm
     */
    public Float getLast60minsRainMm() {
        return last60minsRainMm;
    }

    /**
     * Gets last 60 mins update ts.
     *
     * @return the last 60 mins update ts
     */
    public Long getLast60minsUpdateTs() {
        return last60minsUpdateTs;
    }

    /**
     * Gets offline.
     *
     * @return the offline
     */
    public Boolean getOffline() {
        return isOffline;
    }

    /**
     * Gets organization id.
     *
     * @return the organization id
     */
    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * Gets rain inch.
     *
     * @return the rain inch
     */
    public Float getRainInch() {
        return rainInch;
    }

    /**
     * Gets rain mm.
     *
     * @return the rain mm
     */
    public Float getRainMm() {
        return rainMm;
    }

    /**
     * Gets rssi.
     *
     * @return the rssi
     */
    public Integer getRssi() {
        return rssi;
    }

    /**
     * Gets rssi raw.
     *
     * @return the rssi raw
     */
    public Integer getRssiRaw() {
        return rssiRaw;
    }

    /**
     * Gets sdp id.
     *
     * @return the sdp id
     */
    public String getSdpId() {
        return sdpId;
    }

    /**
     * Gets sdp name.
     *
     * @return the sdp name
     */
    public String getSdpName() {
        return sdpName;
    }

    /**
     * Gets today rain inch.
     *
     * @return the today rain inch
     */
    public Float getTodayRainInch() {
        return todayRainInch;
    }

    /**
     * Gets today rain mm.
     *
     * @return the today rain mm
     */
    public Float getTodayRainMm() {
        return todayRainMm;
    }

    /**
     * Gets today rain update ts.
     *
     * @return the today rain update ts
     */
    public Long getTodayRainUpdateTs() {
        return todayRainUpdateTs;
    }

    /**
     * Gets ts.
     *
     * @return the ts
     */
    public Long getTs() {
        return ts;
    }

    /**
     * Has attached boolean.
     *
     * @return the boolean
     */
    public Boolean hasAttached() {
        return attached;
    }

    /**
     * Sets attached.
     *
     * @param attached the attached
     */
    public void setAttached(Boolean attached) {
        this.attached = attached;
    }

    /**
     * Sets batt.
     *
     * @param batt the batt
     */
    public void setBatt(Integer batt) {
        this.batt = batt;
    }

    /**
     * Sets batt raw.
     *
     * @param battRaw the batt raw
     */
    public void setBattRaw(Integer battRaw) {
        this.battRaw = battRaw;
    }

    /**
     * Sets daily rain inch.
     *
     * @param dailyRainInch the daily rain inch
     */
    public void setDailyRainInch(Float dailyRainInch) {
        this.dailyRainInch = dailyRainInch;
    }

    /**
     * Sets daily rain mm.
     *
     * @param dailyRainMm the daily rain mm
     */
    public void setDailyRainMm(Float dailyRainMm) {
        this.dailyRainMm = dailyRainMm;
    }

    /**
     * Sets device id.
     *
     * @param deviceId the device id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Sets device model.
     *
     * @param deviceModel the device model
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Sets device sdp id.
     *
     * @param deviceSdpId the device sdp id
     */
    public void setDeviceSdpId(String deviceSdpId) {
        this.deviceSdpId = deviceSdpId;
    }

    /**
     * Sets device type.
     *
     * @param deviceType the device type
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Sets five mins rain inch.
     *
     * @param fiveMinsRainInch the five mins rain inch
     */
    public void setFiveMinsRainInch(Float fiveMinsRainInch) {
        this.fiveMinsRainInch = fiveMinsRainInch;
    }

    /**
     * Sets five mins rain level.
     *
     * @param fiveMinsRainLevel the five mins rain level
     */
    public void setFiveMinsRainLevel(String fiveMinsRainLevel) {
        this.fiveMinsRainLevel = fiveMinsRainLevel;
    }

    /**
     * Sets five mins rain mm.
     *
     * @param fiveMinsRainMm the five mins rain mm
     */
    public void setFiveMinsRainMm(Float fiveMinsRainMm) {
        this.fiveMinsRainMm = fiveMinsRainMm;
    }

    /**
     * Sets five mins rain update ts.
     *
     * @param fiveMinsRainUpdateTs the five mins rain update ts
     */
    public void setFiveMinsRainUpdateTs(Long fiveMinsRainUpdateTs) {
        this.fiveMinsRainUpdateTs = fiveMinsRainUpdateTs;
    }

    /**
     * Sets hourly rain inch.
     *
     * @param hourlyRainInch the hourly rain inch
     */
    public void setHourlyRainInch(Float hourlyRainInch) {
        this.hourlyRainInch = hourlyRainInch;
    }

    /**
     * Sets hourly rain level.
     *
     * @param hourlyRainLevel the hourly rain level
     */
    public void setHourlyRainLevel(String hourlyRainLevel) {
        this.hourlyRainLevel = hourlyRainLevel;
    }

    /**
     * Sets hourly rain mm.
     *
     * @param hourlyRainMm the hourly rain mm
     */
    public void setHourlyRainMm(Float hourlyRainMm) {
        this.hourlyRainMm = hourlyRainMm;
    }

    /**
     * Sets last 60 mins rain inch.
     *
     * @param last60minsRainInch the last 60 mins rain inch
     */
    public void setLast60minsRainInch(Float last60minsRainInch) {
        this.last60minsRainInch = last60minsRainInch;
    }

    /**
     * Sets last 60 mins rain level.
     *
     * @param last60minsRainLevel the last 60 mins rain level
     */
    public void setLast60minsRainLevel(String last60minsRainLevel) {
        this.last60minsRainLevel = last60minsRainLevel;
    }

    /**
     * Sets last 60 mins rain mm.
     *
     * @param last60minsRainMm the last 60 mins rain mm
     */
    public void setLast60minsRainMm(Float last60minsRainMm) {
        this.last60minsRainMm = last60minsRainMm;
    }

    /**
     * Sets last 60 mins update ts.
     *
     * @param last60minsUpdateTs the last 60 mins update ts
     */
    public void setLast60minsUpdateTs(Long last60minsUpdateTs) {
        this.last60minsUpdateTs = last60minsUpdateTs;
    }

    /**
     * Sets offline.
     *
     * @param offline the offline
     */
    public void setOffline(Boolean offline) {
        isOffline = offline;
    }

    /**
     * Sets organization id.
     *
     * @param organizationId the organization id
     */
    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * Sets rain inch.
     *
     * @param rainInch the rain inch
     */
    public void setRainInch(Float rainInch) {
        this.rainInch = rainInch;
    }

    /**
     * Sets rain mm.
     *
     * @param rainMm the rain mm
     */
    public void setRainMm(Float rainMm) {
        this.rainMm = rainMm;
    }

    /**
     * Sets rssi.
     *
     * @param rssi the rssi
     */
    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    /**
     * Sets rssi raw.
     *
     * @param rssiRaw the rssi raw
     */
    public void setRssiRaw(Integer rssiRaw) {
        this.rssiRaw = rssiRaw;
    }

    /**
     * Sets sdp id.
     *
     * @param sdpId the sdp id
     */
    public void setSdpId(String sdpId) {
        this.sdpId = sdpId;
    }

    /**
     * Sets sdp name.
     *
     * @param sdpName the sdp name
     */
    public void setSdpName(String sdpName) {
        this.sdpName = sdpName;
    }

    /**
     * Sets today rain inch.
     *
     * @param todayRainInch the today rain inch
     */
    public void setTodayRainInch(Float todayRainInch) {
        this.todayRainInch = todayRainInch;
    }

    /**
     * Sets today rain mm.
     *
     * @param todayRainMm the today rain mm
     */
    public void setTodayRainMm(Float todayRainMm) {
        this.todayRainMm = todayRainMm;
    }

    /**
     * Sets today rain update ts.
     *
     * @param todayRainUpdateTs the today rain update ts
     */
    public void setTodayRainUpdateTs(Long todayRainUpdateTs) {
        this.todayRainUpdateTs = todayRainUpdateTs;
    }

    /**
     * Sets ts.
     *
     * @param ts the ts
     */
    public void setTs(Long ts) {
        this.ts = ts;
    }
}
