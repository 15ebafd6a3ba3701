package com.quaralia.jycgt.model;

/**
 * 案件数量统计
 * {
 *     "ShangBaoNum": "",
 *     "ShouliNum": "",
 *     "PaiqianNum": "",
 *     "ChuZhiNum": "",
 *     "JieAnNum": "",
 *     "date": "",
 *     "DailyNum": "",
 *     "WeekNum": "",
 *     "MonthNum": "",
 *     "YearNum": ""
 * }
 */
public class JYCaseCountModel
{
	/** 上报天数 */
	public String ShangBaoNum = "";
	/** 受理数量 */
	public String ShouliNum = "";
	/** 派遣数量 */
	public String PaiqianNum = "";
	/** 处置数量 */
	public String ChuZhiNum = "";
	/** 结案数量 */
	public String JieAnNum = "";
	/** 时间 */
	public String date = "";
	/** (首页)日问题数 */
	public String DailyNum = "";
	/** (首页)周问题数*/
	public String WeekNum = "";
	/** (首页)月问题数 */
	public String MonthNum = "";
	/** (首页)年问题数 */
	public String YearNum = "";
}
