/*
 * Serializable chat message record, with every field a string except rowid; its natural ordering
 * sorts newer sendtime values first.
 */
package com.quaralia.mobileim.model;

import java.io.Serializable;

public class IMChatMsgModel implements Serializable, Comparable {
	public int rowid = -1;
	public String msgid;
	public String content;
	public String sender_userid;// 消息所有者的userid ( 用来获取头像和昵称等，作为对话框内容初始化时的条件)
	public String receiver_userid;// 会话对象的id(群组或人)
	public String issend;// 是否发送出去
	public String sendtime;
	public String isshow;// 聊天窗口是否显示该消息 0 否 1是
	public String msgtype;// 0.文字$1.图片$2.文件$3.声音$4.视频$5.位置$6.消息回复$7.客户离开$8.客户下线$
	public String filestate = "";
	public String duration="";
	public String filesize="";
	public String chattype = "0";// 0:单聊，1:群组，2:会议室

	@Override
	public int compareTo(Object another) {
		// The arguments are reversed, so sorting gives descending sendtime. The comparison is on
		// the raw strings, so it follows time only when all values share one fixed-width format. A
		// null sendtime on either side throws.
		return ((IMChatMsgModel) another).sendtime.compareTo(sendtime);
	}
}
