/*
 * Holds an attachment's display name and id; being Serializable lets it travel inside the
 * serialized mail detail.
 */
package com.quaralia.mobileoa.model;

import java.io.Serializable;

/**
 * 邮件附件：转发邮件时随邮件详细信息一起传递，所以可序列化
 */
public class MOAEmailAttachModel implements Serializable {
	public String ATTACHFILENAME;// 附件名称
	public String AttachGuid;// 附件Guid
}
