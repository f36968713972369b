/*
 * Post bean filled from JSON and sent whole to another screen; every field type is Serializable,
 * which that transfer needs.
 */
package com.jd.mrd.villagemgr.community.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区帖子 (fastjson, so every field has a setter). Passed to the detail screen as a Serializable
 * extra.
 */
public class CardDto implements Serializable {

	private static final long serialVersionUID = -2795124187061577720L;

	/**
	 * Primitive id, so an absent value reads 0.
	 */
	private int cardId;
	/** 1 精华, 0 普通 */
	private int isBest;
	private String staffName;
	/**
	 * Author id as text, kept separate from staffName.
	 */
	private String userPin;
	/** HTML text */
	private String content;
	private String countyName;
	private String townName;
	/** epoch milliseconds */
	private Long createTime;
	/**
	 * Declared as ArrayList, a Serializable class, rather than List, so the whole object can be
	 * serialized.
	 */
	private ArrayList<String> imageList;

	public int getCardId() {
		return cardId;
	}

	public void setCardId(int cardId) {
		this.cardId = cardId;
	}

	public int getIsBest() {
		return isBest;
	}

	public void setIsBest(int isBest) {
		this.isBest = isBest;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getUserPin() {
		return userPin;
	}

	public void setUserPin(String userPin) {
		this.userPin = userPin;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getTownName() {
		return townName;
	}

	public void setTownName(String townName) {
		this.townName = townName;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public ArrayList<String> getImageList() {
		return imageList;
	}

	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}
}
