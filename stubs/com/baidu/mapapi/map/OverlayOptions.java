package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK (not served): what addOverlay turns into an overlay.
 */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
