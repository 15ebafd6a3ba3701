package com.quaralia.jycgt.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quaralia.jycgt.adapter.AutoViewPagerAdapter;

/**
 * A slideshow: a ViewPager whose pages turn by themselves every interval (after the last page comes
 * the first again), with a row of dots at the bottom marking the page shown. Turning stops while the
 * view is off the window and goes on when it is back.
 */
public class AutoViewPager extends FrameLayout implements AutoPlayCallback {

	private final ViewPager mViewPager;
	private final LinearLayout mDots;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AutoViewPagerAdapter mAdapter;
	private int mIntervalTime = 3000;
	private boolean mStarted;

	private final Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			autoPlay();
			mHandler.postDelayed(this, mIntervalTime);
		}
	};

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			showDots();
		}
	};

	public AutoViewPager(Context context) {
		this(context, null);
	}

	public AutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		mDots.setOrientation(LinearLayout.HORIZONTAL);
		mDots.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		lp.bottomMargin = dp(8);
		addView(mDots, lp);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	/**
	 * Time each page stays, in milliseconds.
	 */
	public void setIntervalTime(int intervalTime) {
		mIntervalTime = intervalTime;
	}

	/**
	 * Starts turning the pages; the first turn comes one interval from now.
	 */
	public void start() {
		mStarted = true;
		mHandler.removeCallbacks(mTurn);
		mHandler.postDelayed(mTurn, mIntervalTime);
	}

	public void setPagerAdapter(AutoViewPagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mViewPager.setAdapter(adapter);
		adapter.registerDataSetObserver(mDataObserver);
		showDots();
	}

	/**
	 * Turns to the next page, or back to the first after the last.
	 */
	@Override
	public void autoPlay() {
		if (mAdapter == null || mAdapter.getCount() < 2) {
			return;
		}
		mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mAdapter.getCount(), true);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mStarted) {
			mHandler.removeCallbacks(mTurn);
			mHandler.postDelayed(mTurn, mIntervalTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTurn);
		super.onDetachedFromWindow();
	}

	private void showDots() {
		mDots.removeAllViews();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			mDots.addView(dot, lp);
		}
		markDot(mViewPager.getCurrentItem());
	}

	private void markDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
			d.setStroke(1, Color.argb(0x60, 0, 0, 0));
			mDots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}
}
