package com.quaralia.jycgt.model;

/**
 * 分类实体
 * 
 * {"ClassName":"","ClassCode":""}
 */
public class JYClassInfo
{
	/** 分类名称 */
	public String ClassName = "";
	/** 分类code */
	public String ClassCode = "";
}
