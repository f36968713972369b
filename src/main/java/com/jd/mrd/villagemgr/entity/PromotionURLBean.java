/*
 * Serializable pair of claim-page links for a promoted product, one for phones and one for PC,
 * both null until set.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

/**
 * 营销工具数据
 */
public class PromotionURLBean implements Serializable {
	private static final long serialVersionUID = -3772158131374496542L;

	/**
	 * phoneLink : 商品领取页（手机）
	 * pcLink : 商品领取页（PC）
	 */

	private String phoneLink;
	private String pcLink;

	public String getPcLink() {
		return pcLink;
	}

	public void setPcLink(String pcLink) {
		this.pcLink = pcLink;
	}

	public String getPhoneLink() {
		return phoneLink;
	}

	public void setPhoneLink(String phoneLink) {
		this.phoneLink = phoneLink;
	}
}
