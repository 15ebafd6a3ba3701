// Stand-in for the Baidu Map SDK (package com.baidu.mapapi.map), which no registry serves: only the
// members that the app calls.
package com.baidu.mapapi.map;

/**
 * A labelled place of the base map. The stand-in's base map has none, so no tap ever reports one.
 */
public class MapPoi {
}
