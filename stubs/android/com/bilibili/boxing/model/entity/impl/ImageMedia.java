// Stand-in for the image picker library Boxing (com.bilibili.boxing), which no registry serves: only
// the members that the app calls.
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.io.File;

/**
 * A picture: a file on the device, or an image at a URL.
 */
public class ImageMedia extends BaseMedia {

	/** A picture file; its id is the file's path. */
	public ImageMedia(File file) {
		super(file.getAbsolutePath(), file.getAbsolutePath());
	}

	public ImageMedia(String id, String path) {
		super(id, path);
	}

	protected ImageMedia(Parcel in) {
		super(in);
	}

	@Override
	public TYPE getType() {
		return TYPE.IMAGE;
	}

	public static final Parcelable.Creator<ImageMedia> CREATOR = new Parcelable.Creator<ImageMedia>() {
		@Override
		public ImageMedia createFromParcel(Parcel source) {
			return new ImageMedia(source);
		}

		@Override
		public ImageMedia[] newArray(int size) {
			return new ImageMedia[size];
		}
	};
}
