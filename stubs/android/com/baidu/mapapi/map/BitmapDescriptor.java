// Stand-in for the Baidu Map SDK (package com.baidu.mapapi.map), which no registry serves: only the
// members that the app calls.
package com.baidu.mapapi.map;

/**
 * An image to draw on the map, given by its drawable resource; the map view that draws it decodes it.
 */
public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
