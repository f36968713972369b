/*
 * Mutable page cursor. The caller sets curPage before sending, and totalPage only comes back from
 * the server, so it has no setter.
 */
package com.jd.mrd.villagemgr.entity.customer;

/**
 * Paging data (Gson, both ways). curPage starts at 0, so the first "next page" request asks for
 * page 1.
 */
public class PageUtil {

	private int curPage;
	private int totalPage;

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getTotalPage() {
		return totalPage;
	}
}
