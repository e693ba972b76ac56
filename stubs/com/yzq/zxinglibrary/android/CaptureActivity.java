package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Plain stand-in for zxinglibrary's camera scanner (a device): it "scans" the text of the setting
 * (system property) "welbetec.scan", e.g. "SPOT1-R-R3:R00000000009", and returns it in the extra
 * "codedContent" with RESULT_OK; with no setting nothing is in view and it returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanned = System.getProperty("welbetec.scan");
        if (scanned == null || scanned.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", scanned));
        }
        finish();
    }
}
