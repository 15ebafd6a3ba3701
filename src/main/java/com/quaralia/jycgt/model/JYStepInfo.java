package com.quaralia.jycgt.model;

/**
 * 案件办理过程
 * 
 * { "CurrentStepName": "当前步骤名称", "CurrentStep": "当前步骤key", "Time": "时间",
 * "Info": "信息" }
 */
public class JYStepInfo
{
	/** 当前步骤名称 */
	public String CurrentStepName = "";
	/** 当前步骤key */
	public String CurrentStep = "";
	/** 步骤时间 */
	public String Time = "";
	/** 步骤描述 */
	public String Info = "";
}
