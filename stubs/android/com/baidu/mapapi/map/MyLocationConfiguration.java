// Stand-in for the Baidu Map SDK (package com.baidu.mapapi.map), which no registry serves: only the
// members that the app calls.
package com.baidu.mapapi.map;

/**
 * How the device's own position is shown.
 */
public class MyLocationConfiguration {

	public enum LocationMode {
		/** The map does not follow the position. */
		NORMAL
	}
}
