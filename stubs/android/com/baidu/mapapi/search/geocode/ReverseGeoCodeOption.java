// Stand-in for the Baidu Map SDK geocoding (package com.baidu.mapapi.search.geocode), which no registry
// serves: only the members that the app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * A reverse-geocode request: the point to describe.
 */
public class ReverseGeoCodeOption {

	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
