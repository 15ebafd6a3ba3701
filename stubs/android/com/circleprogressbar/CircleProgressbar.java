// Stand-in for the outside library "CircleProgressbar" (com.circleprogressbar), which no
// registry serves: only the members that the app calls.
package com.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress: a ring in the normal border colour, the finished part of it (clockwise
 * from the top) in the finished border colour, and the percent written in the middle.
 */
public class CircleProgressbar extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int normalBorderColor = Color.LTGRAY;
	private int finishedBorderColor = Color.BLUE;
	private int percent = 0;

	public CircleProgressbar(Context context) {
		this(context, null);
	}

	public CircleProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Percent finished, 0 to 100. */
	public void setPercent(int percent) {
		this.percent = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	public void setNormalBorderColor(int color) {
		normalBorderColor = color;
		invalidate();
	}

	public void setFinishedBorderColor(int color) {
		finishedBorderColor = color;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 12;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = size / 2 - stroke / 2;
		oval.set(cx - r, cy - r, cx + r, cy + r);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(normalBorderColor);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		ringPaint.setColor(finishedBorderColor);
		canvas.drawArc(oval, -90, percent * 3.6f, false, ringPaint);
		textPaint.setColor(finishedBorderColor);
		textPaint.setTextSize(size / 4);
		canvas.drawText(percent + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
