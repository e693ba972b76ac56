/*
 * Paints a rounded, slightly translucent white bubble with a downward arrow behind its own text.
 * Sizes are fixed in dp when the view is built; the arrow's x is set from outside and clamped when
 * drawn.
 */
package com.welbetec.android.ui.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text in a rounded bubble with an arrow under it; the arrow sits at a given distance from the
 * bubble's left edge.
 */
public class BubbleTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();
    private final float arrowHeight;
    private final float arrowHalfWidth;
    private final float radius;
    private float arrowPosition;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowHeight = 6 * density;
        arrowHalfWidth = 6 * density;
        radius = 4 * density;
        paint.setColor(Color.argb(0xE6, 0xFF, 0xFF, 0xFF));
        // The extra bottom padding reserves room for the arrow, so the text is laid out only in
        // the body above it.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrowHeight);
    }

    /**
     * The arrow's distance in pixels from the bubble's left edge.
     */
    public void setArrowPosition(float position) {
        arrowPosition = position;
        invalidate();
    }

    public float getArrowPosition() {
        return arrowPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - arrowHeight;
        body.set(0, 0, getWidth(), bottom);
        // Keeps the whole arrow base inside the view: at density 2 the half width is 12 px, so on
        // a 200 px wide view a position of 5 draws at 12 and a position of 250 draws at 188.
        float x = Math.max(arrowHalfWidth, Math.min(getWidth() - arrowHalfWidth, arrowPosition));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        path.moveTo(x - arrowHalfWidth, bottom);
        path.lineTo(x, getHeight());
        path.lineTo(x + arrowHalfWidth, bottom);
        path.close();
        canvas.drawPath(path, paint);
        // Called after the path is drawn so the text sits on top of the bubble.
        super.onDraw(canvas);
    }
}
