/*
 * Lists the regular files in the download directory, newest first, and returns the tapped file's
 * absolute path to the caller. onCreate fills the shared files list once and sorts it, and
 * FileAdapter reads rows straight from that same list. Because of this, onItemClick can index the
 * list by the clicked position and get the matching file. When the directory yields no files, the
 * empty-state view is made visible.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.date.DateUtil;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.mobileoa.action.MOANetDiskAction;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 已下载附件：列出附件目录中的文件（最近下载的在前），点击一个文件后以RESULT_OK返回其路径"path"
 */
public class MOADownloadAttachManagerActivity extends MOABaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Filled only in onCreate, so files that arrive while the screen is open don't appear until it
	 * is opened again.
	 */
	private List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_list_layout);
		getNbBar().setNBTitle("已下载附件");

		// listFiles returns null when the path is missing or isn't a directory; the null check
		// leaves the list empty in that case, and isFile drops subdirectories.
		File[] list = new File(MOADownLoadAction.getDownloadPath()).listFiles();
		if (list != null) {
			for (File file : list) {
				if (file.isFile()) {
					files.add(file);
				}
			}
		}
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				// The operands are swapped to sort in descending order: a file modified at 2000 ms
				// sorts before one modified at 1000 ms.
				return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
			}
		});

		ListView listView = (ListView) findViewById(R.id.moa_list);
		listView.setAdapter(new FileAdapter());
		listView.setOnItemClickListener(this);
		if (files.size() == 0) {
			findViewById(R.id.moa_list_empty).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The caller reads the chosen file's absolute path from the "path" extra of the result
		// Intent.
		data.putExtra("path", files.get(position).getAbsolutePath());
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	class FileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is passed in; a reused row has every field
			// overwritten below, so no stale data survives.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.moa_file_item, parent, false);
			}
			// The info line is the human-readable size, two spaces, then the modification time in
			// yyyy-MM-dd HH:mm form.
			File file = files.get(position);
			((ImageView) convertView.findViewById(R.id.moa_file_icon))
					.setImageResource(MOANetDiskAction.getIconByFileName(file.getName()));
			((TextView) convertView.findViewById(R.id.moa_file_name)).setText(file.getName());
			((TextView) convertView.findViewById(R.id.moa_file_info)).setText(Formatter.formatFileSize(
					getContext(), file.length())
					+ "  " + DateUtil.convertDate(new Date(file.lastModified()), "yyyy-MM-dd HH:mm"));
			return convertView;
		}
	}
}
