package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Replacement for zxinglibrary's scanner settings (not served), called members only: what the
 * scanner plays, shows and decodes, the colours as resource ids. The stand-in scanner plays and
 * shows nothing and returns the setting welbetec.scan, so none of them is kept.
 */
public class ZxingConfig implements Serializable {

    public void setPlayBeep(boolean playBeep) {
    }

    public void setShake(boolean shake) {
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
    }

    public void setFullScreenScan(boolean fullScreenScan) {
    }

    public void setShowAlbum(boolean showAlbum) {
    }

    public void setReactColor(int reactColor) {
    }

    public void setFrameLineColor(int frameLineColor) {
    }

    public void setScanLineColor(int scanLineColor) {
    }
}
