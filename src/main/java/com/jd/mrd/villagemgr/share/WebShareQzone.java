/*
 * Shares to QQ Zone through the Tencent SDK's shareToQzone, after the same QQ-installed check and
 * toast as WebShareQQ. A static single instance keeps the Tencent object made on the first
 * getInstance call and swaps in the newest Activity on each call. Image and app shares build a
 * Bundle with a single image URL and require the bean to be a QzoneBean. The web page share takes
 * a list of image URLs from a plain ShareBean and adds the target URL. Text sharing does nothing.
 */
package com.jd.mrd.villagemgr.share;

import android.app.Activity;
import android.os.Bundle;

import com.jd.mrd.villagemgr.share.bean.QzoneBean;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.tencent.tauth.Tencent;

/**
 * Single shared instance, like WebShareQQ. The Activity passed on the latest getInstance call is
 * the one later shares are sent from.
 */
public class WebShareQzone extends ShareParent {

    private static WebShareQzone qzone;
    private Tencent mTencent;
    private Activity context;
    private String packageName = "com.tencent.mobileqq";

    private WebShareQzone(Activity context) {
        this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        this.context = context;
    }

    /**
     * Only the first call creates the Tencent object; every call, including the first, replaces
     * the Activity used by later shares.
     */
    public static WebShareQzone getInstance(Activity context) {
        if (qzone == null) {
            qzone = new WebShareQzone(context);
        }
        qzone.context = context;
        return qzone;
    }

    @Override
    public void shareImage(ShareBean sbean) {
        boolean checked = CommonUtil.checkApkExist(context, packageName);
        if (!checked) {
            CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
        } else {
            // The cast throws ClassCastException unless the caller passed a QzoneBean.
            QzoneBean qzoneb = (QzoneBean) sbean;
            final Bundle params = new Bundle();
            params.putInt("req_type", 0);
            params.putString("title", qzoneb.getTitle());
            params.putString("summary", qzoneb.getSummaray());
            params.putString("imageUrl", qzoneb.getUrlString());
            mTencent.shareToQzone(context, params, qzoneb.getCallBack());
        }
    }

    @Override
    public void shareText(ShareBean sbean) {
    }

    @Override
    public void shareApp(ShareBean qbean) {
        boolean checked = CommonUtil.checkApkExist(context, packageName);
        if (!checked) {
            CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
        } else {
            // Same QzoneBean requirement as shareImage; the Bundle differs only in req_type, and
            // no target URL is set.
            QzoneBean qzoneb = (QzoneBean) qbean;

            final Bundle params = new Bundle();
            params.putInt("req_type", 6);
            params.putString("title", qzoneb.getTitle());
            params.putString("summary", qzoneb.getSummaray());
            params.putString("imageUrl", qzoneb.getUrlString());
            mTencent.shareToQzone(context, params, qzoneb.getCallBack());
        }
    }

    @Override
    public void shareWebpage(ShareBean qzoneb) {
        boolean checked = CommonUtil.checkApkExist(context, packageName);
        if (!checked) {
            CommonUtil.showToastTime(context, "未检测到QQ终端", 500);
        } else {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", qzoneb.getTitle());
            params.putString("summary", qzoneb.getSummaray());
            params.putString("targetUrl", qzoneb.getTargerUrl());
            // Here imageUrl is a string list, unlike the single string used by shareImage and
            // shareApp, and no QzoneBean cast is needed.
            params.putStringArrayList("imageUrl", qzoneb.getUrlList());
            mTencent.shareToQzone(context, params, qzoneb.getCallBack());
        }
    }

}
