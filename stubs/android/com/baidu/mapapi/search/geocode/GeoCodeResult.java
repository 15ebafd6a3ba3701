// Stand-in for the Baidu Map SDK geocoding (package com.baidu.mapapi.search.geocode), which no registry
// serves: only the members that the app calls.
package com.baidu.mapapi.search.geocode;

/**
 * The answer to a forward geocode (address to point); the app never asks for one.
 */
public class GeoCodeResult {
}
