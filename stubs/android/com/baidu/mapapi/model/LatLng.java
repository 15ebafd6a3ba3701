// Stand-in for the Baidu Map SDK (package com.baidu.mapapi.model), which no registry serves: only the
// members that the app calls.
package com.baidu.mapapi.model;

/**
 * A geographic point: latitude and longitude in degrees.
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "latitude: " + latitude + ", longitude: " + longitude;
	}
}
