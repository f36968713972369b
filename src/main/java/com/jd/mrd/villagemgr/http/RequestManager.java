/*
 * Holds one static Volley queue and one image loader for the app, and turns HttpSetting
 * descriptions into MyJsonRequest jobs. init must run before any other method. getRequestQueue and
 * getImageLoader throw IllegalStateException until then, while addRequest and cancelAll use the
 * queue field directly and would hit a null. A tag both sets the retry policy and lets cancelAll
 * drop matching requests.
 */
package com.jd.mrd.villagemgr.http;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jd.mrd.common.image.BitmapLruCache;
import com.jd.mrd.villagemgr.utils.CommonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 控制所有的网络请求
 */
public class RequestManager {

	private static String TAG = "RequestManager";

	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	private RequestManager() {
		// no instances
	}

	/**
	 * Must invoke this method before use RequestManager
	 */
    @SuppressLint("NewApi")
	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        // Use 1/8th of the available memory for this memory cache, in KB like BitmapLruCache.sizeOf.
        int cacheSize = 1024 * memClass / 8;
        mImageLoader =  new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
	}

	
	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}

	/**
	 * Nothing is queued when isImgrequest is true. A POST sends the JSON params as form fields; a
	 * GET uses only the URL from creatFinalUrl.
	 */
	public static void addHttpRequestTask(HttpSetting httpSetting, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Object tag) {
		final HttpSetting f_httpSetting = httpSetting;
        if (!f_httpSetting.isImgrequest()) {
        	MyJsonRequest mis = null;
        	if (f_httpSetting.isPost()) {
        		// Volley calls getParams when it builds the body, so the setting's JSON params are
        		// read at send time, not here.
        		mis = new MyJsonRequest(Request.Method.POST, f_httpSetting.creatFinalUrl(), listener, errorListener) {
                    @Override
                    public Map<String, String> getParams() throws AuthFailureError {
                        return CommonUtil.getMapForJson(f_httpSetting.getJsonParams());
                    }
                };
        	} else {
        		mis = new MyJsonRequest(Request.Method.GET, f_httpSetting.creatFinalUrl(), listener, errorListener);
        	}
        	addRequest(mis, tag);
        	
        }
    }
    
	
	/**
	 * A null tag skips both the retry policy and the tag, so the request keeps Volley's default
	 * policy and cannot be cancelled by tag. With a tag, the first attempt waits 5000 ms. The
	 * single retry waits 5000 + 5000 * 1 = 10000 ms, because DefaultRetryPolicy grows the timeout
	 * by the multiplier.
	 */
	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setRetryPolicy(new DefaultRetryPolicy(Constants.DEFAULT_TIMEOUT_MS, Constants.DEFAULT_MAX_RETRIES, 1f));
			request.setTag(tag);
		}
		mRequestQueue.add(request);
	}

	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}
    
	public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
