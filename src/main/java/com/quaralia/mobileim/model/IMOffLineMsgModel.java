/*
 * Data holder for one offline message, each field filled from the XML node of the same name.
 */
package com.quaralia.mobileim.model;

/**
 * 离线消息，字段名与离线消息接口返回的XML节点同名
 */
public class IMOffLineMsgModel {
	public String id;
	public String content;
	public String sendtime;
	public String filesize;
	public String sender;
	public String groupid;
	public String roomid;
}
