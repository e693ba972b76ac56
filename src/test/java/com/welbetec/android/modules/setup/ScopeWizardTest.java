/*
 * Walks the scope setup wizard end to end against a simulated backend and ScopeGateway: guide
 * pages, network choice, Wi-Fi password, connection, naming and save. toScopeGuideEnd opens setup,
 * picks the plus type and pages through the guide. The descriptor property must be set before it
 * is called, and the networks property lists the SSID and password pairs the simulated station
 * accepts. Saves go to the Backend rule, and tests read the device back through
 * AppDeviceRepository to check that the station's channel matches the registered one. Time is
 * advanced with idleFor rather than waited in real time.
 */
package com.welbetec.android.modules.setup;

import android.widget.RadioGroup;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.setup.scope.ScopeConnectionFragment_;
import com.welbetec.android.modules.setup.scope.ScopeDeviceNameFragment_;
import com.welbetec.android.modules.setup.scope.ScopeIpConfigFragment_;
import com.welbetec.android.modules.setup.scope.ScopeSetupCongratulationsFragment_;
import com.welbetec.android.modules.setup.scope.ScopeWiFiPasswordFragment_;
import com.welbetec.welbetec.plus.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.session.DeviceState;
import config.AppConfig;
import repository.AppDeviceRepository;
import repository.DeviceRepository;
import stations.ScopeGateway;
import testing.Backend;
import testing.Wait;

import static com.welbetec.android.modules.setup.SetupHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScopeWizardTest {
    /**
     * Carried as the middle field of every descriptor here, and used as the device ID the station
     * registers under.
     */
    private static final String MAC = "A0B1C2D3E4F5";

    /**
     * A fresh backend for each test; tests that save sign in as ADMIN first, and the retry and
     * timeout tests never save, so they need no account.
     */
    @Rule
    public Backend backend = new Backend();

    @After
    public void tearDown() {
        SetupHarness.tearDown();
    }

    /**
     * Two right-button clicks page past the guide. For B6 this lands on the Wi-Fi password step;
     * for C7 and D5 a network-type menu opens instead.
     */
    private SetupMainActivity_ toScopeGuideEnd(String gateway) {
        System.setProperty("welbetec.ble.scope", gateway);
        SetupMainActivity_ setup = openSetup().get();
        click(setup, R.id.select_device_button_setup_spot_plus);
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        return setup;
    }

    /**
     * Height 2.5 passes validation. Wait.until polls because the congratulations step replaces the
     * form only after the save returns.
     */
    private void nameAndSave(SetupMainActivity_ setup, String name) {
        type(setup, R.id.edittext_device_name, name);
        type(setup, R.id.edittext_height_above_ground, "2.5");
        click(setup, R.id.setup_save_btn);
        Wait.until(() -> step(setup) instanceof ScopeSetupCongratulationsFragment_);
    }

    /**
     * Used only to read back what the wizard saved, under the token AppConfig holds after sign-in.
     */
    private DeviceRepository repository() {
        return AppDeviceRepository.create(app(), null);
    }

    @Test
    public void wifiPathProvisionsRegistersWritesChannelAndExits() {
        phoneReady("HomeNet");
        backend.signIn(Backend.ADMIN);
        System.setProperty("welbetec.ble.scope.networks", "HomeNet:secret123");
        SetupMainActivity_ setup = toScopeGuideEnd("SPOT1-P-C7," + MAC + ",0");
        // Menu item 0 is the Wi-Fi path: IP config first, left on its default (the later isDhcp
        // check confirms DHCP), then the password step.
        chooseMenu(0);
        assertTrue(step(setup) instanceof ScopeIpConfigFragment_);
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        assertTrue(step(setup) instanceof ScopeWiFiPasswordFragment_);
        // The password step prefills the SSID that phoneReady put the phone on.
        assertEquals("HomeNet", textOf(setup, R.id.wifi_name));
        type(setup, R.id.wifi_fr_password_edt, "secret123");
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        assertTrue(step(setup) instanceof ScopeConnectionFragment_);
        // 6000 ms of looper time lets the connection step finish and hand over to naming.
        idleFor(6000);

        assertTrue(step(setup) instanceof ScopeDeviceNameFragment_);
        assertEquals(MAC, textOf(setup, R.id.textview_device_id));
        ScopeGateway gateway = ScopeGateway.last();
        assertEquals("HomeNet", gateway.getSsid());
        assertTrue(gateway.isDhcp());
        type(setup, R.id.edittext_device_name, "North field");
        // A lone dot as height is refused with the max-value toast, and the form stays, before the
        // valid save below.
        type(setup, R.id.edittext_height_above_ground, ".");
        click(setup, R.id.setup_save_btn);
        assertEquals(string(R.string.validation_error_max_value), ShadowToast.getTextOfLatestToast());
        nameAndSave(setup, "North field");

        // Looked up by MAC; the channel on record must equal the one written to the gateway.
        DeviceInfo saved = (DeviceInfo) repository().getDevice(AppConfig.getToken(), MAC).getData();
        assertEquals("North field", saved.getSdpName());
        assertEquals(saved.getChannel(), gateway.getChannel());
        click(setup, R.id.setup_done);
        // Done takes the station out of setup mode and ends the screen.
        assertFalse(gateway.isInSetupMode());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void replacingAStationKeepsItsPlace() {
        DeviceState state = phoneReady("HomeNet");
        backend.signIn(Backend.ADMIN);
        DeviceInfo old = new DeviceInfo();
        old.setSdpId("SDP1005");
        old.setDeviceType("P");
        old.setDeviceId("A1B2C3D4E505");
        old.setSdpName("Ridge HDR");
        old.setNeighborhood(1);
        old.setSurfaceType(2);
        old.setHeightAboveGround("2");
        // With the replace flag and a stored device, setup opens straight on the scope wizard with
        // no type choice. Two guide clicks then reach the password step for B6.
        state.setReplaceDevice(true);
        state.setDeviceInfo(old);
        System.setProperty("welbetec.ble.scope", "SPOT1-P-B6," + MAC + ",0");
        System.setProperty("welbetec.ble.scope.networks", "HomeNet:secret123");
        SetupMainActivity_ setup = openSetup().get();
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        type(setup, R.id.wifi_fr_password_edt, "secret123");
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        idleFor(6000);

        // Name and height come prefilled from the replaced device.
        assertEquals("Ridge HDR", textOf(setup, R.id.edittext_device_name));
        assertEquals("2", textOf(setup, R.id.edittext_height_above_ground));
        nameAndSave(setup, "Ridge HDR");
        // Looked up by the old SDP ID: the record keeps that ID and now carries the new station's
        // MAC.
        DeviceInfo replaced = (DeviceInfo) repository().getDevice(AppConfig.getToken(), "SDP1005").getData();
        assertEquals(MAC, replaced.getDeviceId());
        assertEquals(replaced.getChannel(), ScopeGateway.last().getChannel());
    }

    @Test
    public void wrongPasswordAndUnknownNetworkOfferTheirRetries() {
        phoneReady("HomeNet");
        System.setProperty("welbetec.ble.scope.networks", "HomeNet:secret123");
        SetupMainActivity_ setup = toScopeGuideEnd("SPOT1-P-B6," + MAC + ",0");
        type(setup, R.id.wifi_fr_password_edt, "guess");
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        idleFor(6000);
        // Both retry messages carry a {0} placeholder filled with the network name; confirming
        // here goes back to the password step.
        assertEquals(string(R.string.device_setup_dialog_change_wifi_password_text).replace("{0}", "HomeNet"), dialogText());
        confirm();
        assertTrue(step(setup) instanceof ScopeWiFiPasswordFragment_);

        // The activity stays resumed, so the step's onResume is called directly to make it read
        // the phone's new network, Cafe.
        onWifi("Cafe", 2437);
        setup.getSupportFragmentManager().findFragmentById(R.id.ds_fragment_container).onResume();
        type(setup, R.id.wifi_fr_password_edt, "latte");
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        idleFor(6000);
        assertEquals(string(R.string.device_setup_dialog_change_wifi_ssid_text).replace("{0}", "Cafe"), dialogText());
        // Cafe is added to the accepted networks before cancel. Cancel on the SSID dialog keeps
        // provisioning going, and it now reaches naming.
        System.setProperty("welbetec.ble.scope.networks", "HomeNet:secret123;Cafe:latte");
        cancel();
        idleFor(6000);
        assertTrue(step(setup) instanceof ScopeDeviceNameFragment_);
    }

    @Test
    public void provisioningThatNeverEndsTimesOutAfterAMinute() {
        phoneReady("HomeNet");
        System.setProperty("welbetec.ble.scope.networks", "HomeNet:secret123");
        // With the polls property at 100, provisioning does not end within the minute this test
        // measures.
        System.setProperty("welbetec.ble.scope.polls", "100");
        SetupMainActivity_ setup = toScopeGuideEnd("SPOT1-P-B6," + MAC + ",0");
        type(setup, R.id.wifi_fr_password_edt, "secret123");
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        // Counting the 1000 ms idled inside click, no timeout dialog shows at 59 s after the save
        // click, and one shows by 61 s. dialogText returns null when no dialog is showing.
        idleFor(58000);
        assertTrue(dialogText() == null || !dialogText().equals(string(R.string.device_setup_ble_setup_timeout)));
        idleFor(2000);
        assertEquals(string(R.string.device_setup_ble_setup_timeout), dialogText());
        confirm();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void cellularAndEthernetPathsSkipTheWifiStep() {
        phoneReady("HomeNet");
        // For D5, menu item 1 connects at once with no Wi-Fi step, and the gateway records network
        // type 1.
        SetupMainActivity_ setup = toScopeGuideEnd("SPOT1-P-D5," + MAC + ",0");
        chooseMenu(1);
        assertTrue(step(setup) instanceof ScopeConnectionFragment_);
        idleFor(4000);
        assertTrue(step(setup) instanceof ScopeDeviceNameFragment_);
        assertEquals(1, ScopeGateway.last().getNetworkType());

        phoneReady("HomeNet");
        // With the cable property false, the path through item 2 ends in the unplug-cable dialog
        // instead of naming.
        System.setProperty("welbetec.ble.scope.cable", "false");
        setup = toScopeGuideEnd("SPOT1-P-D5," + MAC + ",0");
        // Item 2 opens IP config; child 1 of the radio group switches to the static address
        // fields.
        chooseMenu(2);
        RadioGroup ipChoice = setup.findViewById(R.id.setup_ipconfig_ip_radiogroup);
        ipChoice.getChildAt(1).performClick();
        // 300 is outside an octet's 0 to 255 range, so the toast shows and the step does not
        // advance.
        type(setup, R.id.setup_ipconfig_ip_edt, "192.168.1.300");
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        assertEquals(string(R.string.device_setup_ipconfig_ipaddress_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(step(setup) instanceof ScopeIpConfigFragment_);
        type(setup, R.id.setup_ipconfig_ip_edt, "192.168.1.30");
        type(setup, R.id.setup_ipconfig_submask_edt, "255.255.255.0");
        type(setup, R.id.setup_ipconfig_gateway_edt, "192.168.1.1");
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        assertTrue(step(setup) instanceof ScopeConnectionFragment_);
        idleFor(4000);
        assertEquals(string(R.string.device_setup_dialog_unplug_cable_text), dialogText());
        // The static address still reached the gateway even though the cable check failed.
        assertEquals("192.168.1.30", ScopeGateway.last().getIp());

        // Cleared before cancel, so the retry from IP config succeeds; the gateway then reports
        // DHCP, as asserted below.
        System.clearProperty("welbetec.ble.scope.cable");
        cancel();
        assertTrue(step(setup) instanceof ScopeIpConfigFragment_);
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        idleFor(4000);
        assertTrue(step(setup) instanceof ScopeDeviceNameFragment_);
        assertTrue(ScopeGateway.last().isDhcp());
    }
}
