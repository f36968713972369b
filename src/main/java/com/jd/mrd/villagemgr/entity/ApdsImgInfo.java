/*
 * Immutable holder of one image address, given only through the constructor.
 */
package com.jd.mrd.villagemgr.entity;

/**
 * One image of a release form: a local file path before upload, the server URL after it.
 */
public class ApdsImgInfo {

	private String url;

	public ApdsImgInfo(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
