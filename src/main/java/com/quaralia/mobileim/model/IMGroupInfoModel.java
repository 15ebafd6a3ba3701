/*
 * Data holder for a group or discussion group; each field takes the value of the XML node with the
 * same name.
 */
package com.quaralia.mobileim.model;

/**
 * 群组（讨论组）信息，字段名与即时通讯服务返回的XML节点同名
 */
public class IMGroupInfoModel {
	public String groupid;
	public String groupname;
	public String type;// 1:群组 2:讨论组
	public String introduction;
	public String notice;
	public String joinsetting;
	public String creatorid;
	public String ownerid;
	public String ownerusertype;
	public String createtime;
}
