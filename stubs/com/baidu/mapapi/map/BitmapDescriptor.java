package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the Baidu map SDK (not served): a marker image.
 */
public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
