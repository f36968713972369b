/*
 * Holds the detail of one cooperation interview as flat strings plus a list of attached images,
 * each field read and written only through its getter and setter. No field has a default, so every
 * value, including the image list, stays null until a setter fills it.
 */
package com.jd.mrd.villagemgr.entity.investigation;

import java.util.List;

public class CooperationInterDetailResultBean {
	private String staffName;//合作人
	private String staffLevel;//合作人级别
	private String jdAccount;//合作人编号
	/**
	 * Start and end times are plain text with no parsing, so neither their format nor the end
	 * coming after the start is checked here.
	 */
	private String interviewCreateTime;//访谈开始时间
	private String interviewUpdateTime;//访谈结束时间
	private String remark;//备注
	private String townName;//乡镇名称
	private String cooperationName;//合作人姓名
	private String cooperationCode;//合作标识
	/**
	 * Kept as a String, unlike the Integer run type in CooperationInfoBean, so any conversion
	 * between the two happens outside this bean.
	 */
	private String runType;
	private String mateMarket;//城市配套
	private String traderName;//商户名称
	private String spreadScene;//推广场景
	private String spreadStrategy;//推广策略
	/**
	 * Stored by reference: the setter keeps the caller's list and the getter hands back that same
	 * list, so changes made on either side show up on the other.
	 */
	private List<CooperationAccessoryImageBean> accessoryList;
	public List<CooperationAccessoryImageBean> getAccessoryList() {
		return accessoryList;
	}
	public void setAccessoryList(
			List<CooperationAccessoryImageBean> accessoryList) {
		this.accessoryList = accessoryList;
	}
	public String getJdAccount() {
		return jdAccount;
	}
	public void setJdAccount(String jdAccount) {
		this.jdAccount = jdAccount;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public String getStaffLevel() {
		return staffLevel;
	}
	public void setStaffLevel(String staffLevel) {
		this.staffLevel = staffLevel;
	}
	public String getInterviewCreateTime() {
		return interviewCreateTime;
	}
	public void setInterviewCreateTime(String interviewCreateTime) {
		this.interviewCreateTime = interviewCreateTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getInterviewUpdateTime() {
		return interviewUpdateTime;
	}
	public void setInterviewUpdateTime(String interviewUpdateTime) {
		this.interviewUpdateTime = interviewUpdateTime;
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
	public String getCooperationCode() {
		return cooperationCode;
	}
	public void setCooperationCode(String cooperationCode) {
		this.cooperationCode = cooperationCode;
	}
	public String getRunType() {
		return runType;
	}
	public void setRunType(String runType) {
		this.runType = runType;
	}
	public String getMateMarket() {
		return mateMarket;
	}
	public void setMateMarket(String mateMarket) {
		this.mateMarket = mateMarket;
	}
	public String getTraderName() {
		return traderName;
	}
	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}
	public String getSpreadScene() {
		return spreadScene;
	}
	public void setSpreadScene(String spreadScene) {
		this.spreadScene = spreadScene;
	}
	public String getSpreadStrategy() {
		return spreadStrategy;
	}
	public void setSpreadStrategy(String spreadStrategy) {
		this.spreadStrategy = spreadStrategy;
	}
}
