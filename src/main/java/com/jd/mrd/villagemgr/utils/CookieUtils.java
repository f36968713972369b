/*
 * Prepares a WebView to open a page as the logged-in user and then loads it. It prefixes the user
 * agent with app, OS and device identifiers, turns on JavaScript, disables caching and clears
 * cached data and history. It then writes each cookie for the page URL and flushes the cookie
 * store. The WebView and Chrome clients are attached before loadUrl, so they see the page from its
 * first request.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.mrd.villagemgr.http.StatisticsReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CookieUtils {
    /**
     * cookies must not be null, because its entry set is iterated without a check; an empty map
     * loads the page with no added cookies.
     */
    public static void goUrlWithCookie(Context mContext, String curUrl, WebView webView, HashMap<String, String> cookies,
            WebViewClient webViewClient, WebChromeClient webChromeClient) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mContext);
        // Builds a user agent of the form "jdapp;android;<app version>;<Android release>;<device
        // UUID>;network/wifi;<previous user agent>". The network part is always the literal wifi.
        // A second call on the same WebView adds the prefix again in front of the earlier one.
        StringBuffer userAgent = new StringBuffer();
        userAgent.append("jdapp;android;"); // 用于标识请求来自于哪个客户端
        userAgent.append(StatisticsReportUtil.getSoftwareVersionName()); // app版本号
        userAgent.append(";");
        userAgent.append(Build.VERSION.RELEASE); // Android系统版本号，如Android ：4.0.3
        userAgent.append(";");
        userAgent.append(StatisticsReportUtil.readDeviceUUID()); // 设备UUID
        userAgent.append(";");
        userAgent.append("network/wifi");
        userAgent.append(";");
        userAgent.append(webView.getSettings().getUserAgentString());
        webView.getSettings().setUserAgentString(userAgent.toString());
        webView.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
        // LOAD_NO_CACHE, together with clearCache(true) below, makes the page come from the
        // network each time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        Iterator<Map.Entry<String, String>> iter = cookies.entrySet().iterator();
        webView.clearCache(true);
        webView.clearHistory();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            // Each entry is written as "name=value" for curUrl only; a null value is concatenated
            // as the text "null".
            cookieManager.setCookie(curUrl, key + "=" + val);
        }

        // Syncing before loadUrl writes the cookies to the store, so the first page request can
        // carry them.
        cookieSyncManager.sync();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(curUrl);
    }
}
