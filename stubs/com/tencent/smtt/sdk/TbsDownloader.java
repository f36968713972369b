// Stand-in for the X5 web engine's core downloader: the system WebView is used, so nothing is ever downloaded.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

	public static boolean needDownload(Context context, boolean isOverSea) {
		return false;
	}
}
