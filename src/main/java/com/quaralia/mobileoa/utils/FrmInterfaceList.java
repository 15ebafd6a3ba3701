/*
 * Holds a fixed list of interface method names.
 */
package com.quaralia.mobileoa.utils;

import java.util.Arrays;
import java.util.List;

/**
 * 属于框架（人员、组织）的接口。MOACommonAction.request对这些接口使用框架的请求地址，其余的使用OA的请求地址
 */
public class FrmInterfaceList {

	/**
	 * Arrays.asList gives a fixed-size list, so contains works but add or remove throws.
	 */
	public static List<String> frameInterfaceArray = Arrays.asList(
			"CheckLogin_V6",// 登录校验
			"GetOUList_V6",// 同步部门
			"GetUserList_V6"// 同步人员
	);
}
