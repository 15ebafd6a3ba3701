// Stand-in for the Baidu Location SDK (package com.baidu.location), which no registry serves: only the
// members that the app calls. The device position is a setting of this stand-in: the start and the
// tests put it with LocationClient.setFix(...); with no fix set the device never gets a position and
// no listener is called.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device and hands the fix to the registered listeners on the main thread. The app asks
 * for a scan span of 100 ms, and a span below 1000 ms means one fix per start(), so that is what
 * start() gives.
 */
public class LocationClient {

	/** The device position that every client reports, or null when the device has none. */
	private static volatile BDLocation sFix;

	/** Sets the position the device reports (bd09ll degrees, accuracy in metres). */
	public static void setFix(double latitude, double longitude, float radius) {
		sFix = new BDLocation(latitude, longitude, radius);
	}

	/** Takes the position away: clients started afterwards get no fix. */
	public static void clearFix() {
		sFix = null;
	}

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts locating; the fix arrives on the main thread after this call returns. */
	public void start() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation fix = sFix;
				if (fix == null) {
					return;
				}
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getRadius()));
				}
			}
		});
	}

	/** Stops locating: a fix not yet handed over is dropped. */
	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
