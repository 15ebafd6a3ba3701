// Stand-in for the Baidu Map SDK geocoding (package com.baidu.mapapi.search.geocode), which no registry
// serves: only the members that the app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * The answer to a reverse geocode: the address of the point and the points of interest near it.
 */
public class ReverseGeoCodeResult {

	private final String address;
	private final List<PoiInfo> poiList;

	ReverseGeoCodeResult(String address, List<PoiInfo> poiList) {
		this.address = address;
		this.poiList = poiList;
	}

	public String getAddress() {
		return address;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
