// Stand-in for the outside library "filechoose" (com.filechoose), which no registry serves: only
// the members that the app calls.
package com.filechoose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lets the user browse the file system from external storage down and pick a file. Tapping a
 * folder opens it, ".." goes up, tapping a file ends with RESULT_OK and the file's absolute path
 * in the extra {@link #EXTRA_PATH}. Back in a sub folder goes up; Back at the start folder (or
 * the bar's "返回") ends with RESULT_CANCELED.
 */
public class FileChooseActivity extends Activity {

	public static final String EXTRA_PATH = "path";
	private static final String EXTRA_TOPBAR_IMAGE = "topbarImage";
	private static final String EXTRA_TOPBAR_FILTER_COLOR = "topbarFilterColor";

	private File rootDir;
	private File currentDir;
	private final List<File> entries = new ArrayList<File>();
	private ArrayAdapter<String> adapter;
	private TextView tvPath;

	/**
	 * Starts the chooser for a result. The top bar's background is the drawable resource
	 * topbarImage (a plain blue if 0), and its text takes the colour topbarFilterColor.
	 */
	public static void goFileChooseActivity(Activity activity, int requestCode, int topbarImage,
											int topbarFilterColor) {
		Intent intent = new Intent(activity, FileChooseActivity.class);
		intent.putExtra(EXTRA_TOPBAR_IMAGE, topbarImage);
		intent.putExtra(EXTRA_TOPBAR_FILTER_COLOR, topbarFilterColor);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		float d = getResources().getDisplayMetrics().density;
		int pad = (int) (12 * d);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout topbar = new LinearLayout(this);
		topbar.setOrientation(LinearLayout.HORIZONTAL);
		topbar.setGravity(Gravity.CENTER_VERTICAL);
		topbar.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
		int topbarImage = getIntent().getIntExtra(EXTRA_TOPBAR_IMAGE, 0);
		int filterColor = getIntent().getIntExtra(EXTRA_TOPBAR_FILTER_COLOR, Color.WHITE);
		if (topbarImage != 0) {
			topbar.setBackgroundResource(topbarImage);
		}
		TextView tvBack = new TextView(this);
		tvBack.setText("返回");
		tvBack.setTextColor(filterColor);
		tvBack.setTextSize(16);
		tvBack.setPadding(pad, pad, pad, pad);
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		topbar.addView(tvBack);
		TextView tvTitle = new TextView(this);
		tvTitle.setText("选择文件");
		tvTitle.setTextColor(filterColor);
		tvTitle.setTextSize(18);
		topbar.addView(tvTitle);
		root.addView(topbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (48 * d)));

		tvPath = new TextView(this);
		tvPath.setTextColor(Color.DKGRAY);
		tvPath.setPadding(pad, pad / 2, pad, pad / 2);
		root.addView(tvPath);

		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File f = entries.get(position);
				if (f.isDirectory()) {
					showDir(f);
				} else {
					Intent data = new Intent();
					data.putExtra(EXTRA_PATH, f.getAbsolutePath());
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		rootDir = Environment.getExternalStorageDirectory();
		showDir(rootDir);
	}

	/** Lists a folder: ".." first (below the start folder), then folders, then files, by name. */
	private void showDir(File dir) {
		currentDir = dir;
		tvPath.setText(dir.getAbsolutePath());
		entries.clear();
		List<String> names = new ArrayList<String>();
		if (!dir.equals(rootDir)) {
			entries.add(dir.getParentFile());
			names.add("..");
		}
		File[] files = dir.listFiles();
		if (files != null) {
			List<File> list = new ArrayList<File>(Arrays.asList(files));
			Collections.sort(list, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					if (a.isDirectory() != b.isDirectory()) {
						return a.isDirectory() ? -1 : 1;
					}
					return a.getName().compareToIgnoreCase(b.getName());
				}
			});
			for (File f : list) {
				entries.add(f);
				names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
			}
		}
		adapter.clear();
		adapter.addAll(names);
	}

	@Override
	public void onBackPressed() {
		if (currentDir != null && !currentDir.equals(rootDir)) {
			showDir(currentDir.getParentFile());
		} else {
			super.onBackPressed();
		}
	}
}
