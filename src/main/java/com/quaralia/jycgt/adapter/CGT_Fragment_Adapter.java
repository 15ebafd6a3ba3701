/*
 * Supplies a fixed array of fragments to a state-saving pager. When a fragment is requested, it
 * can first attach one string argument to that fragment, taken from a matching param entry.
 */
package com.quaralia.jycgt.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quaralia.jycgt.model.FragmentParamModel;

import java.util.List;

public class CGT_Fragment_Adapter extends FragmentStatePagerAdapter
{

	public Fragment[] frms;
	public List<FragmentParamModel> params;

	public CGT_Fragment_Adapter(FragmentManager fm, Fragment[] frms)
	{
		super(fm);
		this.frms = frms;
		// With params null, getItem returns the fragments untouched.
		this.params = null;
	}

	public CGT_Fragment_Adapter(FragmentManager fm, Fragment[] frms, List<FragmentParamModel> params)
	{
		super(fm);
		this.frms = frms;
		this.params = params;
	}

	@Override
	public Fragment getItem(int position)
	{
		if (this.params != null)
		{
			// Only the first param whose position matches is applied, and it builds a fresh
			// Bundle, so each fragment gets at most one string argument.
			for (FragmentParamModel param : this.params)
			{
				if (param.position == position)
				{
					Bundle bundle = new Bundle();
					bundle.putString(param.paramName, param.paramValue);
					frms[position].setArguments(bundle);
					break;
				}
			}
		}
		return frms[position];
	}

	@Override
	public int getCount()
	{
		// The page count comes from the array alone, so params for positions beyond it are never
		// used.
		return frms.length;
	}

}
