package com.quaralia.jycgt.model;

/**
 * Web信息列表
 * 
 * { "InFoGuid": "GUID01", "InFoTitle": "标题1", "UPDate": "2017-02-17", "UPPerson":
 * "发布人01", "ATTACHSTR":"附件id" }
 */
public class JYWebInfoList
{
	/** 信息guid */
	public String InFoGuid = "";
	/** 信息标题 */
	public String InFoTitle = "";
	/** 发布时间 */
	public String UPDate = "";
	/** 发布人 */
	public String UPPerson = "";
	/** 附件id */
	public String ATTACHSTR = "";
	/** 信息内容 */
	public String InFoContent = "";
	
	/**
	 * Not in the sample reply above. It stays an empty string when unset.
	 */
	public String Status = "";
	
}
