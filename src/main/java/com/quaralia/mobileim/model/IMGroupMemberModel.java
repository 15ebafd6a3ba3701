/*
 * Data holder for one group or discussion group member; memberid and ismanager match XML node
 * names.
 */
package com.quaralia.mobileim.model;

/**
 * 群组（讨论组）成员，memberid、ismanager与服务返回的XML节点同名
 */
public class IMGroupMemberModel {
	public String memberid;
	public String ismanager;
	public String groupid;
	public String name;
}
