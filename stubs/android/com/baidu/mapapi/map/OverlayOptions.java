// Stand-in for the Baidu Map SDK (package com.baidu.mapapi.map), which no registry serves: only the
// members that the app calls.
package com.baidu.mapapi.map;

/**
 * Something to add to the map with BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {
}
