/*
 * Holds a device's firmware values, data and image intervals and last maintenance time as read
 * from API JSON, and lets the object travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same sequence,
 * six ints followed by one string, and CREATOR joins the two when Android rebuilds an instance.
 */
package com.welbetec.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceFirmware implements Parcelable {
    
    
    @SerializedName("available_gatectype")
    private String           availableGatecType;

    @SerializedName("firmware1")
    private int              firmware1;

    @SerializedName("firmware2")
    private int              firmware2;

    @SerializedName("firmware3")
    private int              firmware3;

    @SerializedName("interval_data")
    private int              intervalData;

    @SerializedName("interval_image")
    private int              intervalImage;

    @SerializedName("last_maintenance_ts")
    private int              lastMaintenanceTs;
    
    
    /**
     * No-argument constructor for building the object from API JSON through the @SerializedName
     * mappings.
     */
    public DeviceFirmware(){
    }

    /**
     * Returns 0 because the parcel holds only ints and a string, with no file descriptors to flag.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is lastMaintenanceTs, intervalData, firmware3, firmware1, firmware2,
     * intervalImage, then availableGatecType. Adding or moving a field needs the same change in
     * the Parcel constructor, or each value lands in the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lastMaintenanceTs);
        dest.writeInt(this.intervalData);
        dest.writeInt(this.firmware3);
        dest.writeInt(this.firmware1);
        dest.writeInt(this.firmware2);
        dest.writeInt(this.intervalImage);
        dest.writeString(this.availableGatecType);
    }

    /**
     * Reads the values back in the order writeToParcel wrote them, so the ints restore by position
     * and the string is read last.
     */
    protected DeviceFirmware(Parcel in) {
        this.lastMaintenanceTs = in.readInt();
        this.intervalData = in.readInt();
        this.firmware3 = in.readInt();
        this.firmware1 = in.readInt();
        this.firmware2 = in.readInt();
        this.intervalImage = in.readInt();
        this.availableGatecType = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Creator<DeviceFirmware> CREATOR = new Creator<DeviceFirmware>() {
        public DeviceFirmware createFromParcel(Parcel source) {
            return new DeviceFirmware(source);
        }

        public DeviceFirmware[] newArray(int size) {
            return new DeviceFirmware[size];
        }
    };

    public String getAvailableGatecType() {
        return availableGatecType;
    }

    public void setAvailableGatecType(String availableGatecType) {
        this.availableGatecType = availableGatecType;
    }

    public int getFirmware1() {
        return firmware1;
    }

    public void setFirmware1(int firmware1) {
        this.firmware1 = firmware1;
    }

    public int getFirmware2() {
        return firmware2;
    }

    public void setFirmware2(int firmware2) {
        this.firmware2 = firmware2;
    }

    public int getFirmware3() {
        return firmware3;
    }

    public void setFirmware3(int firmware3) {
        this.firmware3 = firmware3;
    }

    public int getIntervalData() {
        return intervalData;
    }

    public void setIntervalData(int intervalData) {
        this.intervalData = intervalData;
    }

    public int getIntervalImage() {
        return intervalImage;
    }

    public void setIntervalImage(int intervalImage) {
        this.intervalImage = intervalImage;
    }

    public int getLastMaintenanceTs() {
        return lastMaintenanceTs;
    }

    public void setLastMaintenanceTs(int lastMaintenanceTs) {
        this.lastMaintenanceTs = lastMaintenanceTs;
    }
}
