/*
 * Mutable holder for one named string value plus an int position.
 */
package com.quaralia.jycgt.model;

/**
 * Fragment的传值对象模型
 */
public class FragmentParamModel
{
	public String paramName;

	public String paramValue;

	public int position;

}
