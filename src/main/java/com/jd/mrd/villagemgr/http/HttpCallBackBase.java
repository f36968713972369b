/*
 * Pass-through callback wrapper that logs successes, failures and errors before forwarding them to
 * an optional inner IHttpCallBack. Unlike GSEHttpCallBackBase, it neither inspects nor unwraps the
 * result. Network errors are shown as a toast instead of being forwarded.
 */
package com.jd.mrd.villagemgr.http;

import android.content.Context;
import android.widget.Toast;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.jd.mrd.network_common.error.NetworkError;

public class HttpCallBackBase implements IHttpUploadAndDownloadCallBack {

    protected IHttpCallBack callback;

    protected Context context;

    public HttpCallBackBase(IHttpCallBack callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onStartCallBack(String tag) {
        if (callback != null) {
            callback.onStartCallBack(tag);
        }
    }

    @Override
    public void onCancelCallBack(String tag) {
        if (callback != null) {
            callback.onCancelCallBack(tag);
        }
    }

    @Override
    public <T> void onSuccessCallBack(T t, String tag) {
        // t must be non-null, because toString runs before the callback null check.
        JDLog.d(tag, t.toString());
        if (callback != null) {
            callback.onSuccessCallBack(t, tag);
        }
    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
        JDLog.d(tag, failureMsg);
        if (callback != null) {
            callback.onFailureCallBack(failureMsg, tag);
        }
    }


    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    /**
     * 对网络连接异常的处理
     */
    @Override
    public void onError(NetworkError error, String msg, String tag) {
        // The error is not forwarded to callback. With a null context, even the toast is skipped
        // and the error is only logged.
        JDLog.d(tag, msg);
        if (context != null) {
            Toast.makeText(context, "网络不给力~,请检查网络是否可用", Toast.LENGTH_LONG).show();
        }

    }
}
