// Stand-in for the Baidu Location SDK (package com.baidu.location), which no registry serves: only the
// members that the app calls.
package com.baidu.location;

/**
 * Receives the fixes of a LocationClient, on the main thread.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
