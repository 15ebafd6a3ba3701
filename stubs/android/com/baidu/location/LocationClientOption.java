// Stand-in for the Baidu Location SDK (package com.baidu.location), which no registry serves: only the
// members that the app calls.
package com.baidu.location;

/**
 * The request options of a LocationClient. The stand-in's fix is already in the coordinate system
 * asked for (the app asks for bd09ll), and it is the same with or without GPS.
 */
public class LocationClientOption {

	private boolean openGps;
	private String coorType;
	private int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval between fixes in ms; below 1000 the client locates once per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
