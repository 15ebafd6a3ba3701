package com.quaralia.mobileoa.model;

/**
 * One row of a plain app list: its name.
 */
public class MOACommonAppModel {
	public String name;
}
