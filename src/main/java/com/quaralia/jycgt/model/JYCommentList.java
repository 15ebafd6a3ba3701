package com.quaralia.jycgt.model;

/**
 * 案件详情评论列表实体
 * 
 * { "PLContent": "评论1评论1","PLPerson": "人员1","PLDate": "2017-02-17 14:20:30","PLType": "0","Score": "0" }
 * 
 */
public class JYCommentList
{

	/** 评论内容 */
	public String PLContent;
	/** 评论人员 */
	public String PLPerson;
	/** 评论时间 */
	public String PLDate;
	/**评论的类型:1为回访评论 0为用户评论*/
	public String PLType;
	/**评分*/
	public String Score;
	
	/**
	 * Like every field in this class, it has no default and starts null. It is absent from the
	 * sample.
	 */
	public String PJ_Content;
}
