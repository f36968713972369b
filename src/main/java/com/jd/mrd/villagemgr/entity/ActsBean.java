/*
 * Read-only bean: Gson fills the private fields by reflection and only getters are offered; unset
 * ints read 0.
 */
package com.jd.mrd.villagemgr.entity;

/**
 * 首页活动, one element of HomeActsBean.acts (Gson).
 */
public class ActsBean {

	private int actId;
	private int pid;
	private String actName;
	private String actUrl;
	private String imgUrl;

	public int getActId() {
		return actId;
	}

	public int getPid() {
		return pid;
	}

	public String getActName() {
		return actName;
	}

	public String getActUrl() {
		return actUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
