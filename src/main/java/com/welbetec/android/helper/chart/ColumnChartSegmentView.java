/*
 * Draws one vertical bar for a single value, scaled between a minimum and a maximum, with the
 * value written in white near the bar's base. onMeasure records the view size and derives the bar
 * width, the horizontal center and the drawing bounds. draw then maps the value to a y coordinate
 * and paints the bar and its label. Only setCurrentValue asks for a redraw, so min and max have to
 * be set before it.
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
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welbetec.welbetec.plus.R;

import app.util.Logger;
import app.util.NumberUtils;
import app.util.DensityUtils;

import app.AppContextHolder;

public class ColumnChartSegmentView extends View{
	Logger logger = new Logger(15, "ColumnChartSegmentView");
	
	private Paint barPaint;
	private Paint textPaint;
	
	private float currentValue = 10;
	private float maxValue;
	private float minValue;
	
	private int height;
	private int width;

	private float barWidth = 0;
	private float barWidthRatio = 0.60f;
	private float centerX;

	private float barTop;

	private Rect bounds = new Rect();
	private RectF barRect = new RectF();
	
	private int paddingTop = 0;
	private int paddingBottom = 0;
	private int textSize = DensityUtils.sp2px(13);
	
	public ColumnChartSegmentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ColumnChartSegmentView(Context context, AttributeSet attrs, int default_style) {
		super(context, attrs, default_style);
		initPaints();
	}
	
	private void initPaints() {
		barPaint = new Paint();
		textPaint = new Paint();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		computeLayout();
	}
	
	/**
	 * Returns the y of the bar's top. A value of zero or less gets a fixed 2 px stub. When min
	 * equals max, the bar is half the measured height, which avoids dividing by zero. Otherwise
	 * the height scales linearly: min 0, max 100, a bounds height of 200 and value 25 give 25 *
	 * (200 / 100) = 50, so the top is 50 px above bounds.bottom.
	 */
	private float valueToY(float value) {
		float barHeight = 0;
		if (value <= 0) {
			barHeight = 2;
		}else {
			if(maxValue == minValue)
				barHeight = height / 2;
			else
				barHeight = (value - minValue) * (bounds.height() / (maxValue - minValue));
		}
		
		return bounds.bottom - barHeight;
	}
	
	/**
	 * This needs the measured size, so it runs from onMeasure. With both paddings at zero, the
	 * bounds cover the full view height. centerX comes from integer halving, so a width of 51
	 * gives 25.
	 */
	private void computeLayout() {
		height = getMeasuredHeight();
		width = getMeasuredWidth();
		
		barWidth = computeBarWidth();
		centerX = width / 2;
		
		bounds.set(0, paddingTop, width, height - paddingBottom);
	}
	
	/**
	 * The bar takes barWidthRatio of the view width. A width of 50 gives 30 px, while a width of 3
	 * gives 1.8, which is raised to 2 so a very narrow view still shows a bar.
	 */
	private float computeBarWidth() {
		float scaledWidth = width * barWidthRatio;
		return scaledWidth < 2 ? 2 : scaledWidth;
	}



	/**
	 * Painting happens here after super.draw rather than in onDraw, so the bar lands on top of
	 * whatever the view itself has drawn. The paint settings are applied again on every pass.
	 */
	@Override
	public void draw(Canvas canvas) {
		
		super.draw(canvas);
		
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(AppContextHolder.getColor(R.color.white_alpha30));
		
		barTop = valueToY(currentValue);
		
		barRect.set(centerX - barWidth / 2, barTop, centerX + barWidth / 2, bounds.bottom);
		canvas.drawRect(barRect, barPaint);
		
		drawValueText(canvas);
	}
	
	private void drawValueText(Canvas canvas) {
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.WHITE);
		textPaint.setStrokeWidth(0);
		textPaint.setStyle(Style.FILL);
		textPaint.setTextAlign(Align.CENTER);
		FontMetrics metrics = textPaint.getFontMetrics();
		// The baseline sits twice the font's bottom metric above bounds.bottom, which places the
		// label inside the foot of the bar.
		float y = bounds.bottom - metrics.bottom * 2;
		canvas.drawText(""+ NumberUtils.round(currentValue, 1), centerX, y, textPaint);
	}

	public void setCurrentValue(float currentValue) {
		this.currentValue = currentValue;
		invalidate();
	}

	/**
	 * Unlike setCurrentValue, this does not call invalidate, so a new range only shows on the next
	 * redraw.
	 */
	public void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
