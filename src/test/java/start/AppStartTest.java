/*
 * Drives the whole app in one Robolectric test, screen by screen, against the Backend rule's
 * server. open() waits for the intent each screen asks for, checks its target class, and builds
 * the next activity from that same intent, so extras pass along as they would on a device. Wait
 * covers the asynchronous steps: login, loading the device list, and loading the detail title.
 * print walks each screen's view tree and writes its visible texts to standard output.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbetec.android.modules.DrawerMainActivity_;
import com.welbetec.android.modules.detail.DetailScopeActivity_;
import com.welbetec.android.modules.login.LoginMainActivity_;
import com.welbetec.android.modules.splash.SplashIntroActivity_;
import com.welbetec.welbetec.plus.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Backend;
import testing.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app from its launcher, as the README's start command runs it: a new user consents, logs in
 * against the stand-in backend, reaches the drawer with the device list and opens a device's page.
 * Each screen reached is printed with the texts that show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The stand-in servers, on free ports of this machine. */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void fromTheLauncherToADevicePage() {
        // setup() runs the activity through create, start and resume, so the consent dialog is
        // already showing.
        Activity splash = Robolectric.buildActivity(SplashIntroActivity_.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        print("SplashIntroActivity_ / " + consent.getClass().getSimpleName(), consent.getWindow().getDecorView());
        // The confirm button comes from the core module's R, not the app's R imported above.
        consent.findViewById(com.welbetec.core.R.id.core_dialog_confirm).performClick();

        Activity login = open(splash, LoginMainActivity_.class);
        print("LoginMainActivity_", login.getWindow().getDecorView());
        ((EditText) login.findViewById(R.id.email_edt)).setText(Backend.ADMIN);
        ((EditText) login.findViewById(R.id.password_edt)).setText(Backend.PASSWORD);
        ((CheckBox) login.findViewById(R.id.privacy_policy_checkbox)).setChecked(true);
        // The click only starts the login request; open() below waits for the screen it leads to.
        login.findViewById(R.id.login_btn).performClick();

        Activity drawer = open(login, DrawerMainActivity_.class);
        // Both earlier screens must have finished once the drawer is reached.
        assertTrue(splash.isFinishing() && login.isFinishing());
        RecyclerView devices = drawer.findViewById(R.id.follow_listview);
        // The list fills only after the backend answers. Without this wait,
        // findViewHolderForAdapterPosition(0) would give null.
        Wait.until(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() > 0);
        print("DrawerMainActivity_ (device list)", drawer.getWindow().getDecorView());
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();

        Activity detail = open(drawer, DetailScopeActivity_.class);
        // The toolbar title is set only once the device has loaded, so an empty title means not
        // ready yet.
        Wait.until(() -> ((TextView) detail.findViewById(R.id.toolbar_title)).getText().length() > 0);
        print("DetailScopeActivity_", detail.getWindow().getDecorView());
        assertEquals("North mast", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
    }

    /** Starts the screen the previous one asked for, after checking it is the expected one. */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Peeking leaves the intent queued for getNextStartedActivity below.
        Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong route fails here, with both class names in the message.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Buttons and edit fields are TextViews too, so their texts are
        // printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in layout order, so the output follows the screen's
            // structure.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
