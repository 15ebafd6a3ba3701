// Stand-in for the Baidu Map SDK geocoding (package com.baidu.mapapi.search.geocode), which no registry
// serves: only the members that the app calls. There is no map service here: a reverse geocode is
// answered with an address written from the coordinates themselves, and no points of interest.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Geocoding client. The answer reaches the listener on the main thread after the request returns,
 * as the service's answer would.
 */
public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Asks for the address of the option's point, e.g. (31.3, 120.6) is answered with
	 * "北纬31.300000 东经120.600000". Returns false when there is no point to describe.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final LatLng p = option.location;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(
							new ReverseGeoCodeResult(describe(p), new ArrayList<PoiInfo>()));
				}
			}
		});
		return true;
	}

	/** Releases the client: answers still on their way reach no listener. */
	public void destroy() {
		listener = null;
	}

	private static String describe(LatLng p) {
		return String.format(Locale.US, "%s%.6f %s%.6f",
				p.latitude >= 0 ? "北纬" : "南纬", Math.abs(p.latitude),
				p.longitude >= 0 ? "东经" : "西经", Math.abs(p.longitude));
	}
}
