/*
 * Drives the two reset screens of setup for a station already on record: network reset and factory
 * reset. Each scenario seeds the DeviceStore flags through open, opens setup by its route and
 * answers yes. It then reads the outcome from toasts, the dialog text and the simulated
 * ScopeGateway. A device ID that differs from the MAC in the scope descriptor gets the mismatch
 * toast and no reset. SetupHarness.tearDown runs after every test, so properties and the open
 * screen do not carry over.
 */
package com.welbetec.android.modules.setup;

import com.welbetec.android.modules.setup.scope.ScopeConnectionFragment_;
import com.welbetec.android.modules.setup.scope.ScopeWiFiPasswordFragment_;
import com.welbetec.welbetec.plus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.session.DeviceState;
import stations.ScopeGateway;

import static com.welbetec.android.modules.setup.SetupHarness.*;
import static com.welbetec.android.modules.setup.SetupHostTest.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResetTest {
    /**
     * Same address as the middle field of every descriptor below; the mismatch cases pass
     * FFFFFFFFFFFF as the device ID instead.
     */
    private static final String MAC = "A0B1C2D3E4F5";

    @After
    public void tearDown() {
        SetupHarness.tearDown();
    }

    /**
     * phoneReady closes any screen opened earlier and resets the shared DeviceState, so open can
     * be called several times in one test. The flags must be set before openSetup because the
     * first step is picked from them when the activity starts.
     */
    private SetupMainActivity_ open(boolean network, String deviceId, String gateway) {
        DeviceState state = phoneReady("HomeNet");
        if (network) {
            state.setNetworkReset(true);
        } else {
            state.setFactoryReset(true);
        }
        state.setDeviceInfo(device("P"));
        // Overrides the ID that device() sets, which decides whether the MAC check passes.
        state.getDeviceInfo().setDeviceId(deviceId);
        // Set before the screen opens, so the reset flow meets this descriptor.
        System.setProperty("welbetec.ble.scope", gateway);
        SetupMainActivity_ setup = openSetup().get();
        // Answering yes starts the reset; the MAC check and its toast come straight after this
        // click.
        click(setup, R.id.yes_btn);
        return setup;
    }

    @Test
    public void networkResetChecksTheMacThenRunsTheNetworkTypePath() {
        open(true, "FFFFFFFFFFFF", "SPOT1-P-C7," + MAC + ",0");
        assertEquals(string(R.string.detail_device_info_advanced_config_fail_mac_not_match), ShadowToast.getTextOfLatestToast());

        SetupMainActivity_ setup = open(true, MAC, "SPOT1-P-C7," + MAC + ",0");
        // For the C7 descriptor a network-type menu opens; item 1 goes to the connection step with
        // no Wi-Fi password step.
        chooseMenu(1);
        assertTrue(step(setup) instanceof ScopeConnectionFragment_);
        // 4000 ms of looper time lets the connection finish and the success dialog show.
        idleFor(4000);
        assertEquals(string(R.string.device_setup_hardreset_network_reset_succ), dialogText());
        confirm();
        // Confirming takes the station out of setup mode before the screen finishes.
        assertFalse(ScopeGateway.last().isInSetupMode());
        assertTrue(setup.isFinishing());

        // With B6 there is no menu and the Wi-Fi password step shows. By then one hard reset has
        // already been sent, and the networks property is set only now, before the password is
        // submitted.
        setup = open(true, MAC, "SPOT1-P-B6," + MAC + ",0");
        System.setProperty("welbetec.ble.scope.networks", "HomeNet:secret123");
        assertTrue(step(setup) instanceof ScopeWiFiPasswordFragment_);
        assertEquals(1, ScopeGateway.last().getHardResets());
        type(setup, R.id.wifi_fr_password_edt, "secret123");
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        // 6000 ms covers provisioning on the Wi-Fi path, longer than the 4000 ms the menu path
        // needs.
        idleFor(6000);
        assertEquals("HomeNet", ScopeGateway.last().getSsid());
        assertEquals(string(R.string.device_setup_hardreset_network_reset_succ), dialogText());
    }

    @Test
    public void factoryResetChecksMacAndModel() {
        open(false, "FFFFFFFFFFFF", "SPOT1-P-C7," + MAC + ",0");
        assertEquals(string(R.string.detail_device_info_advanced_config_fail_mac_not_match), ShadowToast.getTextOfLatestToast());

        // The A1 model passes the MAC check but gets the not-supported toast, and the gateway
        // counts no factory reset.
        open(false, MAC, "SPOT1-P-A1," + MAC + ",0");
        assertEquals(string(R.string.device_setup_factoryreset_reset_not_support), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ScopeGateway.last().getFactoryResets());

        // With B6 the factory reset goes through with no further input, and the gateway counts
        // exactly one.
        SetupMainActivity_ setup = open(false, MAC, "SPOT1-P-B6," + MAC + ",2");
        assertEquals(string(R.string.device_setup_factoryreset_reset_succ), dialogText());
        assertEquals(1, ScopeGateway.last().getFactoryResets());
        confirm();
        assertFalse(ScopeGateway.last().isInSetupMode());
        assertTrue(setup.isFinishing());
    }
}
