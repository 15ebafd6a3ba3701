package com.quaralia.jycgt.model;

/**
 * 用户
 * 
 * {"LoginID":"","LoginId":"","UserName":"","PhoneNumber":"","Password":"","Password2":"","YZCode":""}
 */
public class JYUserInfo
{
	/** 用户名 */
	public String LoginID = "";
	/** 用户名 */
	public String LoginId = "";
	/** 人员姓名 */
	public String UserName = "";
	/** 手机号码 */
	public String PhoneNumber = "";
	/** 密码 */
	public String Password = "";
	/** 密码2 */
	public String Password2 = "";
	/** 验证码 */
	public String YZCode = "";
}
