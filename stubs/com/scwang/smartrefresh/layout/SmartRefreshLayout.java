package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; no registry serves it):
 * the members the app calls. It holds one content view (a list). Pulling the content down from its
 * top past a threshold starts a refresh, pulling it up from its end starts a load-more (not once
 * "no more data" is set); with auto load-more on, scrolling the list to its end starts one too.
 * Each calls its listener and lasts until its finish call, with a spinner at the top or the bottom.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private final int triggerDistance;
    private final ProgressBar indicator;
    private View content;

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int state = IDLE;
    private float downY;
    // 1 while the content is pulled down, -1 while it is pulled up, else 0
    private int pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (content != null) {
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    if (enableAutoLoadMore && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * The listener is only stored: the library's setter also turns load-more on unless it was set
     * by hand, so here load-more stays off until setEnableLoadMore(true) is called.
     */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * Starts a refresh after the delay (once the view is attached), as if the user had pulled.
     */
    @Override
    public boolean autoRefresh(int delayed) {
        if (state != IDLE || !enableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * The success flag is ignored and the spinner hides at once, where the library's header can
     * show the outcome and closes with an animation.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING) {
            setIdle();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /**
     * The success flag is ignored here as well; the bottom spinner just hides.
     */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state == LOADING) {
            setIdle();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            detectPull(ev.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0) {
                    detectPull(dy);
                }
                if (content != null) {
                    content.setTranslationY(pullOffset(dy));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float offset = pullOffset(dy);
                int pulled = pulling;
                pulling = 0;
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (pulled == 1 && offset >= triggerDistance) {
                    startRefresh();
                } else if (pulled == -1 && -offset >= triggerDistance) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void detectPull(float dy) {
        if (state != IDLE || content == null) {
            return;
        }
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            pulling = 1;
        } else if (dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
            pulling = -1;
        }
    }

    // The content follows the finger at half speed, only in the direction of the pull.
    private float pullOffset(float dy) {
        if (pulling == 1) {
            return Math.max(0, dy / 2);
        }
        if (pulling == -1) {
            return Math.min(0, dy / 2);
        }
        return 0;
    }

    private void startRefresh() {
        if (state != IDLE || !enableRefresh) {
            return;
        }
        state = REFRESHING;
        showIndicator(Gravity.TOP);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (state != IDLE || !enableLoadMore || noMoreData) {
            return;
        }
        state = LOADING;
        showIndicator(Gravity.BOTTOM);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void showIndicator(int verticalGravity) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = verticalGravity | Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(params);
        indicator.setVisibility(VISIBLE);
    }

    private void setIdle() {
        state = IDLE;
        indicator.setVisibility(GONE);
    }
}
