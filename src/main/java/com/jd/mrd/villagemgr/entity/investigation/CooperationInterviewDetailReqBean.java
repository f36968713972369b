/*
 * Request for one interview's detail, keyed by item id, town and account, with no checks on any
 * field.
 */
package com.jd.mrd.villagemgr.entity.investigation;

public class CooperationInterviewDetailReqBean {
    /**
     * An Integer here but a String in CooperationInterviewItemBean, so a list row's id has to be
     * converted before it is placed in this request.
     */
    private Integer itemId;//访谈编号
    private String townName;//所在乡镇
    private String jdAccount;//访谈人账号
	public Integer getItemId() {
		return itemId;
	}
	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}
	public String getTownName() {
		return townName;
	}
	public void setTownName(String townName) {
		this.townName = townName;
	}
	public String getJdAccount() {
		return jdAccount;
	}
	public void setJdAccount(String jdAccount) {
		this.jdAccount = jdAccount;
	}
}
