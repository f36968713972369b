/*
 * Sends requests from HttpRequestBean objects through an xUtils HttpUtils instance and reports the
 * results through each bean's callback, keyed by URL plus tag. Ordinary and JSON requests record
 * their HttpHandler in a static map keyed by the bean; httpCancelRequest and cancelAll look
 * handlers up there, and XutilsCallBack removes the entry on success, failure or cancel. Uploads
 * and downloads instead keep their handler in the instance field used by cancelFile. Image
 * requests go through BitmapUtils and report through CustomBitmapLoadCallBack.
 */
package com.jd.mrd.network_common.Management;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.jd.mrd.network_common.Interface.IHttpManagment;
import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.jd.mrd.network_common.bean.HttpRequestBean;
import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.xutils.BitmapHelp;
import com.jd.mrd.network_common.xutils.BitmapUtils;
import com.jd.mrd.network_common.xutils.HttpUtils;
import com.jd.mrd.network_common.xutils.bitmap.BitmapCommonUtils;
import com.jd.mrd.network_common.xutils.bitmap.BitmapDisplayConfig;
import com.jd.mrd.network_common.xutils.bitmap.callback.BitmapLoadFrom;
import com.jd.mrd.network_common.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.jd.mrd.network_common.xutils.exception.HttpException;
import com.jd.mrd.network_common.xutils.http.HttpHandler;
import com.jd.mrd.network_common.xutils.http.RequestParams;
import com.jd.mrd.network_common.xutils.http.ResponseInfo;
import com.jd.mrd.network_common.xutils.http.callback.RequestCallBack;
import com.jd.mrd.network_common.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class XutilsManagement<T> implements IHttpManagment<T> {
    private Context context;
    private HttpUtils httpUtil ;
    private BitmapUtils bitmapUtil;
    private HttpHandler<File> handler ;
    /**
     * Shared by all instances, so cancelAll can reach requests started from any XutilsManagement.
     * Lookups follow the bean's equals and hashCode.
     */
    private static HashMap<HttpRequestBean, HttpHandler> currentHttpHandler = new HashMap<HttpRequestBean, HttpHandler>();

    public XutilsManagement() {
        httpUtil = new HttpUtils() ;

    }

    @Override
    public void httpPerformRequest(HttpRequestBean<T> http) {
        HttpMethod method = preProcessing(http);
        RequestParams params = new RequestParams();
        if (http.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : http.getHeaderMap().entrySet()) {
                params.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (http.getBodyMap() != null) {
            for (Map.Entry<String, String> entry : http.getBodyMap().entrySet()) {
                // For GET the body map goes into the query string; for other methods it is sent as
                // form body parameters.
                if (method == HttpMethod.GET) {
                    params.addQueryStringParameter(entry.getKey(), entry.getValue());
                } else {
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        // The interceptor is applied only when the bean supplies one.
        if(http.getHttpInterceptor() != null){
            httpUtil.setInterceptor(http.getHttpInterceptor());
        }

        HttpHandler<T> handler = httpUtil.send(method, http.getUrl(), params, new XutilsCallBack<T>(http));
        // Recorded so that httpCancelRequest can find the handler by bean until the callback
        // removes the entry.
        currentHttpHandler.put(http,handler);
    }

    @Override
    public void httpPerformRequestJson(HttpRequestBean<T> http) {
        HttpMethod method = preProcessing(http);

        RequestParams params = new RequestParams();
        if (http.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : http.getHeaderMap().entrySet()) {
                params.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (http.getBodyMap() != null) {
            // The body map is sent as one JSON object, e.g. {a=1} becomes {"a":"1"}, encoded in
            // the bean's charset. The entity is null if building it throws a runtime exception.
            params.setBodyEntity(paramsToJsonEntity(new JSONObject(http.getBodyMap()).toString(), http.getCharset()));
        }
        if (http.isShowLog()) {
            // Logging runs only when the bean asks for it. The body is logged only if an entity
            // was set.
            if (params.getHeaders() != null)
                Log.e("BaseManagment", "Head====" + params.getHeaders());
            if (params.getEntity() != null)
                Log.e("BaseManagment", "Body====" + new JSONObject(http.getBodyMap()).toString());
        }

        if(http.getHttpInterceptor() != null){
            httpUtil.setInterceptor(http.getHttpInterceptor());
        }

        HttpHandler<T> handler =  httpUtil.send(method, http.getUrl(), params, new XutilsCallBack<T>(http));
        currentHttpHandler.put(http,handler);
    }

    @Override
    public void httpPerformRequestBitmap(ImageRequestBean http) {
        // Bitmap requests take the same path as ImageView requests, so the bean must carry an
        // ImageView; its context is read right away.
        httpPerformRequestImageView(http);
    }


    @Override
    public void httpPerformRequestImageView(ImageRequestBean http) {

        context = http.getImageView().getContext();
        // Configures the shared BitmapUtils from the bean on each call, so these defaults hold for
        // this display and for any later ones until they are set again.
        bitmapUtil = BitmapHelp.getBitmapUtils(context.getApplicationContext());

        bitmapUtil.configDefaultLoadingImage(http.getDefaultImageID());
        bitmapUtil.configDefaultLoadFailedImage(http.getErrorImageID());
        bitmapUtil.configDefaultBitmapConfig(http.getDecodeConfig());
        // Caps decoded bitmaps at the screen size.
        bitmapUtil.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));




        bitmapUtil.display(http.getImageView(), http.getUrl(), new CustomBitmapLoadCallBack(http));
    }



    @Override
    public void httpCancelRequest(HttpRequestBean<T> http) {
        if (currentHttpHandler != null && http != null) {
            // Does nothing if the bean has no recorded handler, for example when its request has
            // already finished and been removed.
            if (currentHttpHandler.get(http) != null) {
                currentHttpHandler.get(http).cancel();
            }
        }
    }

    public static void cancelAll() {
        if (currentHttpHandler != null) {
            // Works on a copy of the keys, so entries can leave the map during cancellation
            // without disturbing the loop.
            HashSet<HttpRequestBean> set = new HashSet<>() ;

            for (HttpRequestBean item:currentHttpHandler.keySet()) {
                set.add(item) ;
            }

            for (HttpRequestBean httpRequest:set) {
                // Only requests whose bean has isShowDialog set are cancelled. containsKey is
                // checked again because an earlier cancel may already have removed the entry.
                if(httpRequest.isShowDialog()&&currentHttpHandler.containsKey(httpRequest)){
                    currentHttpHandler.get(httpRequest).cancel();
                }
            }

            set.clear();
        }
    }


    @Override
    public void httpUploadFile(UploadAndDownloadFile<String> fileBean) {
        HttpMethod method = preProcessing(fileBean);

        RequestParams params = new RequestParams();
        if (fileBean.getHeaderMap() != null) {
            for (Map.Entry<String, String> entry : fileBean.getHeaderMap().entrySet()) {
                params.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (fileBean.getBodyMap() != null) {
            for (Map.Entry<String, String> entry : fileBean.getBodyMap().entrySet()) {
                // For uploads the body map always goes into the query string, because the body
                // carries the file parts.
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }

        // A single upload path takes precedence. Without one, each batch path becomes its own
        // "file" part, and with neither the call throws IllegalArgumentException.
        if (TextUtils.isEmpty(fileBean.getUploadAndDownloadUrl())) {
            if (fileBean.getBatchUrl() != null && !fileBean.getBatchUrl().isEmpty()) {
                for (String url : fileBean.getBatchUrl()) {
                    params.addBodyParameter(new String("file"), new File(url));
                }
            }else {
                throw new IllegalArgumentException("上传路径不许为空") ;
            }
        } else {
            params.addBodyParameter("file", new File(fileBean.getUploadAndDownloadUrl()));
        }

        if(fileBean.getHttpInterceptor() != null){
            httpUtil.setInterceptor(fileBean.getHttpInterceptor());
        }

        // The handler is kept in the field rather than in currentHttpHandler, so only cancelFile
        // can cancel it. A later upload or download replaces it.
        handler = httpUtil.send(method, fileBean.getUrl(), params, new XutilsCallBack(fileBean));
    }

    @Override
    public void httpDownloadFile(UploadAndDownloadFile<File> fileBean) {
        // A target path is required and is checked before any request starts.
        if(TextUtils.isEmpty(fileBean.getUploadAndDownloadUrl())){
            throw new IllegalArgumentException("下载路径不许为空") ;
        }
        // isResume is passed through as the resume flag for the download.
        handler = httpUtil.download(fileBean.getUrl(), fileBean.getUploadAndDownloadUrl(), fileBean.isResume(), false, new XutilsCallBack<File>(fileBean));
    }



    private HttpEntity paramsToJsonEntity(String param, String charSet) {
        HttpEntity entity = null;
        try {
            entity = new StringEntity(param, charSet);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Maps the bean's method to xUtils; a null method or any method other than GET or POST becomes
     * POST.
     */
    private HttpMethod preProcessing(HttpRequestBean http) {
        HttpMethod method;
        if (http.getMethod() == null) {
            method = HttpMethod.POST;
        } else {
            switch (http.getMethod()) {
                case GET: {
                    method = HttpMethod.GET;
                }
                break;
                case POST: {
                    method = HttpMethod.POST;
                }
                break;
                default:
                    method = HttpMethod.POST;
            }
        }
        return method;
    }


    /**
     * Adapts xUtils callbacks to the bean's callback and clears the bean's entry in
     * currentHttpHandler on every terminal outcome.
     */
    class XutilsCallBack<T> extends RequestCallBack<T> {
        HttpRequestBean<T> httpBean ;

        public XutilsCallBack(HttpRequestBean<T> httpBean) {
            this.httpBean = httpBean;
        }

        @Override
        public void onSuccess(ResponseInfo<T> responseInfo) {
            if(httpBean != null && httpBean.getCallBack() != null){
                if(httpBean != null){
                    currentHttpHandler.remove(httpBean);
                }
                httpBean.getCallBack().onSuccessCallBack(responseInfo.result,httpBean.getUrl()+httpBean.getTag());
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            NetworkError networkError = new NetworkError();
            // Carries the xUtils exception code as the HTTP code. The separate msg from xUtils is
            // passed to onError alongside it.
            networkError.setHttpCode(error.getExceptionCode());
            networkError.setErrorStr(error.getMessage());
            if(httpBean != null && httpBean.getCallBack() != null){
                if(httpBean != null){
                    currentHttpHandler.remove(httpBean);
                }
                httpBean.getCallBack().onError(networkError, msg,httpBean.getUrl()+httpBean.getTag());
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            httpBean.getCallBack().onStartCallBack(httpBean.getUrl()+httpBean.getTag());
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if(httpBean != null && httpBean.getCallBack() != null){
                if(httpBean != null){
                    currentHttpHandler.remove(httpBean);
                }
                httpBean.getCallBack().onCancelCallBack(httpBean.getUrl()+httpBean.getTag());
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            super.onLoading(total, current, isUploading);
            // Progress is forwarded only to callbacks that implement the upload/download
            // interface; other callbacks do not receive it.
            if (httpBean.getCallBack() instanceof IHttpUploadAndDownloadCallBack) {
                ((IHttpUploadAndDownloadCallBack) httpBean.getCallBack()).onLoading(total,
                        current, isUploading);
            }
        }
    }


    /**
     * Calls the superclass method first in each method, so the default image handling runs before
     * the bean's callback.
     */
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private ImageRequestBean imageBean;

        public CustomBitmapLoadCallBack(ImageRequestBean imageBean) {
            this.imageBean = imageBean;
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {

        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            super.onLoadCompleted(container, uri, bitmap, config, from);

            if (imageBean.getCallBack() != null) {
                imageBean.getCallBack().onSuccessCallBack(bitmap,imageBean.getUrl()+imageBean.getTag());
            }
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            super.onLoadFailed(container, uri, drawable);
            if (imageBean.getCallBack() != null) {
                // Failures pass the fixed message "failed" instead of error details.
                imageBean.getCallBack().onFailureCallBack("failed",imageBean.getUrl()+imageBean.getTag());
            }
        }

        @Override
        public void onLoadStarted(ImageView container, String uri, BitmapDisplayConfig config) {
            super.onLoadStarted(container, uri, config);
            if (imageBean.getCallBack() != null) {
                imageBean.getCallBack().onStartCallBack(imageBean.getUrl()+imageBean.getTag());
            }
        }
    }

    /**
     * Cancels only the most recent upload or download started by this instance.
     */
    public void cancelFile() {
        if (handler != null) {
            handler.cancel();
        }

    }
}
