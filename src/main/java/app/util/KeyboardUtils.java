/*
 * Hides the soft keyboard attached to a view's window through the system input method service;
 * hide is a shorter alias.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public abstract class KeyboardUtils
{

    public static void hide(final Context activity, final View view)
    {
        hideSoftInput(activity, view);
    }

    public static void hideSoftInput(
        final Context activity,
        final View view)
    {
        InputMethodManager imm = (InputMethodManager) activity
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view is ignored; HIDE_NOT_ALWAYS leaves a keyboard that was shown with
        // SHOW_FORCED on screen.
        if (imm != null && view != null)
        {
            imm.hideSoftInputFromWindow(
                view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
