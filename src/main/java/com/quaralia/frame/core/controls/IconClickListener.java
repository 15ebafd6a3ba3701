package com.quaralia.frame.core.controls;

/**
 * Tap on an entry of an icon menu; index is the entry's position in the titles given to the menu.
 */
public interface IconClickListener {
	void iconClick(int index);
}
