/*
 * Wires every button of the share panel to a single click listener, and escapes share links before
 * they go into a query string.
 */
package com.jd.mrd.villagemgr.utils;

import android.app.Activity;
import android.view.View;

import com.jd.mrd.villagemgr.R;

/**
 * 分享面板
 */
public class ShareUtils {

	private static final int[] SHARE_VIEW_IDS = { R.id.iv_share_weixin_friend_new, R.id.iv_share_weixin_new,
			R.id.iv_share_qq_zone_new, R.id.iv_share_qq_new, R.id.iv_copylink, R.id.productdetail_bottom_lay };

	/**
	 * 分享面板的各按钮(朋友圈、微信好友、QQ空间、QQ好友、复制链接、取消)交给 listener 处理
	 */
	public static void initShareView(Activity activity, View.OnClickListener listener) {
		for (int id : SHARE_VIEW_IDS) {
			// Every id must exist in the activity's current layout, because the findViewById
			// result is used without a null check.
			activity.findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * 分享链接中 tgpin/tgid 为 Base64，其中的 '+' 在查询串里会被当成空格，转义为 %2B
	 */
	public static String shareUrlHandler(String url) {
		// A null url yields an empty string rather than null.
		if (url == null) {
			return "";
		}
		return url.replace("+", "%2B");
	}
}
