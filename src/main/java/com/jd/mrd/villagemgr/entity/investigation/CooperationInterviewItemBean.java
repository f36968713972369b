/*
 * One row of an interview list: id, account, town, cooperation name and update time, all kept as
 * strings with no checks.
 */
package com.jd.mrd.villagemgr.entity.investigation;

public class CooperationInterviewItemBean {
	/**
	 * A String here, while CooperationInterviewDetailReqBean keeps itemId as an Integer, so
	 * passing a row's id into a detail request needs a numeric conversion.
	 */
	private String itemId;//访谈编号
	private String jdAccount;
	private String townName;
	private String cooperationName;
	private String updateTime;
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getJdAccount() {
		return jdAccount;
	}
	public void setJdAccount(String jdAccount) {
		this.jdAccount = jdAccount;
	}
	public String getTownName() {
		return townName;
	}
	public void setTownName(String townName) {
		this.townName = townName;
	}
	public String getCooperationName() {
		return cooperationName;
	}
	public void setCooperationName(String cooperationName) {
		this.cooperationName = cooperationName;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
