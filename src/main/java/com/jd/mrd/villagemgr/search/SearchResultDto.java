/*
 * A plain bean filled through its setters by the JSON parser. list stays null when the response
 * has no list field.
 */
package com.jd.mrd.villagemgr.search;

import java.util.List;

/**
 * One page of search results (fastjson). pageIndex is the page to ask for next.
 */
public class SearchResultDto {

	private int pageIndex;
	private List<ProductItemDto> list;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<ProductItemDto> getList() {
		return list;
	}

	public void setList(List<ProductItemDto> list) {
		this.list = list;
	}
}
