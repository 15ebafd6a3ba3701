/*
 * Full-screen swipe viewer for the image paths held in the shared list IMChatAction.galleryImages,
 * starting at the index passed as extra "ID". The screen size is read first because decodeImage
 * uses it to pick a sample size. GalleryAdapter then builds one ImageView per page from that list.
 * The title shows position/total and is updated on every page change. The list is read live by
 * both the adapter and the title, so it must be filled before this screen opens.
 */
package com.quaralia.mobileim.actys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaralia.frame.R;
import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 聊天图片预览：翻看IMChatAction.galleryImages，从extra "ID"的图片开始
 */
public class IMGalleryPreviewActivity extends MOABaseActivity {

	private ViewPager pager;
	/**
	 * Screen size in pixels, filled in onCreate before the pager starts asking decodeImage for
	 * pages.
	 */
	private Point p;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.im_gallerypreview_activity);

		p = new Point();
		getWindowManager().getDefaultDisplay().getSize(p);

		pager = (ViewPager) findViewById(R.id.im_gallery_vp);
		pager.setAdapter(new GalleryAdapter());
		pager.setPageMargin(10);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// A missing extra gives 0, so the viewer opens on the first image.
		int location = getIntent().getIntExtra("ID", 0);
		pager.setCurrentItem(location);
		// The title is also set directly because the listener does not fire when the starting page
		// is already the current one, such as index 0.
		showIndex(location);
	}

	// 标题显示 当前序号/总数
	private void showIndex(int position) {
		getNbBar().setNBTitle((position + 1) + "/" + IMChatAction.galleryImages.size());
	}

	/**
	 * 按屏幕大小缩小读取图片
	 */
	private Bitmap decodeImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size and builds no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while the image scaled by the next step would still be at least as
		// large as the screen. For a 4000x3000 image on a 1080x1920 screen, 2000 >= 1080 raises it
		// to 2, then 1000 and 750 are both below the screen, so it stays 2 and the decoded image
		// is 2000x1500. An unknown (zero) screen size keeps a sample of 1.
		while (p.x > 0 && p.y > 0 && (options.outWidth / (sample * 2) >= p.x || options.outHeight / (sample * 2) >= p.y)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * getCount reads the list size on every call, so a change to galleryImages while the pager is
	 * shown needs notifyDataSetChanged.
	 */
	class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return IMChatAction.galleryImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches only
			// its own view.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView img = new ImageView(getContext());
			img.setBackgroundColor(0xff000000);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The image is decoded on the UI thread as each page is created, including the
			// neighbouring pages the pager builds ahead of time.
			img.setImageBitmap(decodeImage(IMChatAction.galleryImages.get(position)));
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}
	}
}
