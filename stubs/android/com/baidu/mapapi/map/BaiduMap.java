// Stand-in for the Baidu Map SDK (package com.baidu.mapapi.map), which no registry serves: only the
// members that the app calls. There is no map service here: the map is a plain drawing (a grid, the
// markers and the own-position dot) that turns a tap into the point under it.
package com.baidu.mapapi.map;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map shown by a MapView: its status (centre and zoom), the markers added to it and the device's
 * own position. Screen points and geographic points are converted with a plain linear projection
 * around the centre: at zoom z one degree is 256 * 2^z / 360 pixels.
 */
public class BaiduMap {

	/** Where a map is centred before anything moves it (Beijing, as with the SDK). */
	static final LatLng DEFAULT_CENTER = new LatLng(39.915, 116.404);

	public interface OnMapClickListener {
		/** A tap on the map, with the point under the finger. */
		void onMapClick(LatLng point);

		/** A tap on a labelled place of the base map; true when handled. */
		boolean onMapPoiClick(MapPoi poi);
	}

	private final MapView view;
	private MapStatus status = new MapStatus(DEFAULT_CENTER, 12);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private OnMapClickListener clickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.invalidate();
	}

	/** Moves the map as setMapStatus does; the stand-in draws no animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** Adds an overlay; markers are the only kind the app adds. */
	public void addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions) {
			markers.add((MarkerOptions) options);
			view.invalidate();
		}
	}

	/** Removes every overlay; the own-position dot stays. */
	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	MyLocationData shownLocation() {
		return myLocationEnabled ? myLocationData : null;
	}

	double pixelsPerDegree() {
		return 256 * Math.pow(2, status.zoom) / 360.0;
	}

	LatLng fromScreen(float x, float y, int width, int height) {
		double ppd = pixelsPerDegree();
		return new LatLng(status.target.latitude - (y - height / 2f) / ppd,
				status.target.longitude + (x - width / 2f) / ppd);
	}

	PointF toScreen(double latitude, double longitude, int width, int height) {
		double ppd = pixelsPerDegree();
		return new PointF((float) (width / 2f + (longitude - status.target.longitude) * ppd),
				(float) (height / 2f - (latitude - status.target.latitude) * ppd));
	}

	void tap(float x, float y, int width, int height) {
		if (clickListener != null) {
			clickListener.onMapClick(fromScreen(x, y, width, height));
		}
	}
}
