/*
 * Checks what the setup activity does before any device-specific step: the prerequisite dialogs,
 * which first step the DeviceStore flags pick, the device type buttons, and leaving setup. Each
 * scenario starts from phoneReady and then breaks a single prerequisite, so the dialog seen
 * belongs to that missing piece. The static device helper is also used by ResetTest.
 */
package com.welbetec.android.modules.setup;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.setup.rain.RainSetupFragment_;
import com.welbetec.android.modules.setup.scope.ScopeSetupFragment_;
import com.welbetec.android.modules.setup.spot.SpotSetupFragment_;
import com.welbetec.android.modules.setup.scope.ScopeWiFiPasswordFragment_;
import com.welbetec.core.base.BsBaseFragment;
import com.welbetec.welbetec.plus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.map.LocationStore;
import app.session.DeviceState;
import stations.ScopeGateway;

import static com.welbetec.android.modules.setup.SetupHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetupHostTest {

    @After
    public void tearDown() {
        SetupHarness.tearDown();
    }

    @Test
    public void eachMissingPrerequisiteGivesItsDialog() {
        phoneReady("HomeNet");
        // Both location permissions denied gives the location reason dialog.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        openSetup();
        assertEquals(string(R.string.device_setup_location_permission_reason), dialogText());

        phoneReady("HomeNet");
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers off gives the enable-location dialog; confirming starts the system
        // location settings.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<SetupMainActivity_> setup = openSetup();
        assertEquals(string(R.string.device_setup_enable_location_message), dialogText());
        confirm();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(setup.get()).getNextStartedActivity().getAction());

        phoneReady("HomeNet");
        // With the location property set and the stored coordinates at Double.MIN_VALUE, no fix
        // arrives; after 5 s of looper time the no-provider dialog shows, and confirming ends
        // setup.
        System.setProperty("welbetec.location", "none");
        LocationStore.setLatitude(Double.MIN_VALUE);
        LocationStore.setLongitude(Double.MIN_VALUE);
        setup = openSetup();
        idleFor(5000);
        assertEquals(string(R.string.device_setup_no_location_provider), dialogText());
        confirm();
        assertTrue(setup.get().isFinishing());

        // No active network: cancel on the Wi-Fi dialog ends setup, while confirm opens the Wi-Fi
        // settings panel.
        phoneReady(null);
        setup = openSetup();
        assertEquals(string(R.string.device_setup_enable_wifi_message), dialogText());
        cancel();
        assertTrue(setup.get().isFinishing());
        phoneReady(null);
        setup = openSetup();
        confirm();
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(setup.get()).getNextStartedActivity().getAction());

        phoneReady("HomeNet");
        // Denying BLUETOOTH_CONNECT alone is enough for the Bluetooth reason dialog.
        shadowOf(app()).denyPermissions("android.permission.BLUETOOTH_CONNECT");
        openSetup();
        assertEquals(string(R.string.device_setup_ble_permission_reason), dialogText());

        phoneReady("HomeNet");
        // With the adapter off, confirming the dialog turns it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openSetup();
        assertEquals(string(R.string.device_setup_enable_ble_message), dialogText());
        confirm();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void firstStepFollowsTheSetupFlags() {
        phoneReady("HomeNet");
        // With no flags set, setup opens on the device type choice.
        SetupMainActivity_ setup = openSetup().get();
        assertTrue(step(setup) instanceof SelectDeviceTypeFragment_);
        assertEquals(string(R.string.drawer_main_menu_add_new_devices), toolbarTitle(setup));

        DeviceState state = phoneReady("HomeNet");
        // Each flag, with a stored device, opens its own first step and title.
        state.setNetworkReset(true);
        state.setDeviceInfo(device("P"));
        setup = openSetup().get();
        assertTrue(step(setup) instanceof HardResetFragment_);
        assertEquals(string(R.string.device_setup_hardreset_network_reset_title), toolbarTitle(setup));

        state = phoneReady("HomeNet");
        state.setFactoryReset(true);
        state.setDeviceInfo(device("P"));
        assertTrue(step(openSetup().get()) instanceof FactoryResetFragment_);

        state = phoneReady("HomeNet");
        // Replace with a type S device opens the scope wizard directly.
        state.setReplaceDevice(true);
        state.setDeviceInfo(device("S"));
        assertTrue(step(openSetup().get()) instanceof ScopeSetupFragment_);
    }

    @Test
    public void deviceTypeChoiceOpensItsWizard() {
        // Pairs of button ID and expected title; guides[i] is the fragment the same button must
        // open, so the two arrays must stay in the same order. Plus and pro both open the scope
        // wizard.
        int[][] choices = {
                {R.id.select_device_button_setup_spot_basic, R.string.device_setup_type_spot_basic},
                {R.id.select_device_button_setup_spot_plus, R.string.device_setup_type_spot_plus},
                {R.id.select_device_button_setup_spot_pro, R.string.device_setup_type_spot_pro},
                {R.id.select_device_button_setup_rainbucket, R.string.device_setup_type_rainbucket}};
        Class<?>[] guides = {SpotSetupFragment_.class, ScopeSetupFragment_.class, ScopeSetupFragment_.class, RainSetupFragment_.class};
        for (int i = 0; i < choices.length; i++) {
            // phoneReady closes the screen from the previous round before the next one opens.
            phoneReady("HomeNet");
            SetupMainActivity_ setup = openSetup().get();
            click(setup, choices[i][0]);
            assertEquals(guides[i], step(setup).getClass());
            assertEquals(string(choices[i][1]), toolbarTitle(setup));
        }
    }

    @Test
    public void exitAsksToConfirmAndLeavesSetupMode() {
        phoneReady("HomeNet");
        // A scope descriptor is set, so the exit can be checked against the gateway's setup mode.
        System.setProperty("welbetec.ble.scope", "SPOT1-P-B6,A0B1C2D3E4F5,0");
        SetupMainActivity_ setup = openSetup().get();
        click(setup, R.id.select_device_button_setup_spot_plus);
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        assertTrue(step(setup) instanceof ScopeWiFiPasswordFragment_);

        // Back shows the exit confirmation; cancel keeps the screen open.
        setup.onBackPressed();
        assertEquals(string(R.string.device_setup_exit_setup_message), dialogText());
        cancel();
        assertFalse(setup.isFinishing());
        setup.onBackPressed();
        confirm();
        // A confirmed exit takes the station out of setup mode before finishing.
        assertFalse(ScopeGateway.last().isInSetupMode());
        assertTrue(setup.isFinishing());

        // A step's late callback on the leaving screen opens no dialog.
        ((BsBaseFragment) step(setup)).showLoading("", false);
        ((BsBaseFragment) step(setup)).showAlertDialog("", "", false);
        // dialog() returns the latest dialog Robolectric recorded, so a dialog opened by either
        // call above would be the one checked here.
        assertFalse(dialog().isShowing());
    }

    /**
     * The ID equals the MAC that ResetTest's descriptors carry, so the reset MAC check passes
     * unless a test overrides it.
     */
    static DeviceInfo device(String type) {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceType(type);
        info.setDeviceId("A0B1C2D3E4F5");
        return info;
    }

    static String toolbarTitle(SetupMainActivity_ setup) {
        return ((android.widget.TextView) setup.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
