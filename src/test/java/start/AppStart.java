package start;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbetec.android.modules.splash.SplashIntroActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the stand-in servers, opens the launcher activity under
 * Robolectric and prints the screen it reaches, its activity and the texts that show. Not part of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The stand-in servers, on free ports of this machine. */
    @Rule
    public final testing.Backend backend = new testing.Backend();

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(SplashIntroActivity_.class).setup().get();
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        }
    }

    static void print(String screen, View root) {
        System.out.println("== " + screen);
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
