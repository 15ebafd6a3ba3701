/*
 * Shows a static screen from its own layout and sets the navigation bar title; it has no other
 * behavior.
 */
package com.quaralia.jycgt.actys;

import android.os.Bundle;

import com.quaralia.jycgt.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

public class Jy_AutoPageTwoActivity extends MOABaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.jy_autopage_two_activity);
		getNbBar().setNBTitle("城市啄木鸟");
	}
	
}
