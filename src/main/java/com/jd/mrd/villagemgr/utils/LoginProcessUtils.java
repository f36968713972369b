/*
 * Runs the post-login chain for an account, with each step started from the previous step's
 * asynchronous callback. validateCepAccountRole fetches roles and stores them in JDSendApp.
 * gotoByRole then picks a current role and, in two of its branches, runs getFrozeMessage, which
 * fills the static frozenInfo. getAddressByJdAccount loads the account's CooperationMessage and
 * ends on ChooseRoleActivity or MainFragActivity, passing frozenInfo as an extra. The roles must
 * be stored in JDSendApp before the address query, because its roleId is derived from them.
 * Role-check failures send a WelcomeActivity back to LoginActivity, while other screens get a
 * toast and close their loading view.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jd.mrd.common.logmonitor.MonitorLogUpload;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.JSONHelper;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.benefit.entity.FrozenInfo;
import com.jd.mrd.villagemgr.entity.CooperationMessage;
import com.jd.mrd.villagemgr.entity.RoleAndAuthorityInfo;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.MyJsonRequest;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.page.BeginnerGuideActivity;
import com.jd.mrd.villagemgr.page.ChooseRoleActivity;
import com.jd.mrd.villagemgr.page.JdActivity;
import com.jd.mrd.villagemgr.page.LoginActivity;
import com.jd.mrd.villagemgr.page.MainFragActivity;
import com.jd.mrd.villagemgr.page.WelcomeActivity;
import com.jd.mrd.villagemgr.saveutils.CooperationMsgSaveUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginProcessUtils {

    protected static final String TAG = "LoginProcessUtils";
    /**
     * This is static and shared across logins. It is cleared when gotoByRole starts and assigned
     * only when the frozen-message query returns code 0, so otherwise it stays null. It is passed
     * as the "frozeInfo" extra in either case.
     */
    private static FrozenInfo frozenInfo; // 检查该账号是否需要处理反馈信息

    /**
     * 校验cep的账号的角色
     *
     * @param username
     * @param jdActivity
     */
    public static void validateCepAccountRole(final String username, final JdActivity jdActivity) {
        Response.Listener<JSONObject> loginlistener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                // If code is missing, it stays null and the response falls into the failure branch
                // at 231.
                String code = null;
                try {
                    JDLog.d(TAG, "-------------" + jsonObject.toString());
                    code = jsonObject.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("0".equals(code)) {
                    try {
                        String data = jsonObject.getString("data");
                        RoleAndAuthorityInfo roleAndAuth = JSONHelper.parseObject(
                                data, RoleAndAuthorityInfo.class);
                        // A trimmed roles string of two characters or fewer counts as having no
                        // roles: a length of 2 fails and 3 passes.
                        if (roleAndAuth != null && StringUtil.StrTrim(roleAndAuth.getRoles()).length() > 2) {
                            JDSendApp.getInstance().setRoleAndAuth(roleAndAuth);
                            gotoByRole(roleAndAuth, username, jdActivity);
                        } else if (jdActivity instanceof WelcomeActivity || jdActivity instanceof BeginnerGuideActivity) {
                            gotoLoginActivity(jdActivity);

                        } else {
                            CommonUtil.showToast(jdActivity,
                                    "抱歉，此账号没有操作权限");
                            jdActivity.onCloseLoading();
                        }
                    } catch (JSONException e) {
                        CommonUtil.showToast(jdActivity, "网络错误，请稍后再试");
                        jdActivity.onCloseLoading();
                        e.printStackTrace();
                    }
                } else {
                    if (jdActivity instanceof WelcomeActivity) {
                        gotoLoginActivity(jdActivity);

                    } else {
                        CommonUtil.showToast(jdActivity,
                                "抱歉，此账号没有操作权限或者校验失败，请稍后再试");
                        jdActivity.onCloseLoading();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors redirect only WelcomeActivity; any other screen closes loading
                // and shows its error view.
                if (jdActivity instanceof WelcomeActivity) {
                    gotoLoginActivity(jdActivity);

                } else {
                    jdActivity.onCloseLoading();
                    jdActivity.onShowErrorView(error);
                }
            }
        };

        // 1 = POST
        MyJsonRequest stringRequest = new MyJsonRequest(1,
                getRoleAndAuthorityHttpSetting(username).creatFinalUrl(), loginlistener,
                errorListener);
        // The request is queued against the activity. The username has already been URL-encoded
        // inside getRoleAndAuthorityHttpSetting.
        RequestManager.addRequest(stringRequest, jdActivity);
    }

    private static void gotoByRole(RoleAndAuthorityInfo roleAndAuth,
                                   String username, JdActivity jdActivity) {
        // Resetting the shared field keeps an earlier account's value from reaching the next
        // screen, including on the JDHELP-only branch, which never queries it.
        frozenInfo = null;
        // Holding both roles leads to ChooseRoleActivity, and curRole is not set here. A JDHELP
        // manager who is also a country manager takes the second branch. If the account is neither
        // manager nor spreader, curRole is left untouched.
        if (roleAndAuth.isCountrySPREADER() && roleAndAuth.isJdhelpManager()) {
            getFrozeMessage(username, true, jdActivity);
        } else if (roleAndAuth.isJdhelpManager()) {
            roleAndAuth.setCurRole("JDHELP_MANAGER_APP");
            JDSendApp.getInstance().setRoleAndAuth(roleAndAuth);
            // The JDHELP-only path stores a fresh, empty CooperationMessage and skips the
            // frozen-message query, so frozenInfo stays null.
            CooperationMsgSaveUtil.saveCooperMsg(new CooperationMessage(),
                    jdActivity);
            getAddressByJdAccount(username, false, jdActivity);

        } else {
            if (roleAndAuth.isCountryManager()) {
                roleAndAuth.setCurRole("COUNTRY_MANAGER");

            } else if (roleAndAuth.isCountrySPREADER()) {
                roleAndAuth.setCurRole("COUNTRY_SPREADER_APP");
            }
            JDSendApp.getInstance().setRoleAndAuth(roleAndAuth);
            // Reached by country managers, spreaders and any other role holder. The address lookup
            // follows from inside the query's callbacks.
            getFrozeMessage(username, false, jdActivity);
        }
    }

    /**
     * 获取该账号是否有需要处理的反馈信息
     *
     * @param accountName
     */
    private static void getFrozeMessage(final String accountName, final boolean isCountryAndJdhelp, final JdActivity jdActivity) {
        Gson gson = new Gson();
        JsfRequest request = new JsfRequest();
        HashMap<String, String> bodyMap = new HashMap<>();

        bodyMap.put("service", "com.jd.ql.cep.jsf.SystemMessageJsfService");
        bodyMap.put("method", "getNoReadSystemMessageListByType");
        // The alias depends on ClientConfig.isRealServer.
        bodyMap.put("alias", JsfConstant.getJsfFrozenAlias(ClientConfig.isRealServer));
        // Positional JSON array of the account name and the number 13; for account abc this gives
        // ["abc",13].
        String param = "[" + gson.toJson(accountName) + "," + gson.toJson(13) + "]";
        bodyMap.put("param", param);
        request.setBodyMap(bodyMap);
        request.setCallBack(new IHttpCallBack() {

            @Override
            public <T> void onSuccessCallBack(T t, String tag) {
                Log.i("result:-----", t.toString());
                String resultJsonStr = (String) t;
                JSONObject object;
                try {
                    object = new JSONObject(resultJsonStr);
                    String data = object.getString("data");
                    int code = object.getInt("code");
                    if (code == 0) {
                        // The outer data field is itself JSON text whose own data field holds the
                        // FrozenInfo object, so it is parsed twice.
                        JSONObject dataObject = new JSONObject(data);
                        data = dataObject.getString("data");
                        frozenInfo = JSON.parseObject(data, FrozenInfo.class);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The address lookup runs whether parsing succeeded or not, so a bad response only
                // leaves frozenInfo null.
                getAddressByJdAccount(accountName, isCountryAndJdhelp, jdActivity);
            }

            @Override
            public void onStartCallBack(String tag) {
            }

            @Override
            public void onCancelCallBack(String tag) {
            }

            @Override
            public void onFailureCallBack(String failureMsg, String tag) {
                JDLog.e("ranklist", failureMsg);
                // Failures also continue the chain. onError has no body, so on that path the
                // address lookup is never started.
                getAddressByJdAccount(accountName, isCountryAndJdhelp, jdActivity);
            }

            @Override
            public void onError(NetworkError error, String msg, String tag) {
            }
        });
        request.setTag("getFirstCategory");
        BaseManagment.perHttpRequest(request, jdActivity);
    }

    /**
     * 获取京东账号的地址
     *
     * @param jdAccount
     * @param jdActivity
     */
    private static void getAddressByJdAccount(String jdAccount, final boolean isCountryAndJdhelp, final JdActivity jdActivity) {
        Response.Listener<JSONObject> getAddressListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    JDLog.d(TAG, "getAddressByJdAccount:-------------" + jsonObject.toString());
                    // The value is discarded. The read makes a response without data throw into
                    // the catch, skipping the toast, while finally still navigates.
                    jsonObject.getString("data");
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        String data = jsonObject.getString("data");
                        CooperationMessage cooperMessage = JSON.parseObject(data, CooperationMessage.class);
                        JDSendApp.getInstance().setCoperatinoMsg(cooperMessage);
                    } else {
                        String msg = jsonObject.getString("msg");
                        CommonUtil.showToast(jdActivity, "账号三级地址查询失败--" + msg);
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                } finally {
                    // Navigation sits in finally, so it runs for any code and even after a parse
                    // exception.
                    jdActivity.onCloseLoading();
                    // True only for accounts holding both the spreader and JDHELP roles; everyone
                    // else goes straight to the main page.
                    if (isCountryAndJdhelp) {
                        Intent intent = new Intent();
                        intent.setClass(jdActivity,
                                ChooseRoleActivity.class);
                        intent.putExtra("frozeInfo", frozenInfo);
                        jdActivity.startActivity(intent);
                        jdActivity.finish();

                    } else {
                        gotoMainPage(jdActivity);
                    }
                    // The monitor is initialised with the activity's Application, so the call does
                    // not depend on the activity that was just finished.
                    MonitorLogUpload.getInstance().init(jdActivity.getApplication(), "account", "乡亲");
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors always go to the main page, even when isCountryAndJdhelp would
                // have led to ChooseRoleActivity.
                jdActivity.onCloseLoading();
                gotoMainPage(jdActivity);
            }
        };
        // 1 = POST
        MyJsonRequest stringRequest = new MyJsonRequest(1,
                getAddressByJdAccountHttpSetting(jdAccount).creatFinalUrl(), getAddressListener,
                errorListener);
        RequestManager.addRequest(stringRequest, jdActivity);
    }

    private static HttpSetting getRoleAndAuthorityHttpSetting(String username) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch leaves the name
            // unencoded only in theory.
            username = URLEncoder.encode(username, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("cep/getRoleAndAuthorityByAccountCode");
        httpSetting.putMapParams("jdAccount", username);
        httpSetting.putMapParams("deviceType", "android");
        return httpSetting;
    }

    private static HttpSetting getAddressByJdAccountHttpSetting(String username) {
        // The default is 1. Country manager gives 2, and JDHELP manager gives 3; being checked
        // last, JDHELP wins when both hold, so manager plus JDHELP gives 3. A spreader alone keeps
        // 1.
        String roleId = "1";
        // Reads the roles stored by validateCepAccountRole or gotoByRole earlier in the chain.
        RoleAndAuthorityInfo roleAndAuth = JDSendApp.getInstance().getRoleAndAuth();
        if (roleAndAuth != null) {
            if (roleAndAuth.isCountryManager()) {
                roleId = "2";
            }
            if (roleAndAuth.isJdhelpManager()) {
                roleId = "3";
            }
        }

        try {
            username = URLEncoder.encode(username, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpSetting httpSetting = new HttpSetting();
        httpSetting.setFunctionId("cep/getAddressByJdAccount");
        httpSetting.putMapParams("jdAccount", username);
        httpSetting.putMapParams("roleId", roleId);
        return httpSetting;
    }

    /**
     * 跳转到主界面
     *
     * @param jdActivity
     */
    private static void gotoMainPage(JdActivity jdActivity) {
        Intent intent = new Intent();
        intent.setClass(jdActivity,
                MainFragActivity.class);
        // frozenInfo may be null here, either from the reset in gotoByRole or from a failed or
        // non-zero frozen-message query.
        intent.putExtra("frozeInfo", frozenInfo);
        jdActivity.startActivity(intent);
        jdActivity.finish();
    }

    private static void gotoLoginActivity(JdActivity jdActivity) {
        // No extras are passed. The current activity finishes, so back navigation does not return
        // to it.
        Intent localIntent = new Intent(jdActivity, LoginActivity.class);
        jdActivity.startActivity(localIntent);
        jdActivity.finish();

    }
}
