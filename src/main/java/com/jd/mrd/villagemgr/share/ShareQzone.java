/*
 * Shares to Qzone through the Tencent SDK, kept as a singleton that rebinds to the caller's
 * Activity on every getInstance. Each share checks that the QQ package is installed, then builds a
 * Bundle for shareToQzone and passes the bean's callback. App and image shares require the bean to
 * be a QzoneBean and cast it, while web-page shares accept any ShareBean and pass a list of image
 * URLs.
 */
package com.jd.mrd.villagemgr.share;

import android.app.Activity;
import android.os.Bundle;

import com.jd.mrd.villagemgr.share.bean.QzoneBean;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.tencent.tauth.Tencent;

public class ShareQzone extends ShareParent{
	private Activity context;
	private Tencent mTencent;
	private static ShareQzone qzone;
	private String packageName="com.tencent.mobileqq";
	private ShareQzone(Activity context) {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		this.context=context;
	}
	public static ShareQzone getInstance(Activity context) {
		if(qzone==null){
			qzone=new ShareQzone(context);
		}
		// Rebinding here keeps an earlier screen's Activity from being used, though the Tencent
		// handle keeps the first context.
		qzone.context=context;
		return qzone;
	}
	@Override
	public void shareText(ShareBean sbean) {
		
	}

	@Override
	public void shareApp(ShareBean qbean) {
		if(!CommonUtil.checkApkExist(context, packageName)){

			CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
			return ;
		}
		// Callers must pass a QzoneBean here; any other ShareBean throws ClassCastException.
		QzoneBean qzoneb=(QzoneBean)qbean;
		Bundle params = new Bundle();
		// req_type 6 differs from the image (0) and web-page (1) requests, and sends only the
		// title, summary and a single image URL.
		params.putInt("req_type",6);
		params.putString("title", qzoneb.getTitle());// 标题
		params.putString("summary",qzoneb.getSummaray());// 摘要
		params.putString("imageUrl", qzoneb.getUrlString());// 图片地址
		mTencent.shareToQzone(context, params, qzoneb.getCallBack());
	}
	@Override
	public void shareWebpage(ShareBean qzoneb) {
		if(!CommonUtil.checkApkExist(context, packageName)){
			CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
			return ;
		}
		Bundle params = new Bundle();
		params.putInt("req_type",1);
		params.putString("title", qzoneb.getTitle());// 标题
		params.putString("summary",qzoneb.getSummaray());// 摘要
		params.putString("targetUrl", qzoneb.getTargerUrl());// 内容地址
		// Unlike the other methods, imageUrl here is a string list from getUrlList, not a single
		// string.
		params.putStringArrayList("imageUrl", qzoneb.getUrlList());// 图片地址
		mTencent.shareToQzone(context, params, qzoneb.getCallBack());
		
	}
	@Override
	public void shareImage(ShareBean sbean) {
		if(!CommonUtil.checkApkExist(context, packageName)){
			CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
			return ;
		}
		QzoneBean qzoneb=(QzoneBean)sbean;
		Bundle params = new Bundle();
		params.putInt("req_type",0);
		params.putString("title", qzoneb.getTitle());// 标题
		params.putString("summary",qzoneb.getSummaray());// 摘要
		params.putString("imageUrl", qzoneb.getUrlString());// 图片地址
		
		mTencent.shareToQzone(context, params, qzoneb.getCallBack());
		
	}

}
