// Stand-in for the Baidu Map SDK search (package com.baidu.mapapi.search.core), which no registry
// serves: only the members that the app calls.
package com.baidu.mapapi.search.core;

/**
 * A point of interest near a geocoded place.
 */
public class PoiInfo {
	public String address;
}
