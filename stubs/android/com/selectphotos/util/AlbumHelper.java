// Stand-in for the outside photo-picker library "selectphotos" (com.selectphotos), which no
// registry serves: only the members that the app calls.
package com.selectphotos.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.selectphotos.model.ImageBucket;
import com.selectphotos.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the pictures of the media store and groups them by album folder (bucket). The list is
 * built once and kept; it is read again when asked to refresh or after hasBuildImagesBucketList
 * was set back to false (as after a new photo is taken).
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	/** Whether the kept bucket list is up to date. */
	public boolean hasBuildImagesBucketList = false;

	private ContentResolver cr;
	private final Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		Map<String, String> thumbnails = new LinkedHashMap<String, String>();
		Cursor tc = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
				null, null, null);
		if (tc != null) {
			while (tc.moveToNext()) {
				thumbnails.put(tc.getString(0), tc.getString(1));
			}
			tc.close();
		}
		Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
				null, null, null);
		if (c != null) {
			while (c.moveToNext()) {
				String bucketId = c.getString(2);
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = c.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = c.getString(1);
				item.thumbnailPath = thumbnails.get(c.getString(0));
				bucket.imageList.add(item);
				bucket.count++;
			}
			c.close();
		}
		hasBuildImagesBucketList = true;
	}
}
