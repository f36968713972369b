/*
 * Decides whether a locally stored user session can be reused and reports the result through an
 * IProjectLoginCallBack, and adds app and device details to a WebView's user agent. checkLogin
 * reads WJLoginHelper state in a fixed order: user present, then A2 validity, then refresh need or
 * password requirement. It either answers directly or delegates to the helper's refreshA2 or
 * quickLogin, whose listeners forward success or the failure text.
 */
package com.jd.mrd.project.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.jd.mrd.common.device.DeviceUtils;
import com.jd.mrd.project.inf.IProjectLoginCallBack;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;

public class LoginUtils {
    private static String tag = "LoginUtils";

    /**
     * 检查是否登录，并调用接口返回登陆状态
     */
    public static void checkLogin(WJLoginHelper helper, final IProjectLoginCallBack loginCallBack) {
        //1、检查是否存在本地用户
        if (!helper.isExistsUserInfo()) {
            Log.d(tag, "本地无用户");
            // An empty message means failure without error text; the password-required branch also
            // passes an empty string, so the two cases are not distinguishable by message.
            loginCallBack.onLoginFail("");
            return;
        }

        // A2 must both exist and be within its lifetime to skip quick login; a missing or
        // timed-out A2 falls to the else branch.
        if (helper.isExistsA2() && !helper.checkA2TimeOut()) {
            //本地缓存中存在a2，且a2未过期

            //是否需要刷新a2
            if (helper.checkA2IsNeedRefresh()) {
                // The result is delivered from this listener rather than from checkLogin itself,
                // and both onFail and onError map to onLoginFail with the reported text.
                helper.refreshA2(new OnCommonCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(tag, "登录成功");
                        loginCallBack.onLoginSuccess();
                    }

                    @Override
                    public void onFail(FailResult failResult) {
                        Log.d(tag, "刷新A2失败：" + failResult.getMessage());
                        loginCallBack.onLoginFail(failResult.getMessage());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Log.d(tag, "刷新A2失败：" + errorMsg);
                        loginCallBack.onLoginFail(errorMsg);
                    }
                });
            } else {
                Log.d(tag, "登录成功");
                loginCallBack.onLoginSuccess();
            }
        } else {
            //本地有用户，但无A2或A2已过期

            //需要输入密码
            if (helper.isNeedPwdInput()) {
                Log.d(tag, "需要输入密码");
                loginCallBack.onLoginFail("");
                return;
            }

            //快速登录
            helper.quickLogin(new OnLoginCallback() {
                @Override
                public void onSuccess() {
                    loginCallBack.onLoginSuccess();
                }

                @Override
                public void onFail(FailResult failResult, JumpResult jumpResult, PicDataInfo picDataInfo) {
                    // The jump-result variant discards jumpResult and reuses the two-argument
                    // handler, so both failure shapes report identically.
                    onFail(failResult, picDataInfo);
                }

                @Override
                public void onFail(FailResult failResult, PicDataInfo picDataInfo) {
                    Log.d(tag, "快速登录失败：" + failResult.getMessage());
                    loginCallBack.onLoginFail(failResult.getMessage());
                }

                @Override
                public void onError(String errorMsg) {
                    Log.d(tag, "快速登录失败：" + errorMsg);
                    loginCallBack.onLoginFail(errorMsg);
                }

            });

        }
    }

    /**
     * The result is "jdapp;android;<client version>;<OS release>;<device UUID>;network/wifi;"
     * followed by the WebView's existing user agent, so each further call on the same WebView adds
     * the prefix again.
     */
    public static void setJdappUserAgent(Context context, WebView wb) {
        StringBuffer userAgent = new StringBuffer();
        userAgent.append("jdapp;android;");
        userAgent.append(DeviceUtils.getClientVersion(context));
        userAgent.append(";");
        userAgent.append(Build.VERSION.RELEASE);
        userAgent.append(";");
        userAgent.append(DeviceUtils.readDeviceUUID(context));
        userAgent.append(";");
        userAgent.append("network/wifi");
        userAgent.append(";");
        userAgent.append(wb.getSettings().getUserAgentString());
        wb.getSettings().setUserAgentString(userAgent.toString());
    }

}
