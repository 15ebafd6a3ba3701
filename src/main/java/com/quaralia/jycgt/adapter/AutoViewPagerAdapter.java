package com.quaralia.jycgt.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaralia.jycgt.R;
import com.quaralia.jycgt.model.JYSlideshowList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the home slideshow, one picture each: a built-in banner by its drawable id (url), or a
 * server banner by its image address (InFoUrl).
 */
public class AutoViewPagerAdapter extends PagerAdapter {

	private final Activity mActivity;
	private final List<JYSlideshowList> mList = new ArrayList<JYSlideshowList>();

	public AutoViewPagerAdapter(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Shows these banners in place of the current ones.
	 */
	public void setDataAndRefresh(List<JYSlideshowList> list) {
		mList.clear();
		if (list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mActivity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundResource(R.color.jy_bg);
		JYSlideshowList item = mList.get(position);
		if (item.url != 0) {
			image.setImageResource(item.url);
		} else if (!TextUtils.isEmpty(item.InFoUrl)) {
			Picasso.with(mActivity).load(item.InFoUrl).into(image);
		}
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * After new data every page is made again.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
