/*
 * Slide entry; int url defaults to zero, separate from the string InFoUrl.
 */
package com.quaralia.jycgt.model;

/**
 * 轮播实体
 * 
 * 
 * {"InFoGuid":"GUID01","InFoUrl":"url路径01"}
 */
public class JYSlideshowList
{
	/** 信息guid */
	public String InFoGuid = "";
	/** 消息url */
	public String InFoUrl = "";
	
	public int url;
}
