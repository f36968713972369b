/*
 * Shares to QQ through the Tencent SDK as a process-wide singleton whose Tencent handle is built
 * from the first context. Each getInstance call swaps in the caller's Activity, so later shares
 * launch from the current screen. Image and web-page shares first check that the QQ package is
 * installed, then fill a parameter Bundle from the ShareBean and pass the bean's own callback to
 * shareToQQ. Text and app requests do nothing.
 */
package com.jd.mrd.villagemgr.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.tencent.tauth.Tencent;

public class ShareQQ extends ShareParent{
	private Activity context;
	private Tencent mTencent;
	private static ShareQQ qq;
	private String packageName="com.tencent.mobileqq";
	private ShareQQ(Context context) {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		// The context is cast to Activity, so callers must pass an Activity or the cast throws.
		this.context=(Activity)context;
	}
	public static ShareQQ getInstance(Context context) {
		if(qq==null){
			qq=new ShareQQ(context);
		}
		qq.context=(Activity)context;
		return qq;
	}
	@Override
	public void shareText(ShareBean sbean) {
		
	}

	@Override
	public void shareApp(ShareBean sbean) {
		
	}
	@Override
	public void shareImage(ShareBean qBean) {
		if(!CommonUtil.checkApkExist(context, packageName)){
			CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
			return ;
		}
		Bundle qqParam = new Bundle();
		// req_type 5 with imageLocalUrl sends a local image path, taken from getUrlString.
		qqParam.putInt("req_type",5 );
		qqParam.putString("imageLocalUrl", qBean.getUrlString());
		qqParam.putString("appName", "乡亲");
		qqParam.putString("title",qBean.getTitle());
		qqParam.putInt("cflag",0);
		mTencent.shareToQQ(context,qqParam, qBean.getCallBack());
	}
	@Override
	public void shareWebpage(ShareBean qBean) {
		if(!CommonUtil.checkApkExist(context, packageName)){
			CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
			return ;
		}
		Bundle qqParam = new Bundle();
		qqParam.putInt("req_type",1 );
		qqParam.putString("imageUrl", qBean.getUrlString());
		qqParam.putString("appName", "乡亲");
		qqParam.putString("title",qBean.getTitle());
		qqParam.putString("summary", qBean.getSummaray());
		qqParam.putString("targetUrl", qBean.getTargerUrl());
		qqParam.putInt("cflag",0);
		mTencent.shareToQQ(context,qqParam, qBean.getCallBack());
	}

}
