package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnDrawListener;

/**
 * Plain stand-in for MPAndroidChart (not served): a chart over an x axis with a left and a right y axis. A fixed share of the x range
 * shows at a time (all of it unless a maximum visible range is set), starting at the left; a
 * horizontal drag scrolls it, and a fling goes on slowing down by the friction coefficient each
 * frame. The gesture listener hears each step as a translate. Limit lines are drawn across the x
 * axis, labels under it.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    protected boolean mDragEnabled = true;
    protected boolean mDrawGridBackground;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mVisibleXRangeMinimum;
    private float mLowestX;
    private final RectF mOffsets = new RectF();
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mLastTouchX;
    private float mDownX;
    private boolean mDragging;
    private float mDecelerationVelocity;
    private long mDecelerationLastTime;
    private MotionEvent mDecelerationEvent;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float dp = context.getResources().getDisplayMetrics().density;
        // Fixed 15 dp margins on every side; the library sizes its offsets to fit the axis labels
        // and legend unless setViewPortOffsets is called.
        mOffsets.set(15 * dp, 15 * dp, 15 * dp, 15 * dp);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** The stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored in this stub; in the library a double tap zooms in while this is enabled.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Entries are not drawn in by hand on the stand-in, so the listener is never called. */
    public void setOnDrawListener(OnDrawListener listener) {
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsets.set(left, top, right, bottom);
        updateContentRect();
    }

    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
        scrollToX(mLowestX);
    }

    public void setVisibleXRangeMinimum(float range) {
        mVisibleXRangeMinimum = range;
        scrollToX(mLowestX);
    }

    /** The width of x shown at once: the visible maximum, but never more than the whole axis. */
    public float getVisibleXRange() {
        float axisRange = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float range = Math.min(axisRange, mVisibleXRangeMaximum);
        if (range <= 0f) {
            range = Math.max(1f, mVisibleXRangeMinimum);
        }
        return range;
    }

    public float getLowestVisibleX() {
        return Math.max(mXAxis.mAxisMinimum, mLowestX);
    }

    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, mLowestX + getVisibleXRange());
    }

    /** Scrolls so that x is the left edge, within the axis. */
    protected abstract void calcMinMax();

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        scrollToX(mXAxis.mAxisMinimum);
    }

    private void scrollToX(float x) {
        float max = mXAxis.mAxisMaximum - getVisibleXRange();
        mLowestX = Math.max(mXAxis.mAxisMinimum, Math.min(Math.max(mXAxis.mAxisMinimum, max), x));
        mViewPortHandler.setWindowX(mLowestX, getVisibleXRange());
    }

    private void updateContentRect() {
        mViewPortHandler.setContent(mOffsets.left, mOffsets.top, getWidth() - mOffsets.right, getHeight() - mOffsets.bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateContentRect();
    }

    /**
     * Handles only horizontal drags, flings and single taps: there is no pinch zoom, and a tap
     * highlights nothing, unlike the library.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDecelerationVelocity = 0f;
                mDownX = mLastTouchX = event.getX();
                mDragging = false;
                mChartTouchListener.setLastGesture(ChartGesture.NONE);
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, ChartGesture.NONE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mChartTouchListener.setLastGesture(ChartGesture.DRAG);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging && mDragEnabled) {
                    performDrag(event, event.getX() - mLastTouchX);
                }
                mLastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging && mDragEnabled && mDragDecelerationEnabled) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    mDecelerationVelocity = mVelocityTracker.getXVelocity();
                    mDecelerationLastTime = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
                    mDecelerationEvent = MotionEvent.obtain(event);
                    postOnAnimation(this::decelerate);
                } else if (!mDragging && mGestureListener != null) {
                    mChartTouchListener.setLastGesture(ChartGesture.SINGLE_TAP);
                    mGestureListener.onChartSingleTapped(event);
                }
                endGesture(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endGesture(event);
                return true;
            default:
                return true;
        }
    }

    private void endGesture(MotionEvent event) {
        if (mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mChartTouchListener.getLastGesture());
        }
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    private void decelerate() {
        if (Math.abs(mDecelerationVelocity) < 0.01f || mData == null) {
            mDecelerationVelocity = 0f;
            return;
        }
        long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        mDecelerationVelocity *= mDragDecelerationFrictionCoef;
        float distance = mDecelerationVelocity * (now - mDecelerationLastTime) / 1000f;
        mDecelerationLastTime = now;
        performDrag(mDecelerationEvent, distance);
        postOnAnimation(this::decelerate);
    }

    /** Moves the content by dX pixels: the window goes the other way. */
    private void performDrag(MotionEvent event, float dX) {
        float width = Math.max(1f, mViewPortHandler.getContentRect().width());
        scrollToX(mLowestX - dX / width * getVisibleXRange());
        if (mGestureListener != null) {
            mGestureListener.onChartTranslate(event, dX, 0f);
        }
        invalidate();
    }

    /**
     * Draws no y-axis labels, axis lines or grid lines, all of which the library draws by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            super.onDraw(canvas);
            return;
        }
        updateContentRect();
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mViewPortHandler.setRangeY(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mAxisPaint.setStyle(Paint.Style.FILL);
            mAxisPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mAxisPaint);
        }
        canvas.save();
        canvas.clipRect(content);
        if (mXAxis.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
        }
        if (!mXAxis.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas);
        }
        canvas.restore();
        drawXLabels(canvas);
    }

    /**
     * Only the line is drawn here; the library also draws each limit line's label.
     */
    private void drawLimitLines(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        mAxisPaint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : mXAxis.getLimitLines()) {
            mAxisPaint.setColor(line.getLineColor());
            mAxisPaint.setStrokeWidth(line.getLineWidth());
            float x = mViewPortHandler.xPixel(line.getLimit());
            canvas.drawLine(x, content.top, x, content.bottom, mAxisPaint);
        }
    }

    /** About six labels across the window, on whole steps of the granularity. */
    private void drawXLabels(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        mAxisPaint.setStyle(Paint.Style.FILL);
        mAxisPaint.setColor(mXAxis.getTextColor());
        mAxisPaint.setTextSize(mXAxis.getTextSize() * density);
        mAxisPaint.setTextAlign(Paint.Align.CENTER);
        float granularity = Math.max(1e-3f, mXAxis.getGranularity());
        float step = granularity * Math.max(1, (int) Math.ceil(getVisibleXRange() / granularity / 6f));
        float y = mViewPortHandler.getContentRect().bottom + mAxisPaint.getTextSize();
        for (float x = (float) Math.ceil(getLowestVisibleX() / step) * step; x <= getHighestVisibleX(); x += step) {
            canvas.drawText(mXAxis.label(x), mViewPortHandler.xPixel(x), y, mAxisPaint);
        }
    }
}
