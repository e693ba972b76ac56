/*
 * Runs the Spot Basic and rain bucket setup wizards, whose station the tests set through the uart
 * property and inspect through UartStation. throughGuide sets the station descriptor and pages
 * twice past the guide, after which the wizard either reports the device missing or shows the
 * naming form. Saves go to the Backend rule, and serverDevice reads the record back by ID so tests
 * can compare it with what UartStation was paired with. Timeouts and failures are reached by
 * advancing the looper with idleFor.
 */
package com.welbetec.android.modules.setup;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.setup.rain.RainConnectionFragment_;
import com.welbetec.android.modules.setup.rain.RainDeviceNameFragment_;
import com.welbetec.android.modules.setup.rain.RainSetupFragment_;
import com.welbetec.android.modules.setup.rain.RainSetupCongratulationsFragment_;
import com.welbetec.android.modules.setup.spot.SpotDeviceNameFragment_;
import com.welbetec.android.modules.setup.spot.SpotSetupCongratulationsFragment_;
import com.welbetec.android.modules.setup.spot.SpotSetupFragment_;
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
import stations.UartStation;
import router.Router;
import testing.Backend;
import testing.Wait;

import static com.welbetec.android.modules.setup.SetupHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UartWizardTest {

    @Rule
    public Backend backend = new Backend();

    @After
    public void tearDown() {
        SetupHarness.tearDown();
    }

    /**
     * The descriptor must be in place before these clicks, since the station is sought during
     * them.
     */
    private SetupMainActivity_ throughGuide(SetupMainActivity_ setup, String station) {
        System.setProperty("welbetec.ble.uart", station);
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        return setup;
    }

    private void nameAndSave(SetupMainActivity_ setup, String name) {
        type(setup, R.id.edittext_device_name, name);
        // 1.2 passes validation; this helper does not wait, so callers wait for the
        // congratulations step themselves.
        type(setup, R.id.edittext_height_above_ground, "1.2");
        click(setup, R.id.setup_save_btn);
    }

    /** A height that is no number is refused with a message, and the form stays. */
    private void assertRefusesHeight(SetupMainActivity_ setup, String height) {
        Fragment form = step(setup);
        type(setup, R.id.edittext_device_name, "Orchard");
        type(setup, R.id.edittext_height_above_ground, height);
        // Reset first, so a toast from an earlier step cannot satisfy the check; endsWith allows
        // text before the message.
        ShadowToast.reset();
        click(setup, R.id.setup_save_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(string(R.string.validation_error_max_value)));
        // The same fragment instance must still be showing, so the refused save did not advance.
        assertSame(form, step(setup));
    }

    private DeviceInfo serverDevice(String id) {
        return (DeviceInfo) AppDeviceRepository.create(app(), null).getDevice(AppConfig.getToken(), id).getData();
    }

    @Test
    public void spotBasicWizardRegistersAndPairs() {
        phoneReady("HomeNet");
        backend.signIn(Backend.ADMIN);
        SetupMainActivity_ setup = openSetup().get();
        click(setup, R.id.select_device_button_setup_spot_basic);
        // The X1 model gets the not-found dialog, and the wizard stays on its guide.
        throughGuide(setup, "SPOT1-B-X1,B0000000777,101");
        assertEquals(string(R.string.device_setup_device_not_found), dialogText());
        assertTrue(step(setup) instanceof SpotSetupFragment_);

        phoneReady("HomeNet");
        setup = openSetup().get();
        click(setup, R.id.select_device_button_setup_spot_basic);
        // Unix seconds taken before the wizard runs; the clock written to the station must be at
        // least this.
        long before = System.currentTimeMillis() / 1000;
        throughGuide(setup, "SPOT1-B-D3,B0000000777,101");
        assertTrue(step(setup) instanceof SpotDeviceNameFragment_);
        assertTrue(UartStation.last().getClock() >= before);
        assertEquals("B0000000777", textOf(setup, R.id.textview_device_id));
        assertRefusesHeight(setup, ".");
        nameAndSave(setup, "Orchard");
        SetupMainActivity_ current = setup;
        // A final copy for the lambda, since setup is reassigned above and cannot be captured.
        Wait.until(() -> step(current) instanceof SpotSetupCongratulationsFragment_);

        DeviceInfo saved = serverDevice("B0000000777");
        assertEquals("Orchard", saved.getSdpName());
        assertEquals("B0000000777", UartStation.last().getPairedId());
        // The pairing channel must equal the one the backend stored for the device.
        assertEquals(saved.getChannel(), UartStation.last().getPairedChannel());
        click(setup, R.id.setup_done);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void rainBucketWizardAcceptsAnyModelAndUpdatesWhenReplacing() {
        phoneReady("HomeNet");
        SetupMainActivity_ setup = openSetup().get();
        click(setup, R.id.select_device_button_setup_rainbucket);
        // An unlisted rain model with empty fields still reaches naming, with the device ID row
        // hidden.
        throughGuide(setup, "RAIN-X9,,");
        assertTrue(step(setup) instanceof RainDeviceNameFragment_);
        assertEquals(View.GONE, setup.findViewById(R.id.deviceid_layout).getVisibility());
        assertRefusesHeight(setup, ".");

        DeviceState state = phoneReady("HomeNet");
        backend.signIn(Backend.ADMIN);
        // Read before replacing, so the old name can be checked as prefilled.
        DeviceInfo old = serverDevice("SDP1004");
        state.setReplaceDevice(true);
        state.setDeviceInfo(old);
        // With the replace flag set, setup opens straight on the rain wizard, so throughGuide runs
        // on a fresh screen with no type choice.
        setup = throughGuide(openSetup().get(), "SPOT1-R-R3,R00000000444,");
        assertEquals(old.getSdpName(), textOf(setup, R.id.edittext_device_name));
        assertEquals("R00000000444", textOf(setup, R.id.textview_device_id));
        nameAndSave(setup, "Bucket west");
        SetupMainActivity_ current = setup;
        Wait.until(() -> step(current) instanceof RainSetupCongratulationsFragment_);
        DeviceInfo updated = serverDevice("SDP1004");
        // The record keeps its SDP ID and now carries the new device ID and name.
        assertEquals("R00000000444", updated.getDeviceId());
        assertEquals("Bucket west", updated.getSdpName());
        assertEquals("R00000000444", UartStation.last().getPairedId());
    }

    @Test
    public void rainBucketThatStopsAnsweringTimesOut() {
        phoneReady("HomeNet");
        SetupMainActivity_ setup = openSetup().get();
        click(setup, R.id.select_device_button_setup_rainbucket);
        System.setProperty("welbetec.ble.uart", "SPOT1-R-R3,R00000000444,");
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        // Clicked directly, without click's idle, so the property is cleared before the connection
        // runs and the station stops answering.
        setup.findViewById(R.id.setup_step_ctrl_panel_right_button).performClick();
        System.clearProperty("welbetec.ble.uart");
        // The timeout falls between these checks: at 35 s the connecting dialog still shows, and
        // by 36 s the error replaces it.
        idleFor(35000);
        assertEquals(string(R.string.device_setup_connecting), dialogText());
        idleFor(1000);
        assertEquals(string(R.string.device_setup_ble_setup_error), dialogText());
    }

    @Test
    public void rainConnectionWithoutALinkOffersTheWayBack() {
        phoneReady("HomeNet");
        SetupMainActivity_ setup = openSetup().get();
        click(setup, R.id.select_device_button_setup_rainbucket);
        // The connection step is opened by route with no station found before it, so it starts
        // without a link.
        setup.replaceFragment(R.id.ds_fragment_container, Router.route("/setup/rain/connection").navigate(setup));
        assertTrue(step(setup) instanceof RainConnectionFragment_);
        assertEquals(string(R.string.device_setup_ble_setup_error), dialogText());
        confirm();
        // After confirming, the left button shows and leads back to the rain guide.
        assertEquals(View.VISIBLE, setup.findViewById(R.id.setup_step_ctrl_panel_left_button).getVisibility());
        click(setup, R.id.setup_step_ctrl_panel_left_button);
        assertTrue(step(setup) instanceof RainSetupFragment_);
    }
}
