/*
 * Image-only Boxing media entry with a name and a path; getType always returns IMAGE.
 */
package com.quaralia.jycgt.model;

import com.bilibili.boxing.model.entity.BaseMedia;

/**
 * 图片model
 */
public class PhotoModel extends BaseMedia
{
	/** 图片名称 */
	public String name = "";

	/** 图片的路径 */
	public String url = "";

	@Override
	public TYPE getType()
	{
		return TYPE.IMAGE;
	}

}
