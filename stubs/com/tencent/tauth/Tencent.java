// Stand-in for the QQ open SDK: a share is kept as the last request and reported complete to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	/** The parameters of the last share, QQ or Qzone. */
	public static Bundle lastShare;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		share(params, listener);
	}

	private void share(Bundle params, IUiListener listener) {
		lastShare = params;
		if (listener != null) {
			// Completes at once with the request; QQ's SDK answers when QQ returns.
			listener.onComplete(params);
		}
	}
}
