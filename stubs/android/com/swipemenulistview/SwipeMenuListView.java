// Stand-in for the outside library "SwipeMenuListView" (package com.swipemenulistview), which no
// registry serves: only the members that the app calls.
package com.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped to the left to uncover a menu of buttons. The menu of each
 * row is built by the {@link SwipeMenuCreator}; a tap on one of its buttons is reported to the
 * {@link OnMenuItemClickListener} with the row's adapter position and the button's index, and
 * closes the menu. Swiping less than half the menu width, or touching anywhere outside the open
 * menu, closes it again.
 *
 * Each row view of the adapter is wrapped in a frame that holds the row and its menu; the
 * adapter still gets back its own row view as convertView.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private static final int STATE_NONE = 0;
	private static final int STATE_X = 1;
	private static final int STATE_Y = 2;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mTouchState = STATE_NONE;
	/** The gesture only closed an open menu: the rest of it is not passed on. */
	private boolean mSwallow;
	private boolean mTouchWasOpen;
	private boolean mRefreshWasEnabled;
	private SwipeMenuLayout mTouchLayout;
	private SwipeMenuLayout mOpenLayout;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	/**
	 * The pull-to-refresh layout around this list: it is disabled while a row is being swiped
	 * sideways, so that the swipe does not start a refresh, and restored when the finger lifts.
	 */
	public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
		mSwipeRefreshLayout = swipeRefreshLayout;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				mDownY = ev.getY();
				mTouchState = STATE_NONE;
				mSwallow = false;
				mTouchLayout = rowAt(ev.getX(), ev.getY());
				if (mOpenLayout != null && (mOpenLayout != mTouchLayout
						|| ev.getX() < mOpenLayout.getWidth() - mOpenLayout.getMenuWidth())) {
					// A touch outside the open menu only closes it.
					mOpenLayout.setOffset(0);
					mOpenLayout = null;
					mSwallow = true;
					return true;
				}
				mTouchWasOpen = mTouchLayout != null && mTouchLayout == mOpenLayout;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mSwallow) {
					return true;
				}
				float dx = ev.getX() - mDownX;
				float dy = ev.getY() - mDownY;
				if (mTouchState == STATE_NONE) {
					if (Math.abs(dy) > mTouchSlop) {
						mTouchState = STATE_Y;
					} else if (Math.abs(dx) > mTouchSlop && mTouchLayout != null
							&& mTouchLayout.getMenuWidth() > 0 && (dx < 0 || mTouchWasOpen)) {
						mTouchState = STATE_X;
						// The list and the row no longer see this gesture as a tap or a scroll.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
						if (mSwipeRefreshLayout != null) {
							mRefreshWasEnabled = mSwipeRefreshLayout.isEnabled();
							mSwipeRefreshLayout.setEnabled(false);
						}
						if (mOpenLayout != null && mOpenLayout != mTouchLayout) {
							mOpenLayout.setOffset(0);
							mOpenLayout = null;
						}
					}
				}
				if (mTouchState == STATE_X) {
					int start = mTouchWasOpen ? mTouchLayout.getMenuWidth() : 0;
					mTouchLayout.setOffset((int) (start - dx));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mSwallow) {
					mSwallow = false;
					return true;
				}
				if (mTouchState == STATE_X) {
					mTouchState = STATE_NONE;
					if (mTouchLayout.getOffset() * 2 > mTouchLayout.getMenuWidth()) {
						mTouchLayout.setOffset(mTouchLayout.getMenuWidth());
						mOpenLayout = mTouchLayout;
					} else {
						mTouchLayout.setOffset(0);
						if (mOpenLayout == mTouchLayout) {
							mOpenLayout = null;
						}
					}
					if (mSwipeRefreshLayout != null) {
						mSwipeRefreshLayout.setEnabled(mRefreshWasEnabled);
					}
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}

	/**
	 * Wraps the app's adapter: every row comes back inside a {@link SwipeMenuLayout}.
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		MenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			View content;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				if (layout == mOpenLayout) {
					mOpenLayout = null;
				}
				layout.setOffset(0);
				content = mAdapter.getView(position, layout.getContentView(), parent);
				layout.setContentView(content);
			} else {
				content = mAdapter.getView(position, null, parent);
				SwipeMenu menu = new SwipeMenu(getContext());
				if (mMenuCreator != null) {
					mMenuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(getContext(), menu);
				layout.setContentView(content);
			}
			layout.setPosition(position);
			return layout;
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * One row: the app's row view with the menu buttons to its right, outside the row's bounds
	 * until the row is swiped. The offset is how far the row has moved to the left.
	 */
	private class SwipeMenuLayout extends FrameLayout {

		private final SwipeMenu mMenu;
		private final LinearLayout mMenuView;
		private final int mMenuWidth;
		private View mContentView;
		private int mPosition;
		private int mOffset;

		SwipeMenuLayout(Context context, SwipeMenu menu) {
			super(context);
			mMenu = menu;
			mMenuView = new LinearLayout(context);
			mMenuView.setOrientation(LinearLayout.HORIZONTAL);
			int width = 0;
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				mMenuView.addView(createItemView(context, item, i),
						new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
				width += item.getWidth();
			}
			mMenuWidth = width;
			addView(mMenuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, Gravity.RIGHT));
			mMenuView.setTranslationX(mMenuWidth);
		}

		private View createItemView(Context context, SwipeMenuItem item, final int index) {
			LinearLayout itemView = new LinearLayout(context);
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER);
			itemView.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != null) {
				ImageView iv = new ImageView(context);
				iv.setImageDrawable(item.getIcon());
				itemView.addView(iv);
			}
			if (item.getTitle() != null) {
				TextView tv = new TextView(context);
				tv.setText(item.getTitle());
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				tv.setTextColor(item.getTitleColor());
				itemView.addView(tv);
			}
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnMenuItemClickListener != null) {
						mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
					}
					setOffset(0);
					if (mOpenLayout == SwipeMenuLayout.this) {
						mOpenLayout = null;
					}
				}
			});
			return itemView;
		}

		View getContentView() {
			return mContentView;
		}

		void setContentView(View content) {
			if (content == mContentView) {
				return;
			}
			if (mContentView != null) {
				removeView(mContentView);
			}
			mContentView = content;
			addView(content, 0);
		}

		void setPosition(int position) {
			mPosition = position;
		}

		int getMenuWidth() {
			return mMenuWidth;
		}

		int getOffset() {
			return mOffset;
		}

		void setOffset(int offset) {
			mOffset = Math.max(0, Math.min(mMenuWidth, offset));
			if (mContentView != null) {
				mContentView.setTranslationX(-mOffset);
			}
			mMenuView.setTranslationX(mMenuWidth - mOffset);
		}
	}
}
