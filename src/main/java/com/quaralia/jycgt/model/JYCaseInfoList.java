/*
 * Flat list-row model for a case, adding step, task, acceptance and path fields. Every String
 * field starts as an empty string, so a freshly constructed row holds no nulls until a field is
 * assigned.
 */
package com.quaralia.jycgt.model;

/**
 * 案件信息
 * 
 * {"CaseGuid":"GUID01","ShangBaoRenRersonGuid":"","InFoTitle":"标题1",
 * "ShangBaoDate":"上报时间1","X":"121.1","Y":"34.2","ATTACHSTR":"附件01","CurrentStepName"
 * : ""}
 */
public class JYCaseInfoList
{
	/** 案件guid */
	public String CaseGuid = "";
	/** 上报人personguid */
	public String ShangBaoRenRersonGuid = "";
	
	public String ShangBaoRenRerson = "";

	/** 案件标题 */
	public String InFoTitle = "";
	/** 上报时间 */
	public String ShangBaoDate = "";
	/** 经度 */
	public String X = "";
	/** 纬度 */
	public String Y = "";
	/** 附件ID */
	public String ATTACHSTR = "";
	
	/** 描述 */
	public String Description = "";
	/** 当前步骤名称 */
	public String CurrentStepName = "";
	
	/** 位置描述 */
	public String PositionDesc="";
	/**当前步骤*/
	public String CurrentStep="";
	/**事件名称*/
	public String CaseName="";
	//回路地址
	public String urlPath1 = "";
	
	public String urlPath2="";
	
	public String TaskGuid="";
	
	public String AcceptStatus = "";
	
}
