package com.clj.fastble.data;

import stations.BleStation;

/**
 * Replacement for FastBle (not served), called members only: a device heard in a scan, here one of
 * the stand-in stations.
 */
public class BleDevice {
    private final BleStation station;

    public BleDevice(BleStation station) {
        this.station = station;
    }

    public String getName() {
        return station.getName();
    }

    public String getMac() {
        return station.getAddress();
    }

    public BleStation getStation() {
        return station;
    }
}
