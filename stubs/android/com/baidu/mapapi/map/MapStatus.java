// Stand-in for the Baidu Map SDK (package com.baidu.mapapi.map), which no registry serves: only the
// members that the app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * What the map shows: the centre point and the zoom level (3 to 21; at level z the world is
 * 256 * 2^z pixels wide). A status built without a centre keeps the map's current one.
 */
public class MapStatus {

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static final class Builder {

		private float zoom = 12;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(null, zoom);
		}
	}
}
