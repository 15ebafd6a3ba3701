// Stand-in for the Baidu Location SDK (package com.baidu.location), which no registry serves: only the
// members that the app calls. There is no positioning device here; see LocationClient for where the
// fix comes from.
package com.baidu.location;

/**
 * One location fix in bd09ll coordinates: latitude, longitude and the accuracy radius in metres.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;

	public BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}
}
