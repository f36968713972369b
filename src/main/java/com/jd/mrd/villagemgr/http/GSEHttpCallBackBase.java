/*
 * Wraps a caller's IHttpCallBack for gateway requests and turns the ResponseBean from
 * BaseRequestBean.parseObject into either success with the data string or failure with a message.
 * A success code with msgCode "0100" triggers a second request, WGRequest tagged
 * /mvc/gse/jdAccount. Its data is a Base64 key, which AES-decrypts the first response's Base64
 * data before it is delivered as a string. Outer network errors only show a toast and are not
 * forwarded. Errors from the key request do go to the caller's onError.
 */
package com.jd.mrd.villagemgr.http;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.network_common.util.MyJSONUtil;
import com.jd.mrd.project.entity.WGResponse;
import com.jd.mrd.project.util.AESUtil;
import com.jd.mrd.villagemgr.utils.Base64;

import java.util.HashMap;

public class GSEHttpCallBackBase implements IHttpUploadAndDownloadCallBack {

    /**
     * May be null. getGseJdAccount only runs after the null check in onSuccessCallBack, which is
     * why the inner handlers call it unchecked.
     */
    public IHttpCallBack callback;

    public Context context;

    /**
     * Holds the last fetched key and is shared by every instance; each key fetch overwrites it.
     */
    private static String gsekey = "";

    public GSEHttpCallBackBase(IHttpCallBack callback, Context context) {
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
        // t must be non-null, because toString is called before any check.
        Log.d(tag, t.toString());
        if (callback != null) {
            // t is expected to be the ResponseBean<String> from BaseRequestBean.parseObject; any
            // other type throws ClassCastException here.
            @SuppressWarnings("unchecked")
            ResponseBean<String> rb = (ResponseBean<String>) t;

            // A non-zero code forwards the gateway msg through this class's own onFailureCallBack,
            // which checks callback for null again.
            if (rb.getCode() == ResultCode.CODE_SUCCESS) {

                // 0100：数据已加密，需先获取密钥再解密
                if ("0100".equals(rb.getMsgCode())) {
                    getGseJdAccount(rb, tag);
                } else {

                    // Plain data is passed through unchanged. Null data, for example when rClazz
                    // was null, becomes a failure.
                    if (rb.getData() != null) {
                        callback.onSuccessCallBack(rb.getData(), tag);
                    } else {
                        onFailureCallBack("获取业务接口数据错误", tag);
                    }

                }


            } else {
                onFailureCallBack(rb.getMsg(), tag);
            }

        }
    }

    @Override
    public void onFailureCallBack(String failureMsg, String tag) {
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
        if (context != null) {
            Toast.makeText(context, "网络不给力~,请检查网络是否可用", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sends the key request with an empty body map and no loading dialog, through BaseManagment
     * with the stored context. rb is captured so its encrypted data can be decrypted once the key
     * arrives. The inner tag parameters shadow the outer tag, so the caller receives whatever tag
     * is delivered for the key request.
     */
    private void getGseJdAccount(final ResponseBean<String> rb, final String tag) {

        WGRequest request = new WGRequest();
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        request.setBodyMap(bodyMap);

        request.setCallBack(new IHttpCallBack() {
            @Override
            public void onStartCallBack(String tag) {

            }

            @Override
            public void onCancelCallBack(String tag) {

            }

            @Override
            public <T> void onSuccessCallBack(T t, String tag) {
                try {

                    JDLog.d("WGRequest", "onSuccessCallBack:------>" + tag);
                    JDLog.d("WGRequest", "onSuccessCallBack:t------>" + t.toString());

                    WGResponse wg = MyJSONUtil.parseObject(t.toString(),
                            WGResponse.class);

                    // With a non-zero code here, the caller's callback gets a failure.
                    if (wg.getCode() == ResultCode.CODE_SUCCESS) {

                        // Stored in the shared static before use, and decryptData reads it from
                        // there.
                        gsekey = wg.getData();



                        String resultJsonData = decryptData(gsekey, rb
                                .getData());
                        // decryptData returns null on any Base64 or AES failure, which gives the
                        // decrypt-error message. The catch below sends the same message for
                        // exceptions elsewhere, such as a parse failure.
                        if (resultJsonData == null) {
                            callback.onFailureCallBack("解密异常", tag);
                        } else {
                            callback.onSuccessCallBack(resultJsonData, tag);
                        }
                    } else {
                        callback.onFailureCallBack("获取业务接口数据错误", tag);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailureCallBack("解密异常", tag);
                }
            }

            @Override
            public void onFailureCallBack(String failureMsg, String tag) {
                callback.onFailureCallBack(failureMsg, tag);

            }

            @Override
            public void onError(NetworkError error, String msg, String tag) {
                callback.onError(error, msg, tag);
            }
        });
        request.setTag("/mvc/gse/jdAccount");
        request.setShowDialog(false);
        BaseManagment.perHttpRequest(request, context);

    }

    /**
     * Both arguments are Base64 text: key decodes to the AES key bytes and data to the ciphertext.
     * The plaintext bytes become a String in the platform default charset, which is UTF-8 on
     * Android.
     */
    private static String decryptData(String key, String data) {
        byte[] keyresult;
        try {
            byte[] baseResult = Base64.decode(data);

            byte[] seedByte = Base64.decode(key);
            keyresult = AESUtil.decrypt(seedByte, baseResult);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return new String(keyresult);
    }

}
