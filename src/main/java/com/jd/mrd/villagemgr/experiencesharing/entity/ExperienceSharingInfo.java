/*
 * Mutable article bean that fastjson fills through its setters. fastjson matches JSON keys to the
 * setter names, so renaming a setter changes which key it reads. shareLink is the page address the
 * getters hand out.
 */
package com.jd.mrd.villagemgr.experiencesharing.entity;

/**
 * 经验分享文章 (fastjson).
 */
public class ExperienceSharingInfo {

	private String name;
	private String summary;
	private String imageUrl;
	/** 文章地址 */
	private String shareLink;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
}
