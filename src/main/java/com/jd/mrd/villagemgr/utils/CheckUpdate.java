/*
 * Asks the update server whether a newer build of this app exists by sending a GET request. The
 * request carries the package name, version name, OS, deploy flag and the caller's coordinates.
 * The caller's UpdateSuccessListener receives the response. On a network or server error the
 * subclass's startNextActivity runs instead, so the app moves on without update information.
 */
package com.jd.mrd.villagemgr.utils;

import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.update_apk.UpdateSuccessListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.MyJsonRequest;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.http.StatisticsReportUtil;

/**
 * 检测是否有新版本
 *
 */

public abstract class CheckUpdate {

    /**
     * Subclasses decide where to go next; here it runs only on the error path, so the success
     * listener has to continue navigation itself.
     */
    protected abstract void startNextActivity();

    public void checkUpdate(String gpsX, String gpsY, UpdateSuccessListener updateSuccessListener) {

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed update check does not block the user; it goes straight to the next
                // screen.
                startNextActivity();
            }
        };

        HttpSetting httpSetting = new HttpSetting();
        // The host depends on ClientConfig.isRealServer, switching between server addresses.
        httpSetting.setHost(ClientConfig.getApkHttpServerAddress(ClientConfig.isRealServer));
        httpSetting.setFunctionId("download/updateClient");
        httpSetting.putMapParams("packageName",StatisticsReportUtil.getPackageInfo().packageName);
        httpSetting.putMapParams("version",StatisticsReportUtil.getSoftwareVersionName());
        httpSetting.putMapParams("os","android");
        httpSetting.putMapParams("deploy",ClientConfig.deployFlag);
        // gpsX is sent as lat and gpsY as lng, so callers must pass latitude first.
        httpSetting.putMapParams("lat", gpsX);
        httpSetting.putMapParams("lng", gpsY);

        // 0 为 GET 请求
        MyJsonRequest request = new MyJsonRequest(0, httpSetting.creatFinalUrl(), updateSuccessListener, errorListener);
        // Tagging the request with this object lets the request manager associate it with this
        // checker.
        RequestManager.addRequest(request, this);
    }


}
