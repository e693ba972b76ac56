/*
 * Runs the shared dialogs and fragment commits on a Robolectric activity. The first test drives
 * each dialog through its buttons and collects the callbacks in one list, so the final check
 * covers both the values and the order they arrived in. It then shows several dialogs at once and
 * checks that destroying the activity closes them all. The second test checks that a fragment
 * committed again under a tag that was popped off the back stack becomes the one shown.
 */
package app.dialog;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.welbetec.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.base.AppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogKitTest {

    /**
     * An empty subclass gives Robolectric a concrete activity type to build.
     */
    public static class Host extends AppActivity {
    }

    @Test
    public void dialogsGiveTheirCallersTheChoiceAndCloseWithTheirActivity() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        List<String> results = new ArrayList<>();

        AlertDialog alert = new AlertDialog(host);
        alert.setConfirmListener(result -> results.add("alert"));
        alert.show();
        alert.findViewById(R.id.core_dialog_confirm).performClick();
        assertFalse(alert.isShowing());

        ConfirmDialog confirm = new ConfirmDialog(host);
        // Passing an empty label still registers the cancel callback, which later adds
        // "cancelled".
        confirm.setCancelButton("", result -> results.add("cancelled"));
        confirm.setConfirmListener(result -> results.add("confirmed"));
        confirm.show();
        // A back press must leave this dialog open, so only the cancel button can close it.
        confirm.onBackPressed();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.core_dialog_cancel).performClick();

        InputDialog input = new InputDialog(host);
        input.setConfirmListener(results::add);
        input.show();
        ((EditText) input.findViewById(R.id.core_dialog_input)).setText("North mast");
        input.findViewById(R.id.core_dialog_confirm).performClick();

        MenuDialog menu = new MenuDialog(host);
        menu.setItems(new CharSequence[]{"Wi-Fi", "4G", "Ethernet"});
        menu.setItemListener((item, index) -> results.add(item + "@" + index));
        menu.show();
        ListView list = menu.findViewById(R.id.core_dialog_menulist);
        // Running the main looper lets the ListView lay out its rows; without it getChildAt(1)
        // would have no view to click.
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(menu.isShowing());

        // One entry per dialog, in click order: the alert, the cancel button, the typed text, then
        // the second menu item with its index 1.
        assertEquals(List.of("alert", "cancelled", "North mast", "4G@1"), results);

        ProgressDialog progress = new ProgressDialog(host);
        progress.show();
        progress.setProgress(40);
        assertEquals(40, ((ProgressBar) progress.findViewById(R.id.progress_horizontal)).getProgress());
        host.showLoadingWithMessage("Saving");
        PrivacyDialog privacy = new PrivacyDialog(host);
        privacy.show();

        // Destroying the activity must close every dialog shown on it, including the progress,
        // loading and privacy dialogs still open here.
        controller.destroy();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aFragmentCommittedAgainAfterBackIsShown() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.commitFragment(android.R.id.content, new Fragment(), "A", true);
        host.commitFragment(android.R.id.content, new Fragment(), "B", true);
        // Runs the queued commits now, so the pop below has a back stack entry to remove.
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().popBackStackImmediate();
        Fragment again = new Fragment();
        // Reuses tag B after B was popped; the check below expects this new instance, not an
        // earlier fragment with that tag.
        host.commitFragment(android.R.id.content, again, "B", true);
        host.getSupportFragmentManager().executePendingTransactions();
        assertSame(again, host.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
