package com.quaralia.mobileoa.model;

/**
 * One entry in a module grid; drawableId holds the icon resource shown for it.
 */
public class MOAAppConfigModel {
	public String moduleId;//模块ID
	public String moduleName;//模块名称
	public String className;//活动名称
	public String packageName;//包名
	public String type;//类型
	public String appUrl;//跳转地址
	public String params;//参数
	public String webUrl;//云应用地址
	public String imageUrl;//图片地址
	public String configValue;
	
	public String tips;
	public int drawableId;
}
