/*
 * Serializable message bean with id, read flag and text, filled from JSON through setters.
 */
package com.jd.mrd.villagemgr.benefit.entity;

import java.io.Serializable;

/**
 * 冻结/反馈消息 of an account (fastjson). isRead 0 means the message still has to be shown.
 * Passed to the next screen as a Serializable extra.
 */
public class FrozenInfo implements Serializable {

	private static final long serialVersionUID = 6191430187251960853L;

	private int id;
	/**
	 * Primitive, so a message whose JSON lacks isRead stays 0 and counts as unread.
	 */
	private int isRead;
	private String messageContent;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
}
