/*
 * The base activity for adding a part. It shows the guide fragment and starts the barcode scanner
 * once camera permission is granted. When a scan result arrives, it splits the text into model and
 * id, stores them as bind info in deviceService, and replaces the guide with the naming fragment.
 * A subclass must set deviceService and addPartTitle before any of this runs. onDestroy resets the
 * device state.
 */
package com.welbetec.android.modules.setup.part;

import android.content.Intent;
import android.os.Bundle;

import app.activity.BaseActivity;
import app.session.DeviceState;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.welbetec.plus.R;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.yanzhenjie.permission.runtime.Permission;

import router.Router;

public abstract class SetupActivity extends BaseActivity {

    DeviceState deviceService;

    String addPartTitle;
    public void showGuideFragment()
    {
        setToolbarTitle(addPartTitle);
        replaceFragment(R.id.ds_fragment_container, Router.route("/setup/part/partguide").go(this));
    }

    /**
     * The request code ties the scanner's result back to the check in onActivityResult.
     */
    private final int requestCode = 10000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String codedContent = data.getStringExtra("codedContent");
                    // The limit of -1 keeps trailing empty parts. "M1:ABC" gives model "M1" and id
                    // "ABC". "M1:" gives ["M1", ""], which passes the check with an empty id. Text
                    // without a colon gives length 1 and is ignored.
                    String[] aryCodedContent = codedContent.split(":", -1);
                    if (aryCodedContent!= null && aryCodedContent.length > 1) {

                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.setDeviceModel(aryCodedContent[0]);
                        deviceInfo.setDeviceId(aryCodedContent[1]);
                        // The bind info is stored before the naming fragment is routed to, because
                        // that fragment reads it in loadDeviceInfo.
                        deviceService.setBindInfo(deviceInfo);
                        replaceFragment(R.id.ds_fragment_container, Router.route("/setup/part/partname").go(this));
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Resets the shared device state after super.onDestroy, so the next setup does not start
        // with this one's data.
        deviceService.reset();
    }

    @Override
    protected boolean isInfoHidden()
    {
        return true;
    }

    public void startScanner() {
        requestPermission(new PermissionCallback() {

            @Override
            public void onGranted() {
                Intent intent = new Intent(SetupActivity.this, CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setPlayBeep(true);
                config.setShake(true);
                config.setDecodeBarCode(true);
                // These are resource ids, passed as they are rather than resolved to colors.
                config.setReactColor(R.color.colorAccent);
                config.setFrameLineColor(R.color.colorAccent);
                config.setScanLineColor(R.color.colorAccent);
                config.setFullScreenScan(false);
                config.setShowAlbum(false);

                intent.putExtra("zxingConfig", config);
                // The scan result comes back to onActivityResult with this request code.
                SetupActivity.this.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onDenied() {

            }
        }, Permission.Group.CAMERA);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
