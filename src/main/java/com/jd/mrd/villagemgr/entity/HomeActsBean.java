/*
 * Read-only module bean filled by Gson; acts is null, not empty, when the JSON has no list.
 */
package com.jd.mrd.villagemgr.entity;

import java.util.ArrayList;

/**
 * 首页活动模块, one element of actModules (Gson). moduleType 1 is the top carousel, 2/3 local hot
 * big/small pictures, 4/5 agricultural big/small pictures.
 */
public class HomeActsBean {

	private int moduleType;
	private ArrayList<ActsBean> acts;

	public int getModuleType() {
		return moduleType;
	}

	public ArrayList<ActsBean> getActs() {
		return acts;
	}
}
