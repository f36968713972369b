/*
 * Holds the query parameters for a paged list of posts: the user, the city, where the page starts
 * (the key of the previous page's last row), how many rows to return and the best-post filter.
 */
package com.jd.mrd.villagemgr.community.model;

public class CardParamDto {

	public static final int DEF_LASTID = 0; // 默认的上一页面最后一条数据ID
	public static final int DEF_PAGESIZE = 10; // 默认查询一页的数量
	public static final int DEF_ISBEST = 1; // 默认查询为精华帖子

	private String userPin;// 用户账户名
	private String cityName;// 用户所在城市名称

	/**
	 * A new instance starts at 0 with 10 rows and isBest 1, so a caller that sets only the user
	 * and city asks for the first page of best posts.
	 */
	private long lastId = DEF_LASTID;// 当前页面最后一条数据主键值
	private int pageSize = DEF_PAGESIZE ;// 当前页面需要显示的数据条数
	private int isBest = DEF_ISBEST;// 1-精华，0-非精华

	public String getUserPin() {
		return userPin;
	}

	public void setUserPin(String userPin) {
		this.userPin = userPin;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getIsBest() {
		return isBest;
	}

	public void setIsBest(int isBest) {
		this.isBest = isBest;
	}
}
