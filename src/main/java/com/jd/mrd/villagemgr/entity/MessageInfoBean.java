/*
 * Holds one notice as a mutable bean whose fields Gson fills by name; the setters and getters let
 * code read and write a row, and any key missing from the JSON leaves a primitive field at 0 and a
 * String at null.
 */
package com.jd.mrd.villagemgr.entity;

/**
 * 消息/公告, one element of the notices of cep/getNoticeList (Gson) and one row of the message
 * tables.
 */
public class MessageInfoBean {

	/**
	 * A long, so it reads as 0 when the notice carries no id.
	 */
	private long id;
	private String txtContent;
	/** 1 置顶, 0 普通 */
	private int isTop;
	/** yyyy-MM-dd HH:mm */
	private String publishTime;
	private String imageUrl;
	private String noticeTitle;
	private int noticeType;
	/**
	 * There is only a setter and no getter, but Gson works on fields directly, so a userCode set
	 * here is still written out when the bean is serialized.
	 */
	private String userCode;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTxtContent() {
		return txtContent;
	}

	public void setTxtContent(String txtContent) {
		this.txtContent = txtContent;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
