/*
 * Request bean. currentPage has both a getter and a setter, so a caller can read it and move it
 * forward between loads. jdAccount is only set.
 */
package com.jd.mrd.villagemgr.entity.investigation;

/**
 * Request of one page of the interview list (sent as JSON by Gson). Pages start at 1.
 */
public class CooperationInterviewListBean {

	private int currentPage;
	private String jdAccount;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setJdAccount(String jdAccount) {
		this.jdAccount = jdAccount;
	}
}
