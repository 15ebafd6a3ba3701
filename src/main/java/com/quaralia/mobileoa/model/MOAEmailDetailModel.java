/*
 * Plain serializable data for one mail. For the whole object to serialize, attachList must hold a
 * serializable List such as ArrayList.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;
import java.util.List;

/**
 * 邮件详细信息：作为"detailInfo"传给写邮件界面，用于回复、转发和给联系人写邮件
 */
public class MOAEmailDetailModel implements Serializable {
	public String Subject;// 主题
	public String FROMDISPNAME;// 发件人
	public String FromUserGuid;// 发件人Guid
	public String SENDTIME;// 发件时间
	public String MailContent;// 邮件内容
	public List<MOAEmailAttachModel> attachList;// 附件
}
