package com.baidu.mapapi;

/**
 * Plain stand-in for the Baidu map SDK (not served): the coordinate systems.
 */
public enum CoordType {
    BD09LL,
    GCJ02
}
