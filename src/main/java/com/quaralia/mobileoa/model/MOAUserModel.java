package com.quaralia.mobileoa.model;

/**
 * 通讯录人员：选择人员界面回调给调用者的人员信息
 */
public class MOAUserModel {
	public String UserGuid;// 人员Guid
	public String DisplayName;// 显示名称
	public String OUGuid;// 所在部门Guid
}
