// Stand-in for the Baidu Map SDK (package com.baidu.mapapi.map), which no registry serves: only the
// members that the app calls.
package com.baidu.mapapi.map;

/**
 * Makes BitmapDescriptors.
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
