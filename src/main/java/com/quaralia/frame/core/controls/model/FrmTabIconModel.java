package com.quaralia.frame.core.controls.model;

import android.app.Fragment;

/**
 * One tab of the main tab bar: its title, its icon and the fragment the tab shows.
 */
public class FrmTabIconModel {
	public String title;
	public int imageId;
	public Fragment fragment;
}
