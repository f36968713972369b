/*
 * Mutable bean with setters beside the getters. Gson fills it, but code can also build an instance
 * by hand and set each field.
 */
package com.jd.mrd.villagemgr.entity;

/**
 * 广告素材, one element of SaleAdBean.materials (Gson); the home page also builds these from
 * ActsBean.
 */
public class SaleAdDetailBean {

	/**
	 * id and actId stay 0 when the key is absent or when a hand-built instance never sets them.
	 */
	private int id;
	private int actId;
	private String name;
	/** 图片地址 */
	private String url;
	/** 点击跳转地址 */
	private String clickUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getActId() {
		return actId;
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
}
