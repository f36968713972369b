/*
 * Dispatches a ShareBean to a platform sharer in two steps. shareSpecies picks the content kind
 * (200 text, 201 image, 202 app, 203 web page), and type picks the platform (100 WeChat, 101
 * Qzone, 102 QQ, plus 103 WeChat for web pages only). WeChat gets a fresh ShareWechat per call,
 * while Qzone and QQ come from their singletons. All of them are built from the stored context,
 * which must be an Activity for the casts to succeed. Unknown species or type values only show a
 * short toast.
 */
package com.jd.mrd.villagemgr.share;

import android.app.Activity;
import android.content.Context;

import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;

public class ShareFactory {
	private Context context;
	private ShareParent share;
	public ShareFactory(Context context) {
		this.context=context;
		
	}
	/**
	 * 选择分享方式
	 * @param sBean
	 */
	public void shareInfo(ShareBean sBean){
		switch(sBean.getShareSpecies()){
		case 200:
			this.shareText(sBean);
			break;
		case 201:
			this.shareImage(sBean);
			break;
		case 202:
			this.shareApp(sBean);
			break;
		case 203:
			this.shareWebPage(sBean);
			break;
		default:
			CommonUtil.showToastTime(context, "ShareSpecies这个参数无效", 500);
		}
	}
	private void shareImage(ShareBean sBean){
		// share is reset so that an unmatched type leaves it null and reaches the toast, instead
		// of reusing the previous sharer.
		share=null;
		switch(sBean.getType()){
		case 100:
			share=new ShareWechat((Activity)context);
			break;
		case 101:
			share=ShareQzone.getInstance((Activity)context);
			break;
		case 102:
			share=ShareQQ.getInstance(context);
		default:
			break;
		}
		if(share!=null){
			share.shareImage(sBean);
		}else{
			CommonUtil.showToastTime(context, "Type这个参数无效",  500);
		}
	}
	private void shareText(ShareBean sBean) {
		share=null;
		switch(sBean.getType()){
		case 100:
			share=new ShareWechat((Activity)context);
			break;
		case 101:
			share=ShareQzone.getInstance((Activity)context);
			break;
		case 102:
			share=ShareQQ.getInstance(context);
		default:
			break;
		}
		if(share!=null){
			share.shareText(sBean);
		}else{
			CommonUtil.showToastTime(context, "Type这个参数无效",  500);
		}
	}
	private void shareApp(ShareBean sBean) {
		share=null;
		switch(sBean.getType()){
		case 100:
			share=new ShareWechat((Activity)context);
			break;
		case 101:
			share=ShareQzone.getInstance((Activity)context);
			break;
		case 102:
			share=ShareQQ.getInstance(context);
		default:
			break;
		}
		if(share!=null){
			share.shareApp(sBean);
		}else{
			CommonUtil.showToastTime(context, "Type这个参数无效",  500);
		}
	}
	private void shareWebPage(ShareBean sBean) {
		share=null;
		switch(sBean.getType()){
		case 100:
			share=new ShareWechat((Activity)context);
			break;
		case 101:
			share=ShareQzone.getInstance((Activity)context);
			break;
		case 102:
			share=ShareQQ.getInstance(context);
			break;
		// Type 103 is accepted only for web pages, where it also maps to ShareWechat.
		case 103:
			share=new ShareWechat((Activity)context);
		default:
			break;
		}
		if(share!=null){
			share.shareWebpage(sBean);
		}else{
			CommonUtil.showToastTime(context, "Type这个参数无效",  500);
		}
	}

}
