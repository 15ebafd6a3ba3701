/*
 * Shows the device's image folders from AlbumHelper in a grid of cells, each with a cover picture,
 * the folder name and an image count. Tapping a cover opens FrmShowAllPhotoActivity with that
 * folder's name and image list as extras. The "取消" button clears the shared selection list
 * SelectPhotosAction.tempSelectBitmap and closes the screen, and on create the activity adds
 * itself to SelectPhotosAction.activityList.
 */
package com.quaralia.mobileoa.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.selectphotos.action.SelectPhotosAction;
import com.selectphotos.model.ImageBucket;
import com.selectphotos.util.AlbumHelper;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * 相册界面
 */
public class FrmPhotoAlbumActivity extends MOABaseActivity {
	private List<ImageBucket> contentList;

	/**
	 * @Description: 初始化事件 <br>
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_selectphotos_image_file);
		getNbBar().setNBTitle("相册");
		getNbBar().nbRightText.setText("取消");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);
		SelectPhotosAction.activityList.add(this);

		GridView gridView = (GridView) findViewById(R.id.fileGridView);
		AlbumHelper helper = AlbumHelper.getHelper();
		// The helper is initialised with the application context before the bucket list is
		// requested from it.
		helper.init(getApplicationContext());
		// 存储相册信息的集合
		contentList = helper.getImagesBucketList(true);
		// With no folders the grid is hidden, though the adapter is still set and reports zero
		// cells.
		if (contentList.size() == 0) {
			gridView.setVisibility(View.GONE);
		}
		gridView.setAdapter(new FolderAdapter());
	}

	/**
	 * 相册操作按钮
	 */
	@Override
	public void onNBRight() {
		super.onNBRight();
		SelectPhotosAction.tempSelectBitmap.clear();
		finish();
	}

	/**
	 * @Description:图片文件夹Adapter <br>
	 */
	public class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return contentList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.frm_selectphotos_folder, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.file_image);
				holder.folderName = (TextView) convertView.findViewById(R.id.name);
				holder.fileNum = (TextView) convertView.findViewById(R.id.filenum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ImageBucket bucket = contentList.get(position);
			if (bucket.imageList != null && bucket.imageList.size() > 0) {
				// The cover is the first image's thumbnail, falling back to its full image path
				// when the thumbnail path is null or empty.
				String path = bucket.imageList.get(0).thumbnailPath;
				if (TextUtils.isEmpty(path)) {
					path = bucket.imageList.get(0).imagePath;
				}
				Picasso.with(getContext()).load("file://" + path).into(holder.imageView);
			}

			holder.folderName.setText(bucket.bucketName);
			// Appending "" hands setText a string, because setText given a bare int reads it as a
			// string resource id.
			holder.fileNum.setText(bucket.count + "");

			// A new listener is set on every getView call, so a recycled cell opens the bucket it
			// now shows; only the cover image reacts to taps, not the whole cell.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				// 相册列表中各个图片的点击监听器
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), FrmShowAllPhotoActivity.class);
					intent.putExtra("folderName", bucket.bucketName);
					// The cast throws if the list's runtime class is not Serializable.
					intent.putExtra("imageList", (Serializable) bucket.imageList);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView folderName;
		public TextView fileNum;
	}

}
