/*
 * Robolectric tests of the splash screen's launch decisions: the consent dialog on first launch,
 * closing the app when consent is declined, and routing by stored login state on later launches.
 * The Backend rule starts a fresh server for each test and points the app's HTTP client at it.
 * Before each test, "/main/drawer" is mapped to the local Drawer class through Router.addRoutes,
 * so a signed-in launch can be checked by class name. nextScreen runs the main looper until the
 * splash asks for its next screen.
 */
package com.welbetec.android.modules.splash;

import android.app.Activity;
import android.app.Dialog;

import com.welbetec.android.modules.login.LoginMainActivity_;
import com.welbetec.core.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PrivacyDialog;
import app.map.LocationStore;
import config.AppConfig;
import router.Router;
import testing.Backend;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Stands for the drawer, which another part of the app provides. */
    public static class Drawer extends Activity {
    }

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void routes() {
        Router.addRoutes(routes -> {
            routes.put("/main/drawer", Drawer.class);
        });
    }

    private static String nextScreen(Activity activity) {
        // The next screen may be started only after background work or delayed tasks. Peeking
        // leaves the intent queued, and Wait fails the test after 15 seconds.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so calling it again on the same activity
        // would see the following one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksConsentThenRoutesToLogin() {
        Activity splash = Robolectric.buildActivity(SplashIntroActivity_.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // Back must not dismiss the consent dialog, so the user has to choose.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.core_dialog_confirm).performClick();
        assertTrue(AppConfig.isPrivacyAccepted());
        // With consent given and no stored session, the splash goes to login.
        assertEquals(LoginMainActivity_.class.getName(), nextScreen(splash));
        assertTrue(LocationStore.hasLocation());
        // The splash finishes itself, so leaving login does not return to it.
        assertTrue(splash.isFinishing());

        // The push service's token reaches the backend with the first login.
        assertNotNull(AppConfig.getDeviceToken());
        backend.signIn(Backend.ADMIN);
        // The token stored before login must be the one the server records for ADMIN. The server's
        // deviceToken gives "" when none was registered.
        assertEquals(AppConfig.getDeviceToken(), backend.server.deviceToken(Backend.ADMIN));
    }

    @Test
    public void declinedConsentClosesTheApp() {
        Activity splash = Robolectric.buildActivity(SplashIntroActivity_.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AppConfig.isPrivacyAccepted());
        // Declining starts no screen at all.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchRoutesByLoginState() {
        AppConfig.setPrivacyAccepted(true);
        Activity splash = Robolectric.buildActivity(SplashIntroActivity_.class).setup().get();
        // Once consent is stored, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginMainActivity_.class.getName(), nextScreen(splash));

        // A successful sign-in through the repository leaves a session, so the next launch should
        // skip login.
        backend.signIn(Backend.ADMIN);
        splash = Robolectric.buildActivity(SplashIntroActivity_.class).setup().get();
        assertEquals(Drawer.class.getName(), nextScreen(splash));

        // A session the server no longer knows goes back to login.
        AppConfig.setAccessToken("stale");
        splash = Robolectric.buildActivity(SplashIntroActivity_.class).setup().get();
        assertEquals(LoginMainActivity_.class.getName(), nextScreen(splash));
    }
}
