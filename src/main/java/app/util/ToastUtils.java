/*
 * Shows short toasts from any thread by posting to the main looper, and tracks at most one toast:
 * each show cancels the previous one before making a new one. Static style fields hold gravity,
 * offset, background and text colour, and applyStyle puts them on the toast before it is shown.
 */
package app.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.AppContextHolder;

public abstract class ToastUtils
{

    private static final Handler mainHandler = new Handler(
        Looper.getMainLooper());

    private static android.widget.Toast toast;

    private static int iconResId = -1;
    private static int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private static int xOffset = 0;
    /**
     * About 64dp above the bottom: at density 2 this is 128.5, which the cast truncates to 128.
     */
    private static int
        yOffset =
        (int) (64 * AppContextHolder.getResources().getDisplayMetrics().density +
            0.5);
    /**
     * Both colour fields start at the value the show path tests against, so by default neither the
     * background tint nor the text colour changes; -1 in backgroundResId likewise means no
     * resource.
     */
    private static int backgroundColor = -0x1000001;
    private static int backgroundResId = -1;
    private static int textColor = -0x1000001;

    private static void showWithDuration(final CharSequence text, int duration)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Cancelling first replaces an earlier toast that is still on screen instead of
                // queuing behind it.
                cancel();
                toast = Toast.makeText(AppContextHolder.getContext(), text, duration);
                // getView can be null, in which case the text colour is not applied; an unset colour
                // keeps the default.
                if (toast.getView() != null && textColor != -0x1000001)
                {
                    TextView tvMessage = toast.getView().findViewById(android.R.id.message);
                    tvMessage.setTextColor(textColor);
                }
                applyStyle();
                toast.show();
            }
        });
    }

    private static void showResWithDuration(final int resId, final int duration)
    {
        // The text is resolved at call time, before posting, so resId must be valid or getText
        // throws.
        showWithDuration(AppContextHolder.getResources()
                                         .getText(resId).toString(), duration);
    }

    private static void applyStyle()
    {
        View toastView = toast.getView();
        // A background resource takes precedence over a background colour; the colour tints the
        // existing background drawable with SRC_IN.
        if (backgroundResId != -1)
        {
            toastView.setBackgroundResource(backgroundResId);
        }
        else if (backgroundColor != -0x1000001)
        {
            Drawable tvDrawable = toastView.getBackground();
            tvDrawable.setColorFilter(new PorterDuffColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN));
        }
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public static void show(final CharSequence text)
    {
        showWithDuration(text, android.widget.Toast.LENGTH_SHORT);
    }

    public static void showText(final String text)
    {
        show(text);
    }

    public static void showRes(final int resId)
    {
        showResWithDuration(resId, android.widget.Toast.LENGTH_SHORT);
    }

    public static void cancel()
    {
        if (toast != null)
        {
            toast.cancel();
            toast = null;
        }
    }
}
