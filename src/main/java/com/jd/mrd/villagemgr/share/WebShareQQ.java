/*
 * Shares images and web pages to the QQ app through the Tencent SDK, checking first that the QQ
 * package is installed and showing a toast when it is not. A single static instance holds one
 * Tencent object, built with the context of the first getInstance call. The Activity used to
 * launch each share is whichever one was passed last. Each share packs the bean's fields into a
 * Bundle and hands it, with the bean's callback, to shareToQQ; text and app shares do nothing.
 */
package com.jd.mrd.villagemgr.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.tencent.tauth.Tencent;

/**
 * Single shared instance. The Context given on each getInstance call must be an Activity, and
 * it replaces the one used by earlier shares.
 */
public class WebShareQQ extends ShareParent {

    private static WebShareQQ qq;
    private Tencent mTencent;
    private Activity context;
    private String packageName = "com.tencent.mobileqq";

    private WebShareQQ(Context context) {
        this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        this.context = (Activity) context;
    }

    /**
     * The Tencent object is never rebuilt, so later contexts only change the Activity that shares
     * are launched from.
     */
    public static WebShareQQ getInstance(Context context) {
        if (qq == null) {
            qq = new WebShareQQ(context);
        }
        qq.context = (Activity) context;
        return qq;
    }

    /**
     * shareImage:QQ分享单张图片 <br/>
     */
    @Override
    public void shareImage(ShareBean qBean) {
        boolean checked = CommonUtil.checkApkExist(context, packageName);
        if (!checked) {
            CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
        } else {
            Bundle qqParam = new Bundle();
            qqParam.putInt("req_type", 5);
            // getUrlString is sent under the local image key here, while shareWebpage sends the
            // same getter under imageUrl.
            qqParam.putString("imageLocalUrl", qBean.getUrlString());
            qqParam.putString("appName", "乡亲");
            qqParam.putString("title", qBean.getTitle());
            qqParam.putInt("cflag", 0);
            mTencent.shareToQQ(context, qqParam, qBean.getCallBack());
        }

    }

    @Override
    public void shareText(ShareBean sbean) {

    }

    @Override
    public void shareApp(ShareBean sbean) {

    }

    @Override
    public void shareWebpage(ShareBean qBean) {
        boolean checked = CommonUtil.checkApkExist(context, packageName);
        if (!checked) {
            CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
        } else {
            Bundle qqParam = new Bundle();
            qqParam.putInt("req_type", 1);
            qqParam.putString("imageUrl", qBean.getUrlString());
            qqParam.putString("appName", "乡亲");
            qqParam.putString("title", qBean.getTitle());
            qqParam.putString("summary", qBean.getSummaray());
            qqParam.putString("targetUrl", qBean.getTargerUrl());
            qqParam.putInt("cflag", 0);
            // Exceptions from shareToQQ are caught and ignored, so the user sees nothing when it
            // throws.
            try {
                mTencent.shareToQQ(context, qqParam, qBean.getCallBack());
            } catch (Exception e) {
            }

        }
    }

}
