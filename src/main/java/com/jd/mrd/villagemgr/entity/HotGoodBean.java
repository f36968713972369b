/*
 * Groups the two home-page product lists, hot sellers and villager products, each a list of
 * HomeSaleBean that stays null until set.
 */
package com.jd.mrd.villagemgr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/***
 * home 商品列表model
 * 
 */
public class HotGoodBean implements Parcelable{

	/** 热销商品 */
	private List<HomeSaleBean> rexiao;
	/** 村民商品 */
	private List<HomeSaleBean> cunmin;

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this bean.
	 */
	public List<HomeSaleBean> getRexiao() {
		return rexiao;
	}

	public void setRexiao(List<HomeSaleBean> rexiao) {
		this.rexiao = rexiao;
	}

	public List<HomeSaleBean> getCunmin() {
		return cunmin;
	}

	public void setCunmin(List<HomeSaleBean> cunmin) {
		this.cunmin = cunmin;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
