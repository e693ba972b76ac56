/*
 * Robolectric tests for binding a part, such as a rain bucket, to a scope through the part setup
 * flow, run against the Backend rule. scan() signs in, grants the camera, selects the scope
 * through DeviceStore's remark and feeds a code through a system property. It then relays the
 * capture activity's result back to the setup screen, which leaves that screen on the name step.
 * save() types a name, saves, and waits for the dialog to move past the saving message. The tests
 * cover a successful bind, a store flag that stops saving, and server conflict messages.
 */
package com.welbetec.android.modules.setup;

import android.Manifest;
import android.content.Intent;

import com.welbetec.android.modules.setup.part.PartNameFragment_;
import com.welbetec.android.modules.setup.part.PartSetupMainActivity_;
import com.welbetec.welbetec.plus.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.session.DeviceStore;
import testing.Backend;
import testing.Wait;

import static com.welbetec.android.modules.setup.SetupHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartSetupTest {

    @Rule
    public Backend backend = new Backend();

    @After
    public void tearDown() {
        SetupHarness.tearDown();
    }

    /** Opens add-part from a scope's page and scans the code; gives the name step's screen. */
    private PartSetupMainActivity_ scan(String scopeSdpId, String code) {
        phoneReady("HomeNet");
        backend.signIn(Backend.ADMIN);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        DeviceStore.getInstance(app()).setRemark(scopeSdpId);
        // The scan property supplies the code the capture screen returns, in the form model:id.
        // For example, SPOT1-R-R3:R00000000055 shows model SPOT1-R-R3 and id R00000000055.
        System.setProperty("welbetec.scan", code);
        PartSetupMainActivity_ setup = open("/setup/part/partsetupmain", PartSetupMainActivity_.class).get();
        click(setup, R.id.setup_step_ctrl_panel_right_button);
        // Robolectric does not run started activities, so the test builds the capture activity
        // itself. It then passes that activity's result code and intent back to the setup screen
        // with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<CaptureActivity> camera = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup();
        shadowOf(setup).receiveResult(request.intent, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
        assertTrue(step(setup) instanceof PartNameFragment_);
        return setup;
    }

    private String save(PartSetupMainActivity_ setup, String name) {
        type(setup, R.id.edittext_device_name, name);
        click(setup, R.id.setup_save_btn);
        // The saving message appears first. Waiting until a different text replaces it captures
        // the server's answer.
        Wait.until(() -> dialogText() != null && !dialogText().equals(string(R.string.common_msg_saving)));
        return dialogText();
    }

    @Test
    public void scannedRainBucketIsBoundToTheScope() {
        PartSetupMainActivity_ setup = scan("SDP1005", "SPOT1-R-R3:R00000000055");
        assertEquals("R00000000055", textOf(setup, R.id.textview_device_id));
        assertEquals("SPOT1-R-R3", textOf(setup, R.id.textview_device_model));
        assertEquals(string(R.string.device_setup_save_part_succ), save(setup, "Bucket east"));
        confirm();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void anActiveStateSavesNothingAndLeavesTheFormFree() {
        PartSetupMainActivity_ setup = scan("SDP1005", "SPOT1-R-R3:R00000000055");
        // With replace-device set in the store, pressing save shows no dialog and saves nothing.
        DeviceStore.getInstance(app()).setReplaceDevice(true);
        type(setup, R.id.edittext_device_name, "Bucket east");
        click(setup, R.id.setup_save_btn);
        assertNull(dialogText());
    }

    @Test
    public void serverConflictsAreShown() {
        // Per the backend's data, SDP1001 already has a rain bucket, and R00000000001 is bound to
        // another scope. Messages are matched by prefix, and the full text serves as the assertion
        // message.
        String bound = save(scan("SDP1001", "SPOT1-R-R3:R00000000055"), "Bucket");
        assertTrue(bound, bound.startsWith(string(R.string.device_setup_devicename_already_bind_rain)));
        String elsewhere = save(scan("SDP1005", "SPOT1-R-R3:R00000000001"), "Bucket");
        assertTrue(elsewhere, elsewhere.startsWith(string(R.string.device_setup_devicename_rain_bind_other_spot)));
    }
}
