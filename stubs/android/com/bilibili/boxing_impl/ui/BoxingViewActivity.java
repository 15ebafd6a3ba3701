// Stand-in for the image picker library Boxing (com.bilibili.boxing_impl), which no registry serves:
// only the members that the app calls, with a plain screen built in code.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The preview: the pictures of Boxing.EXTRA_SELECTED_MEDIA one at a time (swipe), opening at
 * Boxing.EXTRA_START_POS, with "i/n" above. A path is a file on the device or a URL.
 * In PRE_EDIT mode each picture can be kept or dropped ("已选" / "未选"); "完成" and Back both
 * return RESULT_OK with the kept pictures (in their order) in Boxing.EXTRA_SELECTED_MEDIA, and
 * EXTRA_TYPE_BACK tells which of the two closed the screen. In PREVIEW mode Back just closes it.
 */
public class BoxingViewActivity extends Activity {

	/** Boolean result extra: true when the user left with Back, false with "完成". */
	public static final String EXTRA_TYPE_BACK = "com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back";

	private ArrayList<BaseMedia> medias;
	private final Set<BaseMedia> dropped = new HashSet<BaseMedia>();
	private boolean preEdit;
	private ViewPager pager;
	private TextView title;
	private Button keepButton;
	private Button doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		medias = getIntent().getParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA);
		if (medias == null) {
			medias = new ArrayList<BaseMedia>();
		}
		BoxingConfig config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
		preEdit = config != null && config.getViewMode() == BoxingConfig.ViewMode.PRE_EDIT;
		int start = getIntent().getIntExtra(Boxing.EXTRA_START_POS, 0);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
		bar.setPadding(dp(12), 0, dp(8), 0);
		title = new TextView(this);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (preEdit) {
			keepButton = new Button(this);
			keepButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseMedia m = medias.get(pager.getCurrentItem());
					if (!dropped.remove(m)) {
						dropped.add(m);
					}
					showState();
				}
			});
			bar.addView(keepButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			doneButton = new Button(this);
			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWithKept(false);
				}
			});
			bar.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));

		pager = new ViewPager(this);
		pager.setAdapter(new PicturePager());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showState();
			}
		});
		root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		if (start > 0 && start < medias.size()) {
			pager.setCurrentItem(start, false);
		}
		showState();
	}

	private void showState() {
		int pos = medias.isEmpty() ? 0 : pager.getCurrentItem() + 1;
		title.setText(pos + "/" + medias.size());
		if (preEdit) {
			boolean kept = !medias.isEmpty() && !dropped.contains(medias.get(pager.getCurrentItem()));
			keepButton.setText(kept ? "已选" : "未选");
			keepButton.setEnabled(!medias.isEmpty());
			doneButton.setText("完成(" + (medias.size() - dropped.size()) + ")");
		}
	}

	@Override
	public void onBackPressed() {
		if (preEdit) {
			finishWithKept(true);
		} else {
			super.onBackPressed();
		}
	}

	private void finishWithKept(boolean byBack) {
		ArrayList<BaseMedia> kept = new ArrayList<BaseMedia>();
		for (BaseMedia m : medias) {
			if (!dropped.contains(m)) {
				kept.add(m);
			}
		}
		Intent data = new Intent();
		data.putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, kept);
		data.putExtra(EXTRA_TYPE_BACK, byBack);
		setResult(RESULT_OK, data);
		finish();
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	private class PicturePager extends PagerAdapter {

		@Override
		public int getCount() {
			return medias.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(BoxingViewActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = medias.get(position).getPath();
			if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
				Picasso.with(BoxingViewActivity.this).load(path).into(image);
			} else if (path != null && path.length() > 0) {
				Picasso.with(BoxingViewActivity.this).load(new File(path)).into(image);
			}
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
