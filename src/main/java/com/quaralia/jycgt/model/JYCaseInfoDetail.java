package com.quaralia.jycgt.model;

/**
 * 案件详情
 * 
 * { "CaseGuid": "GUID01", "ShangBaoRenRersonGuid": "SBRPGUID01", "InFoTitle" :
 * "标题1","ShangBaoDate": "2017-02-17 14:20:30", "X": "121.1", "Y": "30.1",
 * "PositionDesc": "地址1", "Description": "案件描述", "AttachGuid": "附件guid", "count":
 * "床位数2", "BigClass": "大类名称1", "smallclass": "小类名称1", "IsPJ": "是否已评价1",
 * "CaseCode": "案件编号1", "CurrentStepName" : "当前步骤名称1" }
 */
public class JYCaseInfoDetail
{
	/** 案件guid */
	public String CaseGuid = "";
	/** 上报人personguid */
	public String ShangBaoRenRersonGuid = "";
	
	/**
	 * Not in the sample reply above. It stays an empty string when unset.
	 */
	public String ShangBaoRenRerson = "";

	/** 案件标题 */
	public String InFoTitle = "";
	/** 上报时间 */
	public String ShangBaoDate = "";
	/** 经度 */
	public String X = "";
	/** 纬度 */
	public String Y = "";
	/** 位置描述 */
	public String PositionDesc = "";
	/** 案件描述 */
	public String Description = "";
	/** 附件guid */
	public String AttachGuid = "";
	/** 床位数 */
	public String count = "";
	/** 大类名称 */
	public String BigClass = "";
	/** 小类名称 */
	public String smallclass = "";
	/** 是否已评价 */
	public String IsPJ = "";
	/** 案件编号 */
	public String CaseCode = "";
	/** 当前步骤名称 */
	public String CurrentStepName = "";
	
	/**
	 * Also missing from the sample. Like every field here, it starts as "" rather than null.
	 */
	public String AcceptStatus = "";
	/** 事件名称 */
	public String CaseName = "";
}
