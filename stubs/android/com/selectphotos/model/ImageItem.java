// Stand-in for the outside photo-picker library "selectphotos" (com.selectphotos), which no
// registry serves: only the members that the app calls.
package com.selectphotos.model;

import java.io.Serializable;

/**
 * One picture: its file path, the path of its thumbnail if the media store has one (else empty),
 * and where imagePath points: 1 a file, 2 a drawable, 3 an asset.
 */
public class ImageItem implements Serializable {

	public String thumbnailPath;
	public String imagePath;
	/** Pictures from the album or the camera are files. */
	public int type = 1;
}
