// Stand-in for the image picker library Boxing (com.bilibili.boxing_impl), which no registry serves:
// only the members that the app calls, with a plain screen built in code.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The picker: a grid of the pictures on the device (the Pictures and DCIM folders of the shared
 * storage, newest first). A tap chooses or unchooses a picture, up to the configuration's limit;
 * "完成" returns RESULT_OK with the chosen pictures as ImageMedia in Boxing.EXTRA_SELECTED_MEDIA.
 * Back returns RESULT_CANCELED.
 */
public class BoxingActivity extends Activity {

	private static final String[] IMAGE_SUFFIXES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

	private final List<File> pictures = new ArrayList<File>();
	private final List<File> chosen = new ArrayList<File>();
	private int maxCount = BoxingConfig.DEFAULT_SELECTED_COUNT;
	private Button doneButton;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the maximum count is read from the configuration. Its other settings have no effect
		// on this screen, and without a configuration the limit stays at
		// BoxingConfig.DEFAULT_SELECTED_COUNT.
		BoxingConfig config = (BoxingConfig) getIntent().getSerializableExtra(Boxing.EXTRA_CONFIG);
		if (config != null) {
			maxCount = config.getMaxCount();
		}
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		Collections.sort(pictures, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
		bar.setPadding(dp(12), 0, dp(8), 0);
		TextView title = new TextView(this);
		title.setText("选择图片");
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		doneButton = new Button(this);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithChosen();
			}
		});
		bar.addView(doneButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));

		if (pictures.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("没有图片");
			empty.setGravity(Gravity.CENTER);
			empty.setTextColor(Color.GRAY);
			root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			GridView grid = new GridView(this);
			grid.setNumColumns(3);
			grid.setHorizontalSpacing(dp(2));
			grid.setVerticalSpacing(dp(2));
			adapter = new PictureAdapter();
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					toggle(pictures.get(position));
				}
			});
			root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(root);
		showCount();
	}

	/**
	 * This stub finds pictures by walking the shared Pictures and DCIM folders and their
	 * subfolders and matching file-name suffixes, unlike Boxing, which reads them from the media
	 * store. Pictures in other folders, or with other suffixes, are not shown.
	 */
	private void collect(File dir) {
		File[] files = dir != null ? dir.listFiles() : null;
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f);
			} else if (isPicture(f)) {
				pictures.add(f);
			}
		}
	}

	private static boolean isPicture(File f) {
		String name = f.getName().toLowerCase(Locale.US);
		for (String s : IMAGE_SUFFIXES) {
			if (name.endsWith(s)) {
				return true;
			}
		}
		return false;
	}

	private void toggle(File picture) {
		if (chosen.contains(picture)) {
			chosen.remove(picture);
		} else if (chosen.size() >= maxCount) {
			Toast.makeText(this, "最多只能选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
			return;
		} else {
			chosen.add(picture);
		}
		adapter.notifyDataSetChanged();
		showCount();
	}

	private void showCount() {
		doneButton.setText("完成(" + chosen.size() + "/" + maxCount + ")");
		doneButton.setEnabled(!chosen.isEmpty());
	}

	private void finishWithChosen() {
		ArrayList<BaseMedia> result = new ArrayList<BaseMedia>();
		for (File f : chosen) {
			result.add(new ImageMedia(f));
		}
		Intent data = new Intent();
		data.putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, result);
		setResult(RESULT_OK, data);
		finish();
	}

	private int dp(int v) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	/** One tile per picture; a chosen tile shows its order number in the corner. */
	private class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout tile = (FrameLayout) convertView;
			if (tile == null) {
				tile = new FrameLayout(BoxingActivity.this);
				int size = parent.getWidth() > 0 ? (parent.getWidth() - dp(4)) / 3 : dp(110);
				tile.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				ImageView image = new ImageView(BoxingActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
				tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				TextView mark = new TextView(BoxingActivity.this);
				mark.setGravity(Gravity.CENTER);
				mark.setTextColor(Color.WHITE);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT);
				lp.setMargins(0, dp(4), dp(4), 0);
				tile.addView(mark, lp);
			}
			File picture = pictures.get(position);
			ImageView image = (ImageView) tile.getChildAt(0);
			Picasso.with(BoxingActivity.this).load(picture).resize(dp(110), dp(110)).centerCrop().into(image);
			TextView mark = (TextView) tile.getChildAt(1);
			int order = chosen.indexOf(picture);
			if (order >= 0) {
				mark.setText(String.valueOf(order + 1));
				mark.setBackgroundColor(Color.rgb(0x1E, 0x7C, 0xD6));
			} else {
				mark.setText("");
				mark.setBackgroundColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
			}
			return tile;
		}
	}
}
