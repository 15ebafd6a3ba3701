/*
 * Full-screen pager over the images in the shared static list SelectPhotosAction.tempSelectBitmap,
 * with an "n/total" counter and an operation button. The button opens an action sheet whose "删除"
 * item removes the current image from that list and whose "完成" item calls
 * SelectPhotosAction.finishActys. On create the activity adds itself to
 * SelectPhotosAction.activityList. The field location tracks the page on show: it comes from the
 * "ID" intent extra, the page listener updates it, and it serves both the counter and the index to
 * delete.
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaralia.custom.ActionSheet;
import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.selectphotos.action.SelectPhotosAction;
import com.selectphotos.component.PhotoView;
import com.selectphotos.component.ViewPagerFixed;
import com.selectphotos.model.ImageItem;
import com.squareup.picasso.Picasso;

/**
 * 图片预览浏览
 */
public class FrmGalleryPreviewActivity extends MOABaseActivity implements ActionSheet.MenuItemClickListener, View.OnClickListener {
	private ViewPagerFixed pager;
	/**
	 * Sized once in initData from the list size at that moment; instantiateItem stores each page
	 * view at its position, and onDestroy walks the array.
	 */
	private PhotoView[] views;
	private MyPageAdapter adapter;
	private ImageButton ib_operation;
	private TextView tv_count;
	private int location = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		SelectPhotosAction.activityList.add(this);
		// initView has to run first, because showPageCount writes to tv_count and initData sets an
		// adapter on pager, and both views are looked up there.
		initView();
		showPageCount();
		initData();
	}

	public void initView() {
		setLayout(R.layout.frm_selectphotos_gallery);
		getNbBar().hide();
		tv_count = (TextView) findViewById(R.id.tv_count);
		pager = (ViewPagerFixed) findViewById(R.id.gallery01);
		ib_operation = (ImageButton) findViewById(R.id.ib_operation);
		pager.addOnPageChangeListener(pageChangeListener);
		ib_operation.setOnClickListener(this);
	}

	public void initData() {
		location = getIntent().getIntExtra("ID", 0);
		views = new PhotoView[SelectPhotosAction.tempSelectBitmap.size()];
		adapter = new MyPageAdapter();
		pager.setAdapter(adapter);
		pager.setPageMargin(10);
		pager.setCurrentItem(location);
	}

	/**
	 * 隐藏操作按钮
	 */
	public void hideOperationBtn() {
		ib_operation.setVisibility(View.GONE);
	}

	/**
	 * 删除图片监听器。
	 */
	public void galleryDeleteListener() {
		// With one image left, deleting empties the list, sends the
		// "showAllPhoto.broadcast.action" broadcast and closes the screen rather than showing an
		// empty pager.
		if (SelectPhotosAction.tempSelectBitmap.size() == 1) {
			SelectPhotosAction.tempSelectBitmap.clear();
			Intent intent = new Intent("showAllPhoto.broadcast.action");
			sendBroadcast(intent);

			finish();
		} else {
			// Removes the image at the current index; because the adapter returns POSITION_NONE,
			// notifyDataSetChanged makes the pager rebuild every page. For example, deleting at
			// location 1 of three images leaves two, the next image moves into index 1, and the
			// counter reads "2/2".
			SelectPhotosAction.tempSelectBitmap.remove(location);
			pager.removeAllViews();
			adapter.notifyDataSetChanged();
			showPageCount();
		}
	}

	/**
	 * 设置当前滑动下标
	 */
	public void showPageCount() {
		// On an empty list the counter text is left as it was.
		if (SelectPhotosAction.tempSelectBitmap.size() > 0) {
			tv_count.setText((location + 1) + "/" + SelectPhotosAction.tempSelectBitmap.size());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (PhotoView view : views) {
			// Only views tagged 1 have their bitmap recycled, and instantiateItem tags every view
			// it creates with 0.
			if (view != null && (int) view.getTag() == 1) {
				Drawable drawable = view.getDrawable();

				if (drawable != null && drawable instanceof BitmapDrawable) {
					BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
					Bitmap bitmap = bitmapDrawable.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}
		pager.removeAllViews();
		pager = null;
		views = null;
	}

	// 页面切换监听器
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int position) {
			location = position;
			showPageCount();
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	public void onItemClick(int itemPosition) {
		switch (itemPosition) {
		// Positions follow the order passed to addItems: 0 is "删除", 1 is "完成".
		case 0:
			galleryDeleteListener();
			break;
		case 1:
			SelectPhotosAction.finishActys();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ib_operation) {
			ActionSheet menuView = new ActionSheet(getActivity());
			menuView.setCancelButtonTitle("取消");
			menuView.addItems("删除", "完成");
			menuView.setItemClickListener(this);
			menuView.setCancelableOnTouchMenuOutside(true);
			menuView.showMenu();
		}
	}

	class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return SelectPhotosAction.tempSelectBitmap.size();
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Screen size is read once in the constructor, and every page is laid out at that full
		 * width and height.
		 */
		private Point p;

		public MyPageAdapter() {
			Display display = getWindowManager().getDefaultDisplay();
			p = new Point();
			display.getSize(p);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			PhotoView img = new PhotoView(getContext());
			img.setBackgroundColor(0xff000000);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(p.x, p.y);
			img.setLayoutParams(lp);
			img.setTag(0);
			views[position] = img;

			ImageItem item = SelectPhotosAction.tempSelectBitmap.get(position);
			String uri = item.imagePath;
			// Types 1, 2 and 3 prefix the path with the file, drawable or assets scheme; any other
			// type loads imagePath exactly as stored.
			switch (item.type) {
			case 1:
				uri = "file://" + uri;
				break;
			case 2:
				uri = "drawable://" + uri;
				break;
			case 3:
				uri = "assets://" + uri;
				break;
			default:
				break;
			}
			Picasso.with(getContext()).load(uri).into(img);

			container.addView(img, 0);
			return img;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}
}
