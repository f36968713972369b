/*
 * A bean moved between screens inside an Intent. Every field is a String, so the whole object
 * serializes without extra work.
 */
package com.jd.mrd.villagemgr.share;

import java.io.Serializable;

/**
 * What to share: passed to the share screen as a Serializable extra. uentry is the tracking code
 * appended to the shared URL.
 */
public class ShareInfo implements Serializable {

	/**
	 * A fixed ID keeps serialized instances readable even after fields change, instead of relying
	 * on the computed default.
	 */
	private static final long serialVersionUID = -6262151802934170415L;

	private String id;
	private String title;
	private String content;
	private String imageurl;
	private String url;
	private String uentry;

	/**
	 * id has a setter but no getter.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUentry() {
		return uentry;
	}

	public void setUentry(String uentry) {
		this.uentry = uentry;
	}
}
