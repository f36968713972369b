/*
 * Holds the personal info as a read-only bean. Gson fills the private fields directly, so there
 * are no setters, and screens only read the fields through the getters.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 个人信息, the data of cep/getPersonInfo (Gson). Passed between screens as a Serializable extra.
 */
public class PersonInfoBean implements Serializable {

	/**
	 * This fixed id keeps the Serializable extra readable when fields are added or removed.
	 */
	private static final long serialVersionUID = -3311532768045316127L;

	private String staffName;
	private String cooperationName;
	private String cooperationCode;
	private String jdAccount;
	private String phone;
	/** 配送区域 */
	private ArrayList<String> deliveryAreas;
	/** 推广区域 */
	private ArrayList<String> promotionAreas;

	public String getStaffName() {
		return staffName;
	}

	public String getCooperationName() {
		return cooperationName;
	}

	public String getCooperationCode() {
		return cooperationCode;
	}

	public String getJdAccount() {
		return jdAccount;
	}

	public String getPhone() {
		return phone;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this bean. It is null
	 * when the key is absent.
	 */
	public ArrayList<String> getDeliveryAreas() {
		return deliveryAreas;
	}

	public ArrayList<String> getPromotionAreas() {
		return promotionAreas;
	}
}
