/*
 * Serializable holder for customer counts for this week, this month and all time, each kept as a
 * String.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

public class MyCustomerBean implements Serializable{
	private static final long serialVersionUID = -811009158538154805L;
	/**本周用户总数*/
	private String numOfWeek;
	/**本月用户总数*/
	private String numOfMonth;
	/**全部用户总数*/
	private String numOfAll;
	/**
	 * To add counts, parse them first; Integer.parseInt throws NumberFormatException on a null or
	 * blank value.
	 */
	public String getNumOfWeek() {
		return numOfWeek;
	}
	public void setNumOfWeek(String numOfWeek) {
		this.numOfWeek = numOfWeek;
	}
	public String getNumOfMonth() {
		return numOfMonth;
	}
	public void setNumOfMonth(String numOfMonth) {
		this.numOfMonth = numOfMonth;
	}
	public String getNumOfAll() {
		return numOfAll;
	}
	public void setNumOfAll(String numOfAll) {
		this.numOfAll = numOfAll;
	}
}
