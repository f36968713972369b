// Stand-in for xUtils 2: image load callback; by default it puts the loaded bitmap (or the
// failure drawable) into the ImageView. Called on the main looper.
package com.jd.mrd.network_common.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jd.mrd.network_common.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends ImageView> {

	public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
	}

	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}

	public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
		container.setImageBitmap(bitmap);
	}

	public void onLoadFailed(T container, String uri, Drawable drawable) {
		if (drawable != null)
			container.setImageDrawable(drawable);
	}
}
