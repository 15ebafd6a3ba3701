/*
 * Data holder for one discussion group's details, each field named after the XML node it is filled
 * from.
 */
package com.quaralia.mobileim.model;

/**
 * 讨论组信息，字段名与即时通讯服务返回的XML节点同名
 */
public class IMRoomInfoModel {
	public String roomid;
	public String roomname;
	public String introduction;
	public String notice;
	public String joinsetting;
	public String creatorid;
	public String ownerid;
	public String ownerusertype;
	public String createtime;
}
