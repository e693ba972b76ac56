package com.baidu.location;

/**
 * Plain stand-in for the Baidu location SDK (not served): receives fixes.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
