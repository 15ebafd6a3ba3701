/*
 * A row of five star images that works as a whole-star rating input. The constructor builds the
 * stars and gives each one a click handler that holds its own score. While mClickable is true, a
 * click repaints the row through setStar and then reports that score to the listener. setStar is
 * the only place that picks the images, so tapped and set ratings look the same, but only taps
 * notify.
 */
package com.quaralia.jycgt.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaralia.jycgt.R;

/**
 * 评分星级：一行5颗星。点第n颗星评n分（整星），已评的星亮、其余灰，并通知OnRatingChangeListener；
 * setmClickable(false)后点击不再改变评分。setStar显示给定的分数（整数部分的星亮起），不通知监听者。
 */
public class RatingBar extends LinearLayout {

	private static final int STAR_COUNT = 5;

	/**
	 * stars[i] is the star for score i+1; setStar walks every slot, so the array must be full
	 * before setStar first runs.
	 */
	private final ImageView[] stars = new ImageView[STAR_COUNT];
	private boolean mClickable = true;
	private OnRatingChangeListener onRatingChangeListener;

	public interface OnRatingChangeListener {
		void onRatingChange(float ratingCount);
	}

	public RatingBar(Context context) {
		this(context, null);
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		for (int i = 0; i < STAR_COUNT; i++) {
			// The listener needs a final copy of the score because the loop variable changes; star
			// i scores i+1.
			final int count = i + 1;
			ImageView star = new ImageView(context);
			star.setPadding(padding, padding, padding, padding);
			star.setScaleType(ImageView.ScaleType.FIT_CENTER);
			star.setContentDescription(count + "分");
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickable) {
						setStar(count);
						if (onRatingChangeListener != null) {
							onRatingChangeListener.onRatingChange(count);
						}
					}
				}
			});
			addView(star, new LayoutParams(size, size));
			stars[i] = star;
		}
		// Runs after the loop, when every slot is filled, and starts the bar with all stars grey.
		setStar(0);
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	/**
	 * 是否可以点击评分
	 */
	public void setmClickable(boolean clickable) {
		this.mClickable = clickable;
	}

	/**
	 * 显示分数：前(int)starCount颗星亮
	 */
	public void setStar(float starCount) {
		// The cast drops any fraction: 3.7 lights three stars, 0 or less lights none, and anything
		// from 5 up lights all five.
		int full = (int) starCount;
		for (int i = 0; i < STAR_COUNT; i++) {
			stars[i].setImageResource(i < full ? R.drawable.jy_star_fill : R.drawable.jy_star_empty);
		}
	}
}
