package com.quaralia.frame.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Gets a picture from the camera or the gallery. The camera writes its shot as a new
 * "<time>.jpg" file in the folder given by setDirPath; handleCamera returns that file's path.
 * A gallery pick is returned by handlePick as the picked picture's file path.
 */
public class PhotoSelector {

	private String dirPath;

	private String cameraFilePath;

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}

	public void requestSysCamera(Activity activity, int requestCode) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		cameraFilePath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	public void requestPhotoPick(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Path of the picture the camera was asked to write by the last requestSysCamera.
	 */
	public String handleCamera() {
		return cameraFilePath;
	}

	/**
	 * File path of the picture picked in the gallery: the path of a file URI, or the DATA column
	 * of a media content URI; "" when the result has no picture.
	 */
	public String handlePick(Activity activity, Intent data) {
		String path = "";
		if (data == null || data.getData() == null) {
			return path;
		}
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
