// Stand-in for the outside photo-picker library "selectphotos" (com.selectphotos), which no
// registry serves: only the members that the app calls.
package com.selectphotos.model;

import java.util.List;

/**
 * One album folder of the media store: its name, its pictures and how many there are. The list
 * is an ArrayList, so it can travel in an Intent as Serializable.
 */
public class ImageBucket {

	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
