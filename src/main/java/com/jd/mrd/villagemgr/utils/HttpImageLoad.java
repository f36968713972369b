/*
 * Loads remote images either into ImageViews through a shared CacheImageLoader or into a custom
 * ImageDrawable through a queued image request. The ImageView variants do nothing until
 * initImageLoad or getCacheImageLoader has created the loader. The drawable variant marks the
 * drawable as loading and stores the fetched bitmap only if the drawable still points at the same
 * URL. It then posts an invalidate to the application handler so the drawable redraws.
 */
package com.jd.mrd.villagemgr.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jd.mrd.common.http.HttpError;
import com.jd.mrd.common.http.HttpRequestSetting;
import com.jd.mrd.common.http.HttpResponse;
import com.jd.mrd.common.http.JDHttpRequest;
import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.ImageDrawable;

public class HttpImageLoad {
    /**
     * Shared by all callers; set by initImageLoad or lazily by getCacheImageLoader.
     */
    private static CacheImageLoader mCacheImagLoader = null;

    /**
     * 初始化图片下载
     * @param context
     */
    public static void initImageLoad(Application context){
        mCacheImagLoader = CacheImageLoader.getInstance(context);
    }

    /**
     * 获取加载实例
     * @return
     */
    public static CacheImageLoader getCacheImageLoader(){
        // Falls back to the application instance when initImageLoad was never called.
        if(mCacheImagLoader == null){
            mCacheImagLoader = CacheImageLoader.getInstance(JDSendApp.getInstance());
        }
        return mCacheImagLoader;
    }

    public static void loadImage(String url,ImageView imageView){
        // Returns silently for a null or empty URL, a null view, or a loader not yet created; the
        // isEmpty check alone already covers null.
        if(url!=null && !TextUtils.isEmpty(url) && imageView!=null && mCacheImagLoader!=null){
            try{
                // Shows the same loading icon while loading and on failure; any exception from the
                // loader is caught and printed.
                mCacheImagLoader.get(url, CacheImageLoader.getImageListener(imageView, R.drawable.default_loading_icon,R.drawable.default_loading_icon));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void loadImage(String url,ImageView imageView,int defaultImageResId){
        if(url!=null && !TextUtils.isEmpty(url) && imageView!=null && mCacheImagLoader!=null){
            // Unlike the two-argument version, this call has no try/catch, so loader exceptions
            // reach the caller.
            mCacheImagLoader.get(url,CacheImageLoader.getImageListener(imageView, defaultImageResId, defaultImageResId));
        }
    }

    @SuppressLint("NewApi")
    public static void loadImage(final String url, final ImageDrawable drawable){
        if(url!=null && !TextUtils.isEmpty(url) && drawable!=null){
            // Marked as loading before the request is queued, so the drawable can show its loading
            // state at once.
            drawable.setLoadingStatus(true);
            HttpRequestSetting httpRequestSetting = new HttpRequestSetting(url, false, new JDHttpRequest.IHttpTaskListener() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    // 只在drawable仍对应该url时更新
                    if(drawable.getUrl().equals(url)){
                        // Only the redraw is posted to the application handler; the bitmap is set
                        // on whatever thread delivers the response.
                        drawable.setBitmap(response.getBitmap());
                        JDSendApp.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                drawable.invalidateSelf();
                            }
                        });
                    }
                }

                @Override
                public void onProgress(int currProgress, int currDataLength, int maxDataLength) {
                }

                @Override
                public void onError(HttpError httpError) {
                    // On failure the bitmap is cleared without checking the drawable's current
                    // URL, and no redraw is posted.
                    drawable.setBitmap(null);
                }
            });
            // Marks the task as an image request so the response can supply a Bitmap through
            // getBitmap.
            httpRequestSetting.setType(HttpRequestSetting.TYPE.IMAGE);
            JDHttpRequest.addTask(httpRequestSetting);
        }
    }
}
