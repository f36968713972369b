/*
 * Common fields of a received message. Only uuid can be read back; the receiver and category
 * fields have setters only.
 */
package com.jd.mrd.common.msg;

/**
 * 收到消息的公共字段
 */
public class MessageBaseBean {

	private String uuid;
	private String receiverId;
	private String receiverAppId;
	private String socketCategory;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public void setReceiverAppId(String receiverAppId) {
		this.receiverAppId = receiverAppId;
	}

	public void setSocketCategory(String socketCategory) {
		this.socketCategory = socketCategory;
	}
}
