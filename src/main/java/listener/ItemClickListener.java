/*
 * Debounces adapter item clicks across the whole list. One timestamp is shared by every position,
 * so a second tap on any item within 500 ms is dropped.
 */
package listener;

import android.os.SystemClock;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * A list item click listener that ignores a second click within half a second.
 */
public abstract class ItemClickListener implements OnItemClickListener {

    private static final long MIN_INTERVAL = 500;
    /**
     * Starting at -500 lets the very first click through, even when elapsedRealtime is still below
     * 500.
     */
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onItemClicked(adapter, view, position);
        }
    }

    protected abstract void onItemClicked(BaseQuickAdapter adapter, View view, int position);
}
