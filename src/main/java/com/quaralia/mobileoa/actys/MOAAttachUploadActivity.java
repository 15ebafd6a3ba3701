/*
 * attachList is the single list behind the screen. It is filled from the intent, grows with
 * results from the file chooser or the downloaded-attachment screen, shrinks through each row's
 * delete button, and is returned whole on confirm. After each change, refresh updates the adapter
 * and the empty view. Leaving through back returns no list.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.filechoose.FileChooseActivity;
import com.quaralia.frame.R;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.mobileoa.action.MOANetDiskAction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 选择要上传的附件：打开时列出传入的"selectedAttach"，可删除，可从本地文件或已下载附件中添加。
 * 点确定以RESULT_OK返回全部附件"selectedAttach"，每个附件是name（文件名）、attachGuid（新的Guid）、path（本地路径）
 */
public class MOAAttachUploadActivity extends MOABaseActivity implements View.OnClickListener {

	/**
	 * Separate request codes for the two sources; onActivityResult handles both the same way.
	 */
	private static final int ChooseFile_RC = 1;
	private static final int ChooseDownloaded_RC = 2;

	/**
	 * Sent back as a Serializable extra, so it stays an ArrayList of HashMaps.
	 */
	private ArrayList<HashMap<String, Object>> attachList = new ArrayList<HashMap<String, Object>>();
	private AttachAdapter adapter;
	private View emptyView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_attachupload);
		getNbBar().nbRightText.setText("确定");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		// Without the extra, the screen starts with an empty list.
		List<HashMap<String, Object>> selected = (List<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("selectedAttach");
		if (selected != null) {
			attachList.addAll(selected);
		}
		emptyView = findViewById(R.id.moa_list_empty);
		adapter = new AttachAdapter();
		((ListView) findViewById(R.id.moa_list)).setAdapter(adapter);
		findViewById(R.id.moa_attach_local).setOnClickListener(this);
		findViewById(R.id.moa_attach_downloaded).setOnClickListener(this);
		refresh();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.moa_attach_local) {
			// Opens the file chooser with the current theme's top bar image and filter colour.
			FileChooseActivity.goFileChooseActivity(getActivity(), ChooseFile_RC,
					ThemeConfig.getCurrentSelectedTheme().topbarImage,
					ThemeConfig.getCurrentSelectedTheme().topbarFilterColor);
		} else if (v.getId() == R.id.moa_attach_downloaded) {
			startActivityForResult(new Intent(getContext(), MOADownloadAttachManagerActivity.class),
					ChooseDownloaded_RC);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or unrelated results are ignored. Both screens must return the chosen file's
		// path in the "path" extra.
		if ((requestCode == ChooseFile_RC || requestCode == ChooseDownloaded_RC) && resultCode == Activity.RESULT_OK) {
			File file = new File(data.getStringExtra("path"));
			HashMap<String, Object> attach = new HashMap<String, Object>();
			attach.put("name", file.getName());
			// A fresh random Guid is made on each add, so adding the same file twice gives two
			// entries with different Guids.
			attach.put("attachGuid", UUID.randomUUID().toString());
			attach.put("path", file.getAbsolutePath());
			attachList.add(attach);
			refresh();
		}
	}

	@Override
	public void onNBRight() {
		Intent data = new Intent();
		// The cast holds because attachList is an ArrayList.
		data.putExtra("selectedAttach", (Serializable) attachList);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	private void refresh() {
		adapter.notifyDataSetChanged();
		// The empty view shows only when no attachment is left.
		emptyView.setVisibility(attachList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	class AttachAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return attachList.size();
		}

		@Override
		public Object getItem(int position) {
			return attachList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field, including the delete button's listener, is set
			// again on each bind.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.moa_file_item, parent, false);
			}
			HashMap<String, Object> attach = attachList.get(position);
			String name = String.valueOf(attach.get("name"));
			((ImageView) convertView.findViewById(R.id.moa_file_icon))
					.setImageResource(MOANetDiskAction.getIconByFileName(name));
			((TextView) convertView.findViewById(R.id.moa_file_name)).setText(name);
			((TextView) convertView.findViewById(R.id.moa_file_info)).setText(String.valueOf(attach.get("path")));
			TextView delete = (TextView) convertView.findViewById(R.id.moa_file_action);
			delete.setText("删除");
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is the one captured when this row was bound; refresh rebinds all
					// rows, so the rows after it get their new positions.
					attachList.remove(position);
					refresh();
				}
			});
			return convertView;
		}
	}
}
