// Stand-in for the Baidu Map SDK geocoding (package com.baidu.mapapi.search.geocode), which no registry
// serves: only the members that the app calls.
package com.baidu.mapapi.search.geocode;

/**
 * Receives the answers of a GeoCoder on the main thread.
 */
public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
