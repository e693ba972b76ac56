/*
 * Tests the device info page with Robolectric against the Backend rule. open fetches the device
 * from the repository and routes to the page the way the detail pages do, then starts the page
 * with the intent that routing produced. server reads the device again through the same
 * repository, so each test can check what an edit stored. dialog and toast run the main looper
 * first, so a dialog or toast posted by a click shows up before the test reads it. The tests cover
 * the shown fields, renaming, switching gateway, editing the site, member limits, removing the
 * rain part, deleting and the advanced menu.
 */
package com.welbetec.android.modules.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbetec.android.model.DeviceInfo;
import com.welbetec.core.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.session.DeviceStore;
import config.AppConfig;
import repository.AppDeviceRepository;
import repository.DeviceRepository;
import router.Router;
import testing.Backend;
import testing.Wait;

import static com.welbetec.android.modules.detail.SpotRainDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Rule
    public final Backend backend = new Backend();

    /**
     * Reads the same server data as the page, so a test can check stored values apart from what
     * the screen shows.
     */
    private DeviceRepository devices;

    @Before
    public void routes() {
        Router.addRoutes(routes -> {
            routes.put("/setup/main", ScopeDetailTest.Next.class);
        });
        devices = AppDeviceRepository.create(RuntimeEnvironment.getApplication(), null);
    }

    private DeviceInfo server(String sdpId) {
        // Asks the repository with the current login token; the payload of the result is the
        // device.
        return (DeviceInfo) devices.getDevice(AppConfig.getToken(), sdpId).getData();
    }

    /** Opens the info page as the detail pages do, with the device they show. */
    private Activity open(String sdpId) {
        // The device object goes into the deviceinfo extra, and the started intent is captured so
        // the page gets the same extras as in the app.
        Router.build("/detail/deviceinfo").withObject("deviceinfo", server(sdpId)).navigate(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(DetailDeviceInfoActivity_.class, intent).setup().get();
        // The device id field is filled once the page has bound the device, so the test waits for
        // it before reading any field.
        Wait.until(() -> text(page, id("detail_device_info_device_id")).length() > 0);
        return page;
    }

    private static int id(String name) {
        // Looks up view ids by name in the app's package, because the imported R holds only the
        // shared dialog ids.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.welbetec.welbetec.plus");
    }

    private static Dialog dialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void confirm() {
        dialog().findViewById(R.id.core_dialog_confirm).performClick();
    }

    private static void pick(String item) {
        ListView list = dialog().findViewById(R.id.core_dialog_menulist);
        // Runs the looper so the list has laid out its rows before getChildAt is used.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // Fails the test when no row's text equals the item, instead of clicking nothing.
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void showsTheDevice() {
        backend.signIn(Backend.ADMIN);
        Activity page = open("SDP1001");
        assertEquals("North mast", text(page, id("detail_device_info_device_name")));
        assertEquals("A1B2C3D4E501", text(page, id("detail_device_info_device_id")));
        assertEquals("80%", text(page, id("detail_device_info_battery_value")));
        assertEquals("WiFi", text(page, id("detail_device_info_gatectype")));
        // Device SDP1001 uses a WiFi gateway, so the gateway can be edited and the signal strength
        // row is hidden.
        assertEquals(View.VISIBLE, page.findViewById(id("detail_device_info_gatectype_edit")).getVisibility());
        assertEquals(View.GONE, page.findViewById(id("detail_device_info_signal_strength_layout")).getVisibility());
        assertEquals("North bucket", text(page, id("detail_device_info_rainbucket_device_name")));
        assertEquals("2023-11-15 06:13", text(page, id("detail_device_info_created_at")));
        assertEquals("39.9042,\n116.4074", text(page, id("detail_device_info_coordinate")));
        assertEquals("60min", text(page, id("detail_device_info_image_interval")));
        assertEquals(1, ((Spinner) page.findViewById(id("neighborhood_spinner"))).getSelectedItemPosition());
        assertEquals(2, ((Spinner) page.findViewById(id("surfacetype_spinner"))).getSelectedItemPosition());
        assertEquals("2", text(page, id("edittext_height_above_ground")));

        Activity fourG = open("SDP1005");
        // Device SDP1005 shows the signal strength row and has no rain bucket section.
        assertEquals(View.VISIBLE, fourG.findViewById(id("detail_device_info_signal_strength_layout")).getVisibility());
        assertEquals(View.GONE, fourG.findViewById(id("detail_device_info_rainbucket_layout")).getVisibility());
    }

    @Test
    public void renamesSwitchesGatewayAndEditsTheSite() {
        backend.signIn(Backend.ADMIN);
        Activity page = open("SDP1001");
        page.findViewById(id("detail_device_info_device_name_edit")).performClick();
        ((EditText) dialog().findViewById(R.id.core_dialog_input)).setText("");
        // Confirming an empty name stores nothing; the wait below expects only the later name.
        confirm();
        page.findViewById(id("detail_device_info_device_name_edit")).performClick();
        ((EditText) dialog().findViewById(R.id.core_dialog_input)).setText("Hill mast");
        confirm();
        Wait.until(() -> "Hill mast".equals(text(page, id("detail_device_info_device_name"))));
        assertEquals("Hill mast", server("SDP1001").getSdpName());

        page.findViewById(id("detail_device_info_gatectype_edit")).performClick();
        pick("Ethernet");
        Wait.until(() -> "Ethernet".equals(text(page, id("detail_device_info_gatectype"))));
        // Choosing Ethernet is stored on the server as gateway type 2.
        assertEquals("2", server("SDP1001").getGatecType());

        // Edit, then save: a blank height, one that is no number and one of 100 are refused, 3.5 is stored.
        View edit = page.findViewById(id("detail_device_info_save_button"));
        EditText height = page.findViewById(id("edittext_height_above_ground"));
        // The first click on the save button enables the site fields for editing, and later clicks
        // try to save them.
        edit.performClick();
        assertTrue(height.isEnabled());
        ((Spinner) page.findViewById(id("neighborhood_spinner"))).setSelection(2);
        height.setText(" ");
        edit.performClick();
        // The toast text ends with the validation message, so the test matches its end only.
        assertTrue(toast().endsWith(page.getString(com.welbetec.welbetec.plus.R.string.validation_error_empty)));
        height.setText(".");
        edit.performClick();
        assertTrue(toast().endsWith(page.getString(com.welbetec.welbetec.plus.R.string.validation_error_max_value)));
        height.setText("100");
        edit.performClick();
        assertTrue(toast().endsWith(page.getString(com.welbetec.welbetec.plus.R.string.validation_error_max_value)));
        height.setText("3.5");
        edit.performClick();
        // 3.5 is accepted, so the fields are locked again and the save goes to the server.
        assertFalse(height.isEnabled());
        Wait.until(() -> page.getString(com.welbetec.welbetec.plus.R.string.detail_device_info_save_succ_message)
                .equals(toast()));
        DeviceInfo saved = server("SDP1001");
        assertEquals("3.5", saved.getHeightAboveGround());
        assertEquals(2, (int) saved.getNeighborhood());
        // Saving the site keeps the new name stored by the earlier rename.
        assertEquals("Hill mast", saved.getSdpName());
    }

    @Test
    public void membersCannotEditOrOpenTheAdvancedMenu() {
        backend.signIn(Backend.MEMBER);
        Activity page = open("SDP1001");
        // Members get no rename button, and a click on the save button leaves the fields locked.
        assertEquals(View.GONE, page.findViewById(id("detail_device_info_device_name_edit")).getVisibility());
        page.findViewById(id("detail_device_info_save_button")).performClick();
        assertFalse(((EditText) page.findViewById(id("edittext_height_above_ground"))).isEnabled());
        String refused = page.getString(com.welbetec.welbetec.plus.R.string.drawer_main_dialog_no_permission_message);
        assertEquals(refused, toast());
        // Resets the toasts, so the next check sees only the toast the menu click shows.
        ShadowToast.reset();
        shadowOf(page).clickMenuItem(com.welbetec.welbetec.plus.R.id.action_info);
        assertEquals(refused, toast());
    }

    @Test
    public void removesTheRainPart() {
        backend.signIn(Backend.ADMIN);
        Activity page = open("SDP1001");
        page.findViewById(id("detail_device_info_remove_part_rain_icon")).performClick();
        confirm();
        // Confirming the removal closes the page once the server has dropped the rain bucket.
        Wait.until(page::isFinishing);
        assertFalse(server("SDP1001").hasAttachedRainbucket());
    }

    @Test
    public void deletingClosesThePagesOfTheDevice() {
        backend.signIn(Backend.ADMIN);
        // Opens a detail page of the same device first, so the test can check that deleting the
        // device closes it too.
        Activity scope = SpotRainDetailTest.open("P", "SDP1001");
        Activity page = open("SDP1001");
        page.findViewById(id("delete_spot_btn")).performClick();
        confirm();
        // Deleting asks for two confirmations before the request is sent.
        confirm();
        Wait.until(() -> dialog() != null && ((TextView) dialog().findViewById(R.id.core_dialog_content)).getText().toString()
                .equals(page.getString(com.welbetec.welbetec.plus.R.string.detail_device_info_delete_succ_message)));
        // The detail page is already closing while the success dialog is still waiting for its
        // confirm.
        assertTrue(scope.isFinishing());
        confirm();
        assertTrue(page.isFinishing());
        // The deleted device can no longer be fetched.
        assertFalse(devices.getDevice(AppConfig.getToken(), "SDP1001").isSuccess());
    }

    @Test
    public void advancedMenuSetsTheSetupFlagAndOpensSetup() {
        backend.signIn(Backend.ADMIN);
        Activity page = open("SDP1001");
        shadowOf(page).clickMenuItem(com.welbetec.welbetec.plus.R.id.action_info);
        // For SDP1001 the advanced menu offers four actions.
        assertEquals(4, ((ListView) dialog().findViewById(R.id.core_dialog_menulist)).getCount());
        pick(page.getString(com.welbetec.welbetec.plus.R.string.detail_device_info_advanced_config_function_export_data));
        // Exporting data sets the offline export flag and stores the device, then opens the setup
        // route.
        assertTrue(DeviceStore.getInstance(page).isExportOffline());
        assertEquals("SDP1001", DeviceStore.getInstance(page).getDeviceInfo().getSdpId());
        assertEquals(ScopeDetailTest.Next.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        Activity spot = open("SDP1003");
        shadowOf(spot).clickMenuItem(com.welbetec.welbetec.plus.R.id.action_info);
        // For SDP1003 the menu offers a single action, replacing the device, which sets the
        // replace flag.
        assertEquals(1, ((ListView) dialog().findViewById(R.id.core_dialog_menulist)).getCount());
        pick(spot.getString(com.welbetec.welbetec.plus.R.string.detail_device_info_advanced_config_function_replace_device));
        assertTrue(DeviceStore.getInstance(spot).isReplaceDevice());
    }
}
