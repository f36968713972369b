/*
 * Activity opened with extras naming a callback activity, an app key and a redirect URL; it asks a
 * remote service for an authorization code for the current user and sends the outcome to that
 * callback activity. Control goes from onCreate, which validates the extras, to setView, then to
 * getKplOauthGenCode, whose network callback reaches getCodeByCookieInHttp or onGetCode. onGetCode
 * starts the callback activity with an "oautherror" result code and an optional "code", then
 * finishes. A back press sends a cancel result and sets isonBackPressed, which blocks any later
 * network result until onResume clears it.
 */
package com.jd.mrd.kepler.Activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.kepler.model.GenCodeParamVO;
import com.jd.mrd.kepler.model.GenCodeResultVO;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.kepler.jd.Listener.FaceCommonCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class AppAuthorizationActivity extends Activity {
    /**
     * These four values are what onGetCode puts under "oautherror"; AUTH_Sc is the only one sent
     * together with a code.
     */
    public static final int AUTH_ERR = -1;   // 授权
    public static final int AUTH_FAIL = 1;   // 授权
    public static final int AUTH_CANCEL = 2; // 授权
    public static final int AUTH_Sc = 3;     // 授权

    ProgressBar mProgressBar;
    int moduleId;
    String appId;
    String appKey;
    String sourceType;
    String sourceValue;
    String backActivity; // 回调Activity
    String pkgName;
    String redirect_url; // 重定向url

    public static final boolean isLogin = false;
    /**
     * While true, onGetCode sends nothing; it is set after the cancel result goes out and cleared
     * in onResume.
     */
    volatile boolean isonBackPressed;

    protected volatile Handler mHandler;

    /**
     * Creates the handler lazily on the main looper, so showTosat can post toasts to the UI thread
     * from any caller.
     */
    public Handler getmHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        // The extras bundle is required; actName, redirect_url and appKey must be non-empty,
        // otherwise an error result goes out at once and no view is built.
        Bundle bundle = in.getExtras();
        backActivity = bundle.getString("actName");
        redirect_url = bundle.getString("redirect_url");
        appId = bundle.getString("appId");
        appKey = bundle.getString("appKey");
        pkgName = bundle.getString("pkgName");
        sourceType = bundle.getString("sourceType");
        sourceValue = bundle.getString("sourceValue");
        // Missing moduleId reads as 0.
        moduleId = bundle.getInt("moduleId");
        boolean ifNoLoginToLogin = bundle.getBoolean("ifNoLoginToLogin");

        if (TextUtils.isEmpty(backActivity) || TextUtils.isEmpty(backActivity) ||
                TextUtils.isEmpty(redirect_url) || TextUtils.isEmpty(appKey)) {
            onGetCode(AUTH_ERR, "");
        } else {
            setView();
            getKplOauthGenCode();
        }

    }

    private void setView() {


        LinearLayout lin = new LinearLayout(this);
        lin.setOrientation(LinearLayout.VERTICAL);
        TextView tx = new TextView(this);
        tx.setText("授权页面");
        lin.addView(tx);
        // Hidden until getCodeByCookieInHttp has a service result to deliver.
        mProgressBar = new ProgressBar(this);
        mProgressBar.setVisibility(View.GONE);
        lin.addView(mProgressBar);
        setContentView(lin);
    }


    /**
     * 回调给应用(携带授权码)
     *
     * @param oautherror
     * @param code
     */
    private void onGetCode(int oautherror, String code) {
        // Without a callback activity there is nowhere to send the result, so the activity just
        // finishes.
        if (TextUtils.isEmpty(backActivity)) {
            this.finish();
            return;
        }
        if (!isonBackPressed) {
            Bundle bundle = new Bundle();
            // An empty or null code is left out, so error and cancel results carry no "code"
            // extra.
            if (!TextUtils.isEmpty(code)) {
                bundle.putString("code", code);
            }
            bundle.putInt("oautherror", oautherror);
            Intent intent = new Intent();
            // This ComponentName constructor takes the package from this context, so actName must
            // be a class name inside this app's package.
            ComponentName comp = new ComponentName(this, backActivity);
            intent.putExtras(bundle);
            intent.setComponent(comp);
            startActivity(intent);
            this.finish();
        }

    }

    private void showTosat(final String string) {
        getmHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 用接口返回的授权码回调给应用
     *
     * @param genCodeResultVO
     */
    private void getCodeByCookieInHttp(GenCodeResultVO genCodeResultVO) {
        // The callback is invoked right away in this method with the trimmed code, not later.
        mProgressBar.setVisibility(View.VISIBLE);
        FaceCommonCallBack mBack = new FaceCommonCallBack() {
            @Override
            public boolean callBack(Object... objects) {
                // A trimmed non-empty code gives AUTH_Sc; null, an empty string or no argument
                // give AUTH_ERR.
                if (objects != null && objects.length > 0) {
                    String code = (String) objects[0];
                    if (code != null && code.length() != 0) {
                        onGetCode(AUTH_Sc, code);
                    } else {
                        onGetCode(AUTH_ERR, null);
                    }
                } else {
                    onGetCode(AUTH_ERR, null);
                }
                // The return value is not read by the direct call below.
                return false;
            }
        };
        mBack.callBack(StringUtil.StrTrim(genCodeResultVO.getCode()));


    }

    /**
     * 获取Kepler授权Code
     */
    private void getKplOauthGenCode() {
        Gson gson = new Gson();
        JsfRequest request = new JsfRequest();
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("service", "com.jd.jop.oauth.jsf.KplOauthGenCodeJSFService");
        bodyMap.put("method", "genCode");
        bodyMap.put("alias", "jop_oauth");
        GenCodeParamVO paramVo = new GenCodeParamVO();
        paramVo.setPin(JDSendApp.getInstance().getUserPin());
        // The service receives its parameters as a one-element JSON array holding the serialized
        // GenCodeParamVO.
        String param = "[" + gson.toJson(paramVo) + "]";
        bodyMap.put("param", param);

        request.setBodyMap(bodyMap);
        request.setCallBack(new IHttpCallBack() {
            @Override
            public void onStartCallBack(String businessKey) {

            }

            @Override
            public <T> void onSuccessCallBack(T result, String businessKey) {
                Log.i("result:-----", result.toString());
                JSONObject obj;
                // A non-string result, invalid JSON or a missing "data" or "code" field all throw,
                // and the catch sends AUTH_ERR.
                String resultJsonStr = (String) result;
                try {
                    obj = new JSONObject(resultJsonStr);
                    String data = obj.getString("data");
                    int responseCode = obj.getInt("code");
                    // Only response code 0 is success; "data" is then parsed as GenCodeResultVO.
                    if (responseCode == 0) {
                        GenCodeResultVO genCodeResultVO = JSON.parseObject(data, GenCodeResultVO.class);
                        getCodeByCookieInHttp(genCodeResultVO);
                    } else {
                        onGetCode(AUTH_ERR, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onGetCode(AUTH_ERR, null);
                }

            }

            @Override
            public void onCancelCallBack(String businessKey) {

            }

            @Override
            public void onFailureCallBack(String failureMsg, String businessKey) {
                JDLog.e(businessKey, failureMsg);
                // Failure and error callbacks both end the flow with AUTH_ERR; start and cancel
                // callbacks do nothing.
                onGetCode(AUTH_ERR, null);
            }

            @Override
            public void onError(NetworkError error, String msg, String businessKey) {
                onGetCode(AUTH_ERR, null);
            }
        });
        request.setTag("genCode");
        // The request is sent with this activity as its context and the "genCode" tag.
        BaseManagment.perHttpRequest(request, this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Calls super first, then sends the cancel result; the flag is set only afterwards so this
        // AUTH_CANCEL still goes out while any later network result is dropped.
        super.onBackPressed();
        System.out.println("按下了back键   onBackPressed()");
        onGetCode(AUTH_CANCEL, "");
        isonBackPressed = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the back-press block whenever the activity returns to the foreground, so results
        // can be delivered again.
        isonBackPressed = false;
    }
}
