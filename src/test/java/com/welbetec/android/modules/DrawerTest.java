/*
 * Tests the drawer main screen with Robolectric against the Backend rule, which signs a user in
 * and serves the data. open starts the activity and waits until the menu and the device list are
 * filled. tap clicks drawer rows at a human pace, and nextScreen takes the next started intent off
 * the queue, so each tap is checked on its own. The tests cover the user header, the menu,
 * switching organization, filtering by group, the pages the menu opens, permission for members,
 * logout, a push intent and the location prompt on the map page.
 */
package com.welbetec.android.modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.android.model.BUserProfile;
import com.welbetec.android.model.DeviceInfo;
import com.welbetec.android.modules.adapters.DeviceListAdapter;
import com.welbetec.android.modules.adapters.DrawerMenuListAdapter;
import com.welbetec.android.modules.main.DeviceMapBaiduFragment_;
import com.welbetec.android.modules.main.TroubleShootingActivity_;
import com.welbetec.android.modules.message.MessageListActivity_;
import com.welbetec.android.modules.profiles.ProfilesOrgActivity_;
import com.welbetec.android.modules.settings.SettingUnitsActivity_;
import com.welbetec.welbetec.plus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.dialog.ConfirmDialog;
import app.map.LocationStore;
import app.session.UserSession;
import config.AppConfig;
import router.Router;
import testing.Backend;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Stands for screens of other parts of the app. */
    public static class Page extends Activity {
    }

    /**
     * Supplies the signed-in user and the server data that the activity loads.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Set by open and shut down by close; it stays null in a test that never opens the screen.
     */
    private ActivityController<DrawerMainActivity_> controller;
    private DrawerMainActivity_ drawer;

    @Before
    public void routes() {
        // Clears the session left by an earlier test before routes are added and a user signs in.
        UserSession.clear();
        Router.addRoutes(routes -> {
            // Routes the setup and login paths to Page, so a test can tell which screen a route
            // started by its class name.
            routes.put("/setup/main", Page.class);
            routes.put("/login/main", Page.class);
        });
        // Every test starts as an admin; onlyAdminsAddDevices signs in again as a member before
        // opening the screen.
        backend.signIn(Backend.ADMIN);
    }

    @After
    public void close() {
        if (controller != null) {
            // Takes the screen through its normal shutdown, so work started on resume is stopped
            // before the next test.
            controller.pause().stop().destroy();
        }
        // The default locale is global to the JVM, and menuOpensEachPage changes it, so it is
        // reset for the tests that follow.
        Locale.setDefault(Locale.US);
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(DrawerMainActivity_.class, intent).setup();
        drawer = controller.get();
        // More than 11 rows means the organization and group rows have arrived with the fixed
        // rows. A non-empty device list means the first load has finished.
        Wait.until(() -> menu().size() > 11 && devices().getItemCount() > 0);
    }

    private List<String> menu() {
        List<String> titles = new ArrayList<>();
        for (DrawerMenuListAdapter.MenuItem item : menuAdapter().getData()) {
            // Fixed rows carry a string resource, while organization and group rows carry literal
            // text. A row with neither appears as null, like the fifth entry in the expected menu.
            titles.add(item.getTitleRes() != 0 ? drawer.getString(item.getTitleRes()) : item.getTitle());
        }
        return titles;
    }

    private DrawerMenuListAdapter menuAdapter() {
        return (DrawerMenuListAdapter) ((RecyclerView) drawer.findViewById(R.id.rv_drawer)).getAdapter();
    }

    private DeviceListAdapter devices() {
        return (DeviceListAdapter) ((RecyclerView) drawer.findViewById(R.id.follow_listview)).getAdapter();
    }

    private String title() {
        return ((TextView) drawer.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Taps the drawer row with this text, as a person does. */
    private void tap(String row) {
        RecyclerView list = drawer.findViewById(R.id.rv_drawer);
        int position = menu().indexOf(row);
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the row is
        // scrolled into view first.
        list.scrollToPosition(position);
        // A second tap within half a second is ignored, so a person's pace is kept.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, such as showing a dialog or starting a screen, before
        // the test checks it.
        ShadowLooper.idleMainLooper();
    }

    private String nextScreen() {
        Intent next = shadowOf(drawer).getNextStartedActivity();
        // Returns the class name for an intent aimed at a component and the data string for a web
        // page intent, or null when nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void showsTheUserTheOrganizationItsGroupsAndTheMenu() {
        open(null);
        assertEquals("Ada Admin", ((TextView) drawer.findViewById(R.id.drawer_main_user_name)).getText().toString());
        assertEquals(Backend.ADMIN, ((TextView) drawer.findViewById(R.id.drawer_main_user_email)).getText().toString());
        assertEquals("[Green Valley Farm, All devices, North fields, Orchard, null, Notifications, Add new devices, FAQ,"
                + " Organization profile, Settings, Terms of service, Privacy policy, Log out, Version 1.3.6 (Build 353)]",
                menu().toString());
        assertEquals("All devices", title());
        assertEquals(10, devices().getItemCount());

        // The first back press only warns with a toast; the second, close after it, finishes the
        // activity.
        drawer.onBackPressed();
        assertEquals(drawer.getString(R.string.common_msg_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(drawer.isFinishing());
        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void showsTheAvatarOfTheProfile() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        BUserProfile profile = UserSession.getUserProfile();
        profile.setAvatar("data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        UserSession.setUserProfile(profile);
        open(null);
        assertTrue(((ImageView) drawer.findViewById(R.id.drawer_main_user_avatar)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void switchesOrganization() {
        // Tapping a group row and then the organization row opens a menu of the other
        // organizations, with one entry for this user.
        open(null);
        tap("Orchard");
        tap("Green Valley Farm");
        ListView others = ShadowDialog.getLatestDialog().findViewById(com.welbetec.core.R.id.core_dialog_menulist);
        assertEquals(1, others.getAdapter().getCount());
        assertEquals("Hill Station Co-op", others.getAdapter().getItem(0).toString());
        others.performItemClick(others.getAdapter().getView(0, null, others), 0, 0);

        assertEquals("org-2", AppConfig.getOrganizationId());
        assertEquals("Hill Station Co-op", AppConfig.getOrganizationName());
        // After the switch the user is no longer an organization admin, and the group selection is
        // cleared to the empty string.
        assertFalse(UserSession.isOrgAdmin());
        assertEquals("", UserSession.getGroupId());
        assertEquals("All devices", title());
        // The new organization's groups and its single device load after the switch, so the test
        // waits for them.
        Wait.until(() -> menu().contains("Summit") && devices().getItemCount() == 1);
        assertEquals("Hill Station Co-op", menu().get(0));
        assertEquals("Summit mast", devices().getItem(0).getSdpName());
    }

    @Test
    public void filtersByGroup() {
        open(null);
        tap("Orchard");
        assertEquals("Orchard", title());
        // Choosing a group stores its id in the session, and the list then reloads with that
        // group's five devices.
        assertEquals("g-12", UserSession.getGroupId());
        Wait.until(() -> devices().getItemCount() == 5);
        for (DeviceInfo device : devices().getData()) {
            // Each device id must be one of the five in the space-separated string; the device
            // name is the failure message.
            assertTrue(device.getSdpName(), "SDP1003 SDP1004 SDP1007 SDP1009 SDP1011".contains(device.getSdpId()));
        }
        tap("All devices");
        assertEquals("All devices", title());
        Wait.until(() -> devices().getItemCount() == 10);
    }

    @Test
    public void menuOpensEachPage() {
        open(null);
        String[][] pages = {
                {"Add new devices", Page.class.getName()},
                {"Notifications", MessageListActivity_.class.getName()},
                {"FAQ", TroubleShootingActivity_.class.getName()},
                {"Organization profile", ProfilesOrgActivity_.class.getName()},
                {"Settings", SettingUnitsActivity_.class.getName()},
                {"Terms of service", "http://www.vendor.example/clause_en.html"},
                {"Privacy policy", "http://www.vendor.example/policy_en.html"},
        };
        // The terms and privacy rows pick their page by the default locale, so it is set before
        // the rows are tapped.
        Locale.setDefault(Locale.ENGLISH);
        for (String[] page : pages) {
            tap(page[0]);
            // The row text is the failure message; each tap is checked against the intent it alone
            // started.
            assertEquals(page[0], page[1], nextScreen());
        }
        // Under the Chinese locale the same two rows open different pages over https.
        Locale.setDefault(Locale.CHINA);
        tap("Terms of service");
        assertEquals("https://www.vendor.example/clause.html", nextScreen());
        tap("Privacy policy");
        assertEquals("https://www.vendor.example/policy.html", nextScreen());
    }

    @Test
    public void onlyAdminsAddDevices() {
        backend.signIn(Backend.MEMBER);
        open(null);
        tap("Add new devices");
        // A member starts no screen and instead sees the dialog with the no-permission message.
        assertNull(nextScreen());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(drawer.getString(R.string.drawer_main_dialog_no_permission_message),
                ((TextView) dialog.findViewById(com.welbetec.core.R.id.core_dialog_content)).getText().toString());
    }

    @Test
    public void logoutAsksThenClearsTheSession() {
        open(null);
        tap("Log out");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling keeps the user logged in; only the confirm button below logs out.
        dialog.findViewById(com.welbetec.core.R.id.core_dialog_cancel).performClick();
        assertTrue(AppConfig.isLoggedIn());
        tap("Log out");
        ShadowDialog.getLatestDialog().findViewById(com.welbetec.core.R.id.core_dialog_confirm).performClick();
        // Confirming starts the login route, clears the login state and the profile, and finishes
        // the drawer.
        assertEquals(Page.class.getName(), nextScreen());
        assertFalse(AppConfig.isLoggedIn());
        assertNull(UserSession.getUserProfile());
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void notificationOpensTheMessageList() {
        // Push extras with message type 2 ask the drawer to open the message list for one device.
        Intent push = new Intent().putExtra("msg_type", "2").putExtra("sdp_id", "SDP1001").putExtra("sdp_type", "P");
        open(push);
        // The message list starts after the drawer has loaded, so the test waits; peek leaves the
        // intent in the queue for the check below.
        Wait.until(() -> shadowOf(drawer).peekNextStartedActivity() != null);
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(MessageListActivity_.class.getName(), next.getComponent().getClassName());
        // The device id and type from the push are passed on to the message list.
        assertEquals("SDP1001", next.getStringExtra("sdp_id"));
        assertEquals("P", next.getStringExtra("sdp_type"));
    }

    @Test
    public void mapPageAsksForTheLocation() {
        open(new Intent());
        // The map menu item replaces the content fragment, and a confirm dialog then explains why
        // the location is needed.
        shadowOf(drawer).clickMenuItem(R.id.action_show_map);
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.drawer_main_frame_content)
                instanceof DeviceMapBaiduFragment_);
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason instanceof ConfirmDialog && reason.isShowing());

        LocationStore.init(drawer);
        // Permissions are granted before the confirm click, so the page can go on to read the
        // location, which the wait below expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        reason.findViewById(com.welbetec.core.R.id.core_dialog_confirm).performClick();
        Wait.until(LocationStore::hasLocation);
    }
}
