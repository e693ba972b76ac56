/*
 * Hands every scroll position change of this ScrollView to one optional listener, after the
 * framework has processed it.
 */
package com.welbetec.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it scrolls.
 */
public class MultiScrollView extends ScrollView {

    public interface OnSmartScrollChangeListener {
        void onSmartScrollChanged(View view, int oldX, int oldY, int newX, int newY);
    }

    private OnSmartScrollChangeListener smartScrollChangeListener;

    public MultiScrollView(Context context) {
        super(context);
    }

    public MultiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmartScrollChangeListener(OnSmartScrollChangeListener listener) {
        smartScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (smartScrollChangeListener != null) {
            // The argument order differs from the framework's: old position first, then new, so a
            // scroll from y=0 to y=120 reaches the listener as (this, 0, 0, 0, 120).
            smartScrollChangeListener.onSmartScrollChanged(this, oldX, oldY, x, y);
        }
    }
}
