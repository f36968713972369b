/*
 * Process-wide Volley ImageLoader built once over a request queue and a shared BitmapLruCache
 * sized to one eighth of the VM's maximum heap. Every getInstance call returns the same instance
 * and sets the second-level-cache switch from its flag, so the latest caller's choice applies to
 * all users. The listeners put bitmaps into image views, and get ties a reused view to its URL
 * through the view's tag so late responses for an old URL are ignored.
 */
package com.jd.mrd.common.image;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.jd.mrd.network_common.volley.toolbox.BitmapResponse;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class CacheImageLoader extends ImageLoader {

	private static CacheImageLoader imagLoader;
	private static BitmapLruCache mMemoryCache;

	/**
	 * 该类不能通过new来初始化，所以把ImageLoader(继承)的构造方法私有化
	 */
	private CacheImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}
	
	/**
	 * 构造单例
	 */
	public static CacheImageLoader getInstance(Application application){
		return getInstance(application, false);
	}
	
	/**
	 * 构造单例
	 */
	public static CacheImageLoader getInstance(Application application, boolean useSecondCache){
		// The lazy null checks take no lock, so calls are expected on one thread.
		if(imagLoader == null){
			imagLoader = new CacheImageLoader(Volley.newRequestQueue(application), getImageCache(application));
		}
		// Runs on every call, not just on creation; the one-argument getInstance switches the
		// second cache off.
		imagLoader.setUseSecondCache(useSecondCache);
		return imagLoader;
	}

	public static BitmapLruCache getImageCache(Application application) {
		if (mMemoryCache == null) {
			// Kilobytes, matching sizeOf: a 256 MB heap gives 262,144 here and a cache of up to
			// 32,768 KB of bitmaps.
			final int memClass = (int)(Runtime.getRuntime().maxMemory() / 1024);
			final int cacheSize = memClass / 8;
			mMemoryCache = new BitmapLruCache(cacheSize);
		}
		return mMemoryCache;
	}
	
	/**
	 * Like ImageLoader.getImageListener, and hands each loaded bitmap to the response; the view may be null.
	 */
	public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
			final int errorImageResId, final BitmapResponse response) {
		return new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (view != null && errorImageResId != 0) {
					view.setImageResource(errorImageResId);
				}
			}

			@Override
			public void onResponse(ImageContainer container, boolean isImmediate) {
				Bitmap bitmap = container.getBitmap();
				if (bitmap != null) {
					if (view != null) {
						view.setImageBitmap(bitmap);
					}
					// response must be non-null whenever a bitmap arrives.
					response.getVolleryBitmap(bitmap);
				} else if (view != null && defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
			}
		};
	}

	/**
	 * Loads url into a view that a list row reuses: the default picture shows until the bitmap
	 * arrives, and a bitmap for a url that the view no longer shows (its tag) is dropped.
	 */
	public void get(final String url, final ImageView view, int defaultImageResId) {
		// The tag is set before the request so the listener can tell whether the view still shows
		// this URL.
		view.setTag(url);
		view.setImageResource(defaultImageResId);
		get(url, new ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}

			@Override
			public void onResponse(ImageContainer container, boolean isImmediate) {
				// A null bitmap, as in an immediate reply on a cache miss, leaves the default
				// picture in place.
				if (url.equals(view.getTag()) && container.getBitmap() != null) {
					view.setImageBitmap(container.getBitmap());
				}
			}
		});
	}

	/**
	 * 修改缓存策略
	 */
	public void setUseSecondCache(boolean useSecondCache){
		// Has no effect until getImageCache has created the shared cache.
		if(mMemoryCache != null){
			mMemoryCache.setUseSecondCache(useSecondCache);
		}
	}
}
