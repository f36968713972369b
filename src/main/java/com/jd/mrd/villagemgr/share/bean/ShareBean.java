/*
 * Carries everything one share request needs: the target platform code, the kind of content, link,
 * title, summary, image paths, a listener for the result, and whether a WeChat share goes to the
 * timeline. Platform subclasses such as the QQ and Qzone beans set their platform code in their
 * constructors and may override the text and callback accessors. The holder's fields start at Java
 * defaults, so the type is 0, isTimeLine is false and every reference is null until a setter runs.
 */
package com.jd.mrd.villagemgr.share.bean;

import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

public class ShareBean {
	/**
	 * Target platform codes run from 100 to 103, but they are not declared in numeric order, so
	 * SHARE_QZONE is 101 and SHARE_FRIEND is 103.
	 */
	public static final int SHARE_WECHAT = 100;
	public static final int SHARE_FRIEND = 103;
	public static final int SHARE_QZONE = 101;
	public static final int SHARE_QQ = 102;

	/**
	 * Content kind codes from 200 to 203, kept in a range apart from the platform codes so the two
	 * cannot be confused; they fit shareSpecies rather than shareType.
	 */
	public static final int SHARE_TEXT = 200;
	public static final int SHARE_IMAGE = 201;
	public static final int SHARE_APP = 202;
	public static final int SHARE_WEBPAGE = 203;
	// 要分享的类型
	private int shareType;

	/**
	 * Kind of content being shared, meant to hold one of the SHARE_TEXT to SHARE_WEBPAGE codes.
	 */
	private int shareSpecies;

	// 跳转到web页的链接
	private String targerUrl;

	private String title;

	private String imageUrl;
	
	// 分享摘要
	private String summaray;
	
	// 单个图片路径 用于分享时带有图片的链接
	private String urlString;

	private IUiListener callBack;

	/**
	 * 是否是朋友圈分享类型 true 朋友圈分享类型 false 个人消息类型
	 */
	private boolean isTimeLine;
	/**
	 * 多个图片路径
	 */
	private ArrayList<String> urlList;

	/**
	 * Reads the same shareType field as getShareType, so setType and setShareType are
	 * interchangeable.
	 */
	public int getType() {
		return shareType;
	}

	public void setType(int type) {
		this.shareType = type;
	}

	public int getShareSpecies() {
		return shareSpecies;
	}

	public void setShareSpecies(int shareSpecies) {
		this.shareSpecies = shareSpecies;
	}
	public String getTargerUrl() {
		return targerUrl;
	}

	public void setTargerUrl(String targerUrl) {
		this.targerUrl = targerUrl;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSummaray() {
		return summaray;
	}

	public void setSummaray(String summaray) {
		this.summaray = summaray;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public IUiListener getCallBack() {
		return callBack;
	}

	public void setCallBack(IUiListener callBack) {
		this.callBack = callBack;
	}

	/**
	 * Stays false unless setTimeLine(true) is called, so a share goes to a personal message by
	 * default.
	 */
	public boolean isTimeLine() {
		return isTimeLine;
	}

	public void setTimeLine(boolean isTimeLine) {
		this.isTimeLine = isTimeLine;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it are visible in this bean.
	 */
	public ArrayList<String> getUrlList() {
		return urlList;
	}

	public void setUrlList(ArrayList<String> urlList) {
		this.urlList = urlList;
	}

}
