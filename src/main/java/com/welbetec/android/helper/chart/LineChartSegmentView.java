/*
 * Draws one segment of a line chart: a dot for the current value, that value as text above it, and
 * two half-lines reaching the left and right edges of the view. Each edge end sits at the value
 * midway between the current value and the previous or next one. Segments placed side by side with
 * the same range and height therefore meet at the same y and read as one polyline. onMeasure fixes
 * the size and bounds; draw computes the dot's y, then paints the lines, dot and text in that
 * order with one shared Paint.
 */
package com.welbetec.android.helper.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.util.Logger;
import app.util.DensityUtils;

public class LineChartSegmentView extends View {
	Logger logger = new Logger(15, "LineChartSegmentView");
	/**
	 * Each flag controls one half-line, and both default to drawn.
	 */
	private boolean drawLeftLine = true;
	private boolean drawRightLine = true;
	
	private float currentValue = 10;
	private float lastValue = 10;
	private float nextValue = 10;
	private float maxValue;
	private float minValue;
	
	private int height;
	private int width;
	
	private float centerX;
	private float currentY;

	private Paint linePaint;
	private Rect bounds = new Rect();
	private int paddingTop;
	private int paddingBottom;
	private int textSize = DensityUtils.sp2px(15);
	private int lineStrokeWidth = DensityUtils.dp2px(2);
	private int dotStrokeWidth = DensityUtils.dp2px(1);
	private int dotRadius = DensityUtils.dp2px(5);

	public LineChartSegmentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LineChartSegmentView(Context context, AttributeSet attrs, int default_style) {
		super(context, attrs, default_style);
		
		// These are fixed raw pixel paddings, not scaled by density. They keep plotted points away
		// from the view's edges, and the larger top margin leaves space for the label drawn above
		// the dot.
		this.paddingTop = 90;
		this.paddingBottom = 30;
		
		initPaint();
	}
	
	private void initPaint() {
		linePaint = new Paint();
	}

	/**
	 * When min equals max, every point sits one third of the measured height above bounds.bottom,
	 * which avoids dividing by zero. Otherwise the mapping is linear and not clamped, so values
	 * outside the min-to-max range land outside the bounds.
	 */
	private float valueToY(float value) {
		float heightAboveBottom;
		if(maxValue == minValue){
			heightAboveBottom = height/3;
		}else{
			heightAboveBottom = (value - minValue) * (bounds.height() / (maxValue - minValue));
		}
		
		return bounds.bottom - heightAboveBottom;
	}
	
	private void drawLines(Canvas canvas) {
		
		linePaint.setPathEffect(null);
		linePaint.setStyle(Style.FILL);
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(lineStrokeWidth);
		linePaint.setAntiAlias(true);

		// The left end uses the midpoint with lastValue: a current value of 40 and a last value of
		// 20 give 40 - (40 - 20) / 2 = 30.
		if (drawLeftLine) {
			canvas.drawLine(0, valueToY(currentValue - (currentValue - lastValue) / 2), centerX, currentY, linePaint);
		}
		
		// The right end mirrors the left: a current value of 20 and a next value of 40 give 20 -
		// (20 - 40) / 2 = 30. That is the same value the following segment computes for its left
		// end, so the two lines join.
		if (drawRightLine) {
			canvas.drawLine(centerX, currentY, width, valueToY(currentValue - (currentValue - nextValue) / 2), linePaint);
	    }
	}
	
	/**
	 * Anti-aliasing is not set here; it stays on in the shared Paint from drawLines, which runs
	 * first.
	 */
	private void drawDot(Canvas canvas) {
		linePaint.setColor(Color.WHITE);
		linePaint.setPathEffect(null);
		linePaint.setStrokeWidth(dotStrokeWidth);
		linePaint.setStyle(Style.FILL);
		canvas.drawCircle(centerX, currentY, dotRadius, linePaint);
	}
	
	private void drawValueText(Canvas canvas) {
		linePaint.setTextSize(textSize);
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(0);
		linePaint.setStyle(Style.FILL);
		linePaint.setTextAlign(Align.CENTER);
		FontMetrics metrics = linePaint.getFontMetrics();
		// The baseline is four font-bottom metrics above the dot's center, which keeps the label
		// clear of the dot. The value is printed with Java's default float formatting, with no
		// rounding.
		float y = currentY - metrics.bottom * 4;
		canvas.drawText(""+ currentValue, centerX, y, linePaint);
	}
	
	private void computeLayout() {
		height = getMeasuredHeight();
		width = getMeasuredWidth();
		bounds.set(0, paddingTop, width, height - paddingBottom);
		
		centerX = width / 2;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// This is computed before the three painters run because the lines, the dot and the text
		// all read currentY.
		currentY = valueToY(currentValue);
		
		drawLines(canvas);
		drawDot(canvas);
		drawValueText(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		computeLayout();
	}

	/**
	 * Only this setter calls invalidate. The range, the neighbour values and the line flags should
	 * be set before it so that the redraw uses them.
	 */
	public void setCurrentValue(float currentValue) {
		this.currentValue = currentValue;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void setDrawLeftLine(boolean drawLeftLine) {
		this.drawLeftLine = drawLeftLine;
	}

	public void setDrawRightLine(boolean drawRightLine) {
		this.drawRightLine = drawRightLine;
	}

	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}
	
	public void setNextValue(float nextValue) {
		this.nextValue = nextValue;
	}

	public void setLastValue(float lastValue) {
		this.lastValue = lastValue;
	}

}
