/*
 * Shows the Wi-Fi network the phone is currently joined to, asks for its password, and stores both
 * in the shared DeviceState before moving to the connection step. Each resume re-reads the Wi-Fi
 * state. When Wi-Fi is connected, it fills in the network name and warns if the link is on the 5
 * GHz band. Otherwise it asks the hosting SetupActivity for its Wi-Fi-disabled dialog.
 * ConnectionEvents are received only between onStart and onStop, and one with code 8 raises the
 * BLE-disconnected dialog.
 */
package com.welbetec.android.modules.setup.scope;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbetec.android.core.base.BaseFragment;
import com.welbetec.android.modules.setup.SetupActivity;
import com.welbetec.welbetec.plus.R;

import app.session.DeviceState;

import app.util.NetworkUtils;

import app.ble.BleWifiProvisioner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ConnectionEvent;

import router.Router;

public class ScopeWiFiPasswordFragment extends BaseFragment {

    // Views, resources and helpers below are bound by ScopeWiFiPasswordFragment_.
    LinearLayout leftButtonPanel;

    LinearLayout rightButtonPanel;

    TextView wifiNameView;

    EditText passwordEdit;

    String notFiveGhzMessage;

    WifiManager wifiManager;

    DeviceState setupState;

    BleWifiProvisioner wifiSetupHelper;


    void openSettings() {
        startActivity(new Intent(Settings.ACTION_SETTINGS));
    }


    public void goToGuide() {
        replaceFragment(R.id.ds_fragment_container, Router.route("/setup/scope/guide").getFragment(activity));
    }

    public void saveAndGoToConnection() {
        // The password is stored exactly as typed, with no trimming and no empty check, so an
        // empty field stores an empty string.
        String wifiPassword = passwordEdit.getText().toString();
        setupState.setWifiPassword(wifiPassword);

        replaceFragment(R.id.ds_fragment_container, Router.route("/setup/scope/connection").getFragment(activity));
    }

    void afterViews() {

    }


    /**
     * Reads the frequency of the current link. For example, 5180 lies inside the open range and
     * returns true, while 2437 returns false; both 4900 and 5900 themselves return false.
     */
    private boolean is5GhzConnected() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        logger.log("WIFI Frequency:" + wifiInfo.getFrequency());

        int frequency = wifiInfo.getFrequency();
        // 5 GHz band in MHz
        return (frequency > 4900 && frequency < 5900);
    }

    private void refreshWifiState() {
        if (NetworkUtils.isNetworkConnected(activity) &&
                NetworkUtils.isWifiConnected(activity)) {
            // Check wifi information
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();

            // Android reports UTF-8 SSIDs wrapped in double quotes. The first and last characters
            // are dropped, assuming a leading quote is matched by a closing one, so "\"Home\""
            // becomes Home.
            if (ssid.startsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }

            logger.log("SSID:" + ssid);

            wifiNameView.setText(ssid);
            // The name is kept in the shared DeviceState alongside the password that
            // saveAndGoToConnection stores.
            setupState.setSsid(ssid);


            // This is only a toast warning; the user can still continue to the connection step on
            // a 5 GHz network.
            if (is5GhzConnected()) {
                showToast(notFiveGhzMessage);
            }

        } else {
            ((SetupActivity) activity).showWifiDisabledDialog();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent info) {
        // Null events and every other code are ignored.
        if (info != null && info.getCode() == 8)
            ((SetupActivity) activity).showBleDisconnectedDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a network changed in the system settings that
        // openSettings opens.
        refreshWifiState();
        // Hides the panel whose click leads back to the guide.
        leftButtonPanel.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events reach this fragment only
        // while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


}
