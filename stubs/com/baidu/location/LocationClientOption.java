package com.baidu.location;

/**
 * Plain stand-in for the Baidu location SDK (not served): the request options.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType = "bd09ll";
    int scanSpan;

    /**
     * Except coorType and scanSpan, these setters ignore their argument, unlike the Baidu SDK,
     * which applies each option.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
