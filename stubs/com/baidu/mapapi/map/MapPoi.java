package com.baidu.mapapi.map;

/**
 * Plain stand-in for the Baidu map SDK (not served): a point of interest; the stand-in map shows
 * none.
 */
public class MapPoi {
}
