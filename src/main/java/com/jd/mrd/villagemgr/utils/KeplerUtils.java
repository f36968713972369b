/*
 * Opens product-detail pages through the Kepler web-view service, either from a URL that passes a
 * prefix check or from a SKU id, and reports the outcome as a boolean. getKplOauth separately
 * sends an asynchronous JSF genCode request for the current user's pin. On a zero result code, it
 * hands the returned code to KeplerApiManager.setInJDCode. The methods share no state and can be
 * called in any order.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.kepler.model.GenCodeParamVO;
import com.jd.mrd.kepler.model.GenCodeResultVO;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.kepler.jd.Listener.FaceCommonCallBack;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 打开商详的工具类
 */

public class KeplerUtils {

    /**
     * 判断原生（商详）的链接
     * @param url
     * @return
     */
    private static boolean isProductDetailUrl(String url) {
        // Null gives false. Matching is a case-sensitive prefix test against three fixed prefixes,
        // so nothing after the prefix is checked, and the third prefix is accepted only over plain
        // http.
        if (url != null
                && (url.startsWith("https://item.m.jd.com/")
                || url.startsWith("http://item.m.jd.com/")
                || url.startsWith("http://wq.jd.com/item/view?sku="))) {
            return true;
        }
        return false;
    }

    /**
     * 打开商详
     * @param url
     * @return
     */
    public static boolean openProductDetailUrl(String url) {
        // The returned value is set by the prefix check alone: the assignment at 57 writes the
        // same value again, and the catch leaves it as it was.
        boolean flag = isProductDetailUrl(url);
        if (flag) {
            // 商详的链接
            try {
                KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, "乡亲打开商品详情页(url)");
                flag = true;
            } catch (KeplerBufferOverflowException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 点开sku商详
     * @param skuID
     * @return
     */
    public static boolean openProductDetailBySKUID(String skuID) {
        // Returns true only when the SDK call returns without KeplerBufferOverflowException; the
        // skuID is passed on unchecked.
        try {
            KeplerApiManager.getWebViewService().openItemDetailsWebViewPage(skuID, "乡亲打开商品详情页(skuId)");
            return true;
        } catch (KeplerBufferOverflowException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fire-and-forget: the request is queued and the method returns at once, so nothing is known
     * about the outcome when it returns.
     */
    public static void getKplOauth(Context context) {
        Gson gson = new Gson();
        JsfRequest request = new JsfRequest();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("service", "com.jd.jop.oauth.jsf.KplOauthGenCodeJSFService");
        bodyMap.put("method", "genCode");
        bodyMap.put("alias", "jop_oauth");
        GenCodeParamVO paramVo = new GenCodeParamVO();
        paramVo.setPin(JDSendApp.getInstance().getUserPin());
        // The JSF body takes its arguments positionally as a JSON array, here one element holding
        // the serialized GenCodeParamVO.
        String param = "[" + gson.toJson(paramVo) + "]";
        bodyMap.put("param", param);
        request.setBodyMap(bodyMap);
        request.setCallBack(new IHttpCallBack() {

            @Override
            public <T> void onSuccessCallBack(T t, String tag) {
                Log.i("result:-----", t.toString());
                // The success payload is handled as the raw JSON response text.
                String resultJsonStr = (String) t;
                JSONObject object;
                try {
                    object = new JSONObject(resultJsonStr);
                    // data is read before code is checked, so a response lacking data throws
                    // JSONException into the catch below and is dropped even with code 0.
                    String data = object.getString("data");
                    int code = object.getInt("code");
                    // Any non-zero code is ignored without logging.
                    if (code == 0) {
                        GenCodeResultVO genCodeResultVO = JSON.parseObject(data, GenCodeResultVO.class);
                        KeplerApiManager.setInJDCode(genCodeResultVO.getCode(), new FaceCommonCallBack() {

                            @Override
                            public boolean callBack(Object... args) {
                                JDLog.i("result:-----FaceCommonCallBack", args.toString());
                                return false;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartCallBack(String tag) {
            }

            @Override
            public void onCancelCallBack(String tag) {
            }

            @Override
            public void onFailureCallBack(String failureMsg, String tag) {
                // Failures are only logged, and onError has no body, so neither path retries or
                // reports to the user.
                JDLog.e(tag, failureMsg);
            }

            @Override
            public void onError(NetworkError error, String msg, String tag) {
            }
        });
        request.setTag("genCode");
        // The tag set above labels this request in the callbacks.
        BaseManagment.perHttpRequest(request, context);
    }
}
