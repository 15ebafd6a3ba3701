// Stand-in for the image picker library Boxing (com.bilibili.boxing), which no registry serves: only
// the members that the app calls.
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or other media file: an id and the path (a file path or a URL).
 */
public abstract class BaseMedia implements Parcelable {

	public enum TYPE {
		IMAGE, VIDEO
	}

	protected String mId;
	protected String mPath;

	public BaseMedia() {
	}

	public BaseMedia(String id, String path) {
		mId = id;
		mPath = path;
	}

	protected BaseMedia(Parcel in) {
		mId = in.readString();
		mPath = in.readString();
	}

	public abstract TYPE getType();

	public String getPath() {
		return mPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mPath);
	}
}
