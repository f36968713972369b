/*
 * Sends HTTP, JSON and image requests through a single static Volley RequestQueue, and this
 * instance acts as both success and error listener for every request it adds. The queue must be
 * created by initQueue before any perform or cancel call, since the perform methods add to it
 * without a null check. Each perform call stores its bean in httpBean, and onResponse and
 * onErrorResponse read the bean stored by the latest call. Callers get results through the bean's
 * callback, keyed by URL plus tag.
 */
package com.jd.mrd.network_common.Management;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.jd.mrd.network_common.Interface.IHttpManagment;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.constant.NetworkConstant;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.volley.DefaultImageRequest;
import com.jd.mrd.network_common.volley.DefaultJsonRequest;
import com.jd.mrd.network_common.volley.DefaultRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class VolleyManagement<T> implements IHttpManagment<T>,Response.Listener,Response.ErrorListener {
    public static RequestQueue requestQueue;


    /**
     * Creates the queue at most once and ties it to the application context, so the queue does not
     * hold on to the Context that was passed in.
     */
    public static void initQueue(Context context) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    private HttpRequestBean<T> httpBean;


    @Override
    public void httpPerformRequest(HttpRequestBean<T> http) {
        // For GET, the body map is folded into the URL before the request is built, so the request
        // sees the spliced URL and the callback key includes the query string.
        if (http.getMethod() == NetworkConstant.HttpMethod.GET) {
            spliceUrl(http);
        }
        httpBean = http;
        DefaultRequest<T> jRequest = new DefaultRequest<T>(http, this, this);
        requestQueue.add(jRequest);
    }

    @Override
    public void httpPerformRequestJson(HttpRequestBean<T> http) {
        if (http.getMethod() == NetworkConstant.HttpMethod.GET) {
            spliceUrl(http);
        }
        httpBean = http;
        DefaultJsonRequest<T> jsonRequest = new DefaultJsonRequest<T>(http, this, this);
        requestQueue.add(jsonRequest);
    }

    @Override
    public void httpPerformRequestBitmap(ImageRequestBean http) {
        httpBean = http;
        DefaultImageRequest imageRequest = new DefaultImageRequest(http, this, this);
        requestQueue.add(imageRequest);
    }

    @Override
    public void httpPerformRequestImageView(ImageRequestBean http) {
        httpBean = http;
        // Sizes are counted in kilobytes; for example, a 262144 KB (256 MB) heap limit gives a
        // 65536 KB cache. A new cache and ImageLoader are built on every call, so cached bitmaps
        // are not shared between calls.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 4;
        LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Runs when an entry is evicted, removed or replaced, and recycles the bitmap that
                // left the cache.
                oldValue.recycle();
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Returns the kilobytes of pixel data so the unit matches cacheSize, e.g. 400
                // bytes per row × 300 rows = 120000 bytes → 117 KB after integer division.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };

        ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
            @Override
            public void putBitmap(String key, Bitmap value) {
                lruCache.put(key, value);
            }

            @Override
            public Bitmap getBitmap(String key) {
                return lruCache.get(key);
            }
        };

        ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
        // The listener shows the default image while loading and the error image on failure.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(http.getImageView(), http.getDefaultImageID(), http.getErrorImageID());
        imageLoader.get(http.getUrl(), listener) ;
    }

    @Override
    public void onResponse(Object response) {
        // The callback key is the URL plus the tag, so for a GET the key carries the spliced query
        // string.
        httpBean.getCallBack().onSuccessCallBack(response,httpBean.getUrl()+httpBean.getTag()) ;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        NetworkError networkError = new NetworkError();
        // no network response on timeouts or connection failures
        if (error.networkResponse != null) {
            networkError.setHttpCode(error.networkResponse.statusCode);
            // The error body is decoded with the platform default charset.
            networkError.setErrorStr(new String(error.networkResponse.data));
        }
        httpBean.getCallBack().onError(networkError, error.getMessage(),httpBean.getUrl()+httpBean.getTag());
    }

    @Override
    public void httpUploadFile(UploadAndDownloadFile fileBean) {

    }

    @Override
    public void httpDownloadFile(UploadAndDownloadFile fileBean) {

    }

    @Override
    public void httpCancelRequest(HttpRequestBean<T> http) {
        if (requestQueue != null && http != null) {
            // Cancels every queued request that shares this tag, then reports the cancel directly
            // instead of waiting for Volley.
            requestQueue.cancelAll(http.getTag());
            http.getCallBack().onCancelCallBack(http.getUrl()+http.getTag());
        }
    }

    public static int getMethod(NetworkConstant.HttpMethod method) {
        // Volley method codes: 0 = GET, 1 = POST
        switch (method) {
            case GET:
                return 0;
            case POST:
                return 1;
            default:
                // Any other method is sent as POST.
                return 1;
        }
    }

    public void spliceUrl(HttpRequestBean<T> beam) {
        String str = beam.getUrl();
        if (!beam.getUrl().contains("?")) {
            str += "?";
        } else if (!str.endsWith("?") && !str.endsWith("&")) {
            str += "&";
        }
        if (beam.getBodyMap() != null) {
            for (Map.Entry<String, String> entry : beam.getBodyMap().entrySet()) {
                str += entry.getKey() + "=" + entry.getValue() + "&";
            }
        }

        if (str.endsWith("&")) {
            str = str.substring(0, str.length() - 1);
        }
        beam.setUrl(str);
    }
}
