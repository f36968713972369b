/*
 * Read-only page of results from Gson. Because totalPage is a String, callers must parse it before
 * comparing it with a page number. list is null when absent.
 */
package com.jd.mrd.villagemgr.entity.investigation;

import java.util.List;

/**
 * One page of the interview list (Gson). totalPage is sent as text.
 */
public class CooperationInterviewListResultBean {

	private String totalPage;
	private List<CooperationInterviewItemBean> list;

	public String getTotalPage() {
		return totalPage;
	}

	public List<CooperationInterviewItemBean> getList() {
		return list;
	}
}
