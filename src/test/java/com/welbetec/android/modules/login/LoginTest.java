/*
 * Runs the login screen under Robolectric. A good account reaches the drawer and fills AppConfig
 * and UserSession, and a wrong password shows the server's message in an AlertDialog. The privacy,
 * empty-field and network checks stop a submit with nothing stored and no screen started. Each
 * test routes "/main/drawer" to SplashTest.Drawer and builds a fresh LoginMainActivity_; submit
 * fills the form and clicks login.
 */
package com.welbetec.android.modules.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welbetec.android.modules.splash.SplashTest;
import com.welbetec.welbetec.plus.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog.AlertDialog;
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
public class LoginTest {

    @Rule
    public final Backend backend = new Backend();

    private Activity login;

    @Before
    public void open() {
        Router.addRoutes(routes -> routes.put("/main/drawer", SplashTest.Drawer.class));
        login = Robolectric.buildActivity(LoginMainActivity_.class).setup().get();
    }

    private void submit(String email, String password, boolean privacyAccepted) {
        ((EditText) login.findViewById(R.id.email_edt)).setText(email);
        ((EditText) login.findViewById(R.id.password_edt)).setText(password);
        ((CheckBox) login.findViewById(R.id.privacy_policy_checkbox)).setChecked(privacyAccepted);
        login.findViewById(R.id.login_btn).performClick();
        // Runs the main looper so toasts and dialogs posted by the click are in place before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.welbetec.core.R.id.core_dialog_content)).getText().toString();
    }

    @Test
    public void goodAccountOpensTheDrawer() {
        // The leading space checks that the email is trimmed. The login screen finishing, plus the
        // stored token, user, organisation, admin flag and two-entry org list, show the whole
        // success path ran.
        submit(" " + Backend.ADMIN, Backend.PASSWORD, true);
        Wait.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(SplashTest.Drawer.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(AppConfig.getToken().isEmpty());
        assertEquals("101", AppConfig.getUserId());
        assertEquals("org-1", AppConfig.getOrganizationId());
        assertEquals("Green Valley Farm", AppConfig.getOrganizationName());
        assertTrue(UserSession.isOrgAdmin());
        assertEquals(2, UserSession.getOrgList().size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        submit(Backend.ADMIN, "wrong", true);
        // Waits for an AlertDialog specifically, so a dialog of another type shown meanwhile does
        // not end the wait.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("Unable to log in with provided credentials."));
        assertFalse(AppConfig.isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void checksComeBeforeAnyRequest() {
        // Privacy is checked first: the credentials are valid but the box is unchecked.
        submit(Backend.ADMIN, Backend.PASSWORD, false);
        assertEquals(login.getString(R.string.signup_accept_privacy_policy_tip), ShadowToast.getTextOfLatestToast());

        // An email made only of spaces counts as empty.
        submit("  ", Backend.PASSWORD, true);
        assertEquals("Email can not be empty", ShadowToast.getTextOfLatestToast());
        submit(Backend.ADMIN, "", true);
        assertEquals("Password can not be empty", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the page report no network in a dialog rather than a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit(Backend.ADMIN, Backend.PASSWORD, true);
        assertEquals(login.getString(R.string.common_msg_network_not_available), dialogText(ShadowDialog.getLatestDialog()));

        // None of the four submits logged in or started another screen.
        assertFalse(AppConfig.isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
