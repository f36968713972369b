/*
 * Static front end for an analytics SDK that routes page-view, click, order, load-time, exposure
 * and exception reports to one shared JDMaCore through core.reqRecord, after setting the report
 * kind on the report object. The core is built by init or, lazily, by the first report. All
 * methods share process-wide static state: the session info, a sequence counter that only
 * page-view reports advance, the psn/psq values and extra data taken from page parameters, and a
 * cached MparmInfo with UTM and ad fields. setMParam parses a page's JSON string into that state
 * and saves changed fields. The three formatMUrl methods read the state back and pass it to web
 * pages through a query parameter, a JavaScript variable or the WebView user agent, so the
 * sequence value a page sees depends on how many page views were sent before.
 */
package com.weltetia.jdmanew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.common.utils.MparmInfo;
import com.weltetia.jdmanew.common.utils.SessionParamInfo;
import com.weltetia.jdmanew.model.CommonInfoModel;
import com.weltetia.jdmanew.record.JDMaCore;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class JDMaUtils {
    /**
     * Report kind that each send method writes into MaReportCommonInfo.bussinessType before
     * passing the report on; sendException sets none.
     */
    public static enum LogType {
        LOGPV, // PV
        LOGCLICK, // click event
        LOGPROPERTY, // resource loading
        LOGORDER, // order report
        LOGSHOW // exposure data
    }

    private final static String LOG_TAG = JDMaUtils.class.getSimpleName();
    /**
     * Single shared core. It is null until init gets an instance from the factory, and getCore
     * calls init again while it is still null; destroy shuts it down but keeps the reference.
     */
    private static JDMaCore mCore = null;
    /**
     * Filled on first need by init, getCurSession, incSessionInfo or getMSession, whichever runs
     * first, all through MaCommonUtil.initCurrSessionInfo.
     */
    private static SessionParamInfo sessionParamInfo = null;
    // sequence number, incremented on every page PV report
    private static int sSeq = 0;
    // "psn" value passed in from the page parameters
    private static String sMSession = null;
    // "psq" value passed in from the page parameters
    private static String sMSeq = null;

    /**
     * Cached page parameters of the app.
     */
    private static MparmInfo sMparam = null;

    /**
     * Finds this process's name by matching its pid against the ActivityManager's running
     * processes; returns null when the list is null or no entry matches.
     */
    public static String getProcessName(Context context) {
        String currentProcName = null;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningList = mActivityManager.getRunningAppProcesses();
        if (runningList != null) {
            for (ActivityManager.RunningAppProcessInfo entry : runningList) {
                if (entry.pid == pid) {
                    currentProcName = entry.processName;
                    break;
                }
            }
        }
        return currentProcName;
    }

    /**
     * Gets the core from JDMaFactory with key 0 and initializes it, then loads the session info
     * and the cached page params. Any Throwable is printed and swallowed. If the factory call
     * succeeds but a later step throws, mCore stays set, so getCore will not run init again.
     */
    public static void init(Context context, MaInitCommonInfo maInitInfo) {
        if (null == context) {
            return;
        }
        try {

            mCore = JDMaFactory.getJDMaInstance(0, context, maInitInfo);
            mCore.init(context);
            sessionParamInfo = MaCommonUtil.initCurrSessionInfo(context);
            sMparam = MaCommonUtil.getMpageParam(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the tracking parameters into the user agent of the given WebView,
     * between the "@1@2" and "@3@4" markers, replacing a block injected earlier.
     *
     * @param activity   current activity
     * @param wv_content the WebView whose user agent is changed
     * @param url        the current URL
     * @param pin        user pin
     * @param uuid       device identifier
     * @param siteId     site id of the app
     * @param appVersion app version
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void formatMUrlV3(final Activity activity,
                                    WebView wv_content,
                                    String url,
                                    String pin,
                                    String uuid,
                                    String siteId,
                                    String appVersion) {
        WebSettings set = wv_content.getSettings();
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        // keep the original user agent around the injected block
        StringBuilder sb = new StringBuilder();
        String oldUserAgent = set.getUserAgentString();
        String suffix;
        String prefix;
        // Example: for the agent "Mozilla/5.0 X @1@2 psn/u|1; @3@4 Y", prefix is "Mozilla/5.0 X "
        // and suffix is " Y" because end+4 skips the four-character marker, so a rerun replaces
        // the old block instead of adding a second one. If only one marker is found, the whole
        // agent is kept as the prefix.
        int start = oldUserAgent.indexOf("@1@2") ;
        int end = oldUserAgent.indexOf("@3@4") ;
        if (start!=-1 && end != -1){
            prefix = oldUserAgent.substring(0,start);
            suffix = oldUserAgent.substring(end+4);
        } else {
            prefix = oldUserAgent;
            suffix = "";
        }

        sb.append(prefix).append(" ");
        StringBuilder appPrmanBuilder = new StringBuilder();
        MparmInfo mparam = null ;
        // If any step in this block throws, sb holds only the prefix and a space, so the new agent
        // drops both the old block and the suffix.
        try{
            mparam =getMparam(activity);
            StringBuilder mprambuilder = new StringBuilder();
            mprambuilder.append("@1@2").append(" ");
            // Each entry is written as key/value followed by a semicolon; psn is "uuid|curSession"
            // from getMSession and psq is the current page-view count.
            mprambuilder.append("psn").append("/")
                    .append(getMSession(activity, uuid)).append(";");
            mprambuilder.append("psq").append("/").append(sSeq).append(";");
            mprambuilder.append(MaCommonUtil.M_TO_APP_UTM_SOURCE_PRMAN_KEY).append("/")
                    .append(mparam.mUtmSource).append(";");
            mprambuilder.append(MaCommonUtil.M_TO_APP_UTM_CAMPAIN_PRMAN_KEY).append("/")
                    .append(mparam.mUtmCampain).append(";");
            mprambuilder.append(MaCommonUtil.M_TO_APP_UTM_MEDIUM_PRMAN_KEY).append("/")
                    .append(mparam.mUtmMedium).append(";");
            mprambuilder.append(MaCommonUtil.M_TO_APP_UTM_TERM_PRMAN_KEY).append("/")
                    .append(mparam.mUtmTerm).append(";");
            mprambuilder.append("ref").append("/").append(url).append(";");
            mprambuilder.append("pin").append("/").append(pin).append(";");
            mprambuilder.append("pid").append("/")
                    .append(CommonInfoModel.getEncryptLoginUserName(pin)).append(";");
            mprambuilder.append(MaCommonUtil.M_TO_APP_ADK_KEY).append("/").append(mparam.mAdk).append(";");
            mprambuilder.append(MaCommonUtil.M_TO_APP_ADS_KEY).append("/").append(mparam.mAds).append(";");
            // pap is siteId, appVersion and "Android" joined by "|", with the result of
            // spilitSubString on the OS release (length argument 12) appended right after
            // "Android".
            appPrmanBuilder.append(siteId)
                    .append("|")
                    .append(appVersion)
                    .append("|")
                    .append("Android")
                    .append(CommonInfoModel.spilitSubString(Build.VERSION.RELEASE, 12)) ;
            mprambuilder.append("pap").append("/")
                    .append(appPrmanBuilder.toString()).append(";");
            // Extra data is included only when the last setMParam call carried the extra-data key.
            if(null != mExt){
                mprambuilder.append(MaCommonUtil.M_TO_APP_RESAVER_EXT).append("/").append(mExt).append(";");
            }
            mprambuilder.append(" ").append("@3@4");
            sb.append(mprambuilder).append(" ").append(suffix) ;
        }catch (Exception ex){
            ex.printStackTrace();
        }

        set.setUserAgentString(sb.toString());
    }


    /**
     * Returns false only when an argument is missing. True means the report reached sendData,
     * which swallows its own failures, so it does not confirm that anything was recorded. The
     * caller's report object is changed in place.
     */
    public static boolean sendClickData(Context context, MaInitCommonInfo maInitInfo, MaReportCommonInfo maReportCommonInfo,
                                        HashMap<String, String> ext) {
        boolean result = true;
        if (null == context || null == maInitInfo || null == maReportCommonInfo) {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "null == context||null == maInitCommonInfo||null == maReportCommonInfo is null");
            result = false;
        } else {
            maReportCommonInfo.bussinessType = LogType.LOGCLICK;
            sendData(context, maInitInfo, maReportCommonInfo, ext, 1);
        }
        return result;
    }

    /**
     * Reports order data; requires an order id.
     *
     * @param context
     * @param maInitInfo
     * @param maReportCommonInfo
     * @param ext
     * @param checkResult
     * @return
     */
    public static boolean sendOrderData(Context context, MaInitCommonInfo maInitInfo, MaReportCommonInfo maReportCommonInfo,
                                        HashMap<String, String> ext, String checkResult) {
        boolean result = true;
        // Order reports also need a non-empty ordId; TextUtils.isEmpty treats null and "" the same
        // way.
        if (null == context || null == maInitInfo || null == maReportCommonInfo || TextUtils.isEmpty(maReportCommonInfo.ordId)) {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "null == context||null == maInitCommonInfo||null == maReportCommonInfo is null or orederId is null");
            result = false;
        } else {
            maReportCommonInfo.bussinessType = LogType.LOGORDER;
            sendData(context, maInitInfo, maReportCommonInfo, ext, 1);
        }
        return result;
    }

    /**
     * Reports property (load time) data.
     *
     * @param context
     * @param maInitInfo
     * @param maReportCommonInfo
     * @param ext
     * @return
     */
    public static boolean sendPropertyData(Context context, MaInitCommonInfo maInitInfo, MaReportCommonInfo maReportCommonInfo,
                                           HashMap<String, String> ext) {
        boolean result = true;

        // Load-time reports are rejected when loadTime is null or empty.
        if (null == context || null == maInitInfo || null == maReportCommonInfo || TextUtils.isEmpty(maReportCommonInfo.loadTime)) {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "null == context||null == maInitCommonInfo||null == maReportCommonInfo is null or loadTime is null");
            result = false;
        } else {
            maReportCommonInfo.bussinessType = LogType.LOGPROPERTY;
            sendData(context, maInitInfo, maReportCommonInfo, ext, 1);
        }
        return result;
    }

    /**
     * Reports exposure data.
     */
    public static boolean sendShowData(Context context, MaInitCommonInfo maInitInfo, MaReportCommonInfo maReportCommonInfo,
                                       HashMap<String, String> ext) {
        boolean result = true;
        if (null == context || null == maInitInfo || null == maReportCommonInfo ) {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "null == context||null == maInitCommonInfo||null == maReportCommonInfo is null");
            result = false;
        } else {
            maReportCommonInfo.bussinessType = LogType.LOGSHOW;
            sendData(context, maInitInfo, maReportCommonInfo, ext, 1);
        }
        return result;
    }


    /**
     * Reports a page PV.
     *
     * @param context
     * @param maInitCommonInfo
     * @param maReportCommonInfo
     * @return
     */
    public static boolean sendPagePv(Context context, MaInitCommonInfo maInitCommonInfo, MaReportCommonInfo maReportCommonInfo,
                                     HashMap<String, String> ext) {
        boolean result = true;
        if (null == context || null == maInitCommonInfo || null == maReportCommonInfo) {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "null == context||null == maInitCommonInfo||null == maReportCommonInfo is null");
            result = false;
        } else {
            // The caller's report object keeps this business type after the call.
            maReportCommonInfo.bussinessType = LogType.LOGPV;
            // only PV reports advance the sequence
            incCurSeq();
            // sSeq goes from 0 to 1 on the first page view and is raised even if sendData then
            // fails; URLs and user agents built after this call carry the new value as psq.
            sendData(context, maInitCommonInfo, maReportCommonInfo, ext, 1);
        }
        return result;
    }

    /**
     * Unlike the other senders this one needs ext but no report object; it passes a null report
     * and type 0 where the others pass 1.
     */
    public static boolean sendException(Context context, MaInitCommonInfo maInitCommonInfo, HashMap<String, String> ext) {
        boolean result = true;
        if (null == context || null == maInitCommonInfo || null == ext) {
            MaCommonUtil.MaCommonUtilLog(LOG_TAG, "null == context||null == maInitCommonInfo||null == maReportCommonInfo is null");
            result = false;
        } else {
            sendData(context, maInitCommonInfo, null, ext, 0);
        }
        return result;
    }


    /**
     * Cache for getIPAddress; while it is empty, every call walks the interfaces again.
     */
    private static String ipAddress = "";

    /**
     * Walks every interface and address, and each non-loopback address overwrites the one before,
     * so the last one listed wins, IPv4 or IPv6 alike. toUpperCase only changes hex letters in
     * IPv6 text. If an exception is thrown, whatever was found before it is kept.
     */
    public static String getIPAddress() {
        if (TextUtils.isEmpty(ipAddress)) {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

                for (NetworkInterface intf : interfaces) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());

                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress()) {

                            ipAddress = addr.getHostAddress().toUpperCase();
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        return ipAddress;
    }

    /**
     * Every error is swallowed here, including a null context or a core that cannot be built, so
     * callers never see a failure.
     */
    private static void sendData(Context context, MaInitCommonInfo maInitCommonInfo, MaReportCommonInfo maReportCommonInfo,
                                 HashMap<String, String> ext, int type) {
        try {
            JDMaCore core = getCore(context, maInitCommonInfo);

            core.reqRecord(maReportCommonInfo, ext, type);
        } catch (Throwable e) {
        }
    }

    /**
     * Builds the core with the given init info only on the first successful call; later calls
     * reuse it and ignore maInitCommonInfo. Throws instead of returning null.
     */
    private static JDMaCore getCore(Context context, MaInitCommonInfo maInitCommonInfo) throws Throwable {
        if (context == null) {
            throw new Exception("context is null");
        }

        if (mCore == null) {
            init(context, maInitCommonInfo);
        }

        if (mCore == null) {
            throw new Exception("find some exception when get core..");
        }

        return mCore;
    }

    public static void destroy() {

        try {
            if (mCore != null) {
                mCore.destroy();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Current time in seconds with six decimal places.
     */
    public static String getCurrentMicrosecond() {
        // Adding 0.00 makes the division floating point so the milliseconds survive: 1234567 ms
        // becomes 1234.567, formatted as "1234.567000". Locale.US keeps the decimal separator a
        // dot.
        return "" + String.format(Locale.US, "%.6f", (System.currentTimeMillis() + 0.00) / 1000);
    }

    /**
     * Loads the session info on first call and returns the same cached object afterwards.
     */
    public static SessionParamInfo getCurSession(Context context) {
        if (sessionParamInfo == null) {
            sessionParamInfo = MaCommonUtil.initCurrSessionInfo(context);
        }
        return sessionParamInfo;
    }

    /**
     * Makes sure the session info is loaded before MaCommonUtil increments it; synchronized on the
     * class, like incCurSeq.
     */
    public static synchronized void incSessionInfo(Context context) {
        if (sessionParamInfo == null) {
            sessionParamInfo = MaCommonUtil.initCurrSessionInfo(context);
        }
        MaCommonUtil.incSessionInfo(context);
    }

    private static synchronized void incCurSeq() {
        // Called only from sendPagePv, so the counter equals the number of page views accepted
        // since the process started.
        sSeq++;
    }

    public static int getCurSeq() {
        return sSeq;
    }


    // a field needs an update only when a new value was passed
    private static boolean checkNeedUpdateMPramaFiled(String filed) {
        // Only null means no update, so an empty string counts as a new value and will overwrite
        // the stored one.
        boolean isNeedUpdate = true;
        if (filed == null) {
            isNeedUpdate = false;
        }
        return isNeedUpdate;
    }

    /**
     * Extra data from the last setMParam call. It is reset to null when that call's JSON lacks the
     * key, and left as it was when the JSON cannot be parsed.
     */
    private static String mExt = null;

    /**
     * Returns the "ref" value: "" for null input, and null when the JSON has no ref or fails to
     * parse. psn, psq and the extra data are stored at once, while UTM and ad fields are saved
     * only after a clean parse.
     */
    public static String setMParam(Context context, String classPram) {
        boolean isNeedSave = true;
        String refer = "";
        if (classPram == null) {
            refer = "";
        } else {
            String utmSource = null, utmCampain = null,
                    utmMedium = null, utmTerm = null;
            refer = null;
            String adk = null, ads = null;
            try {
                JSONObject jsonobj = new JSONObject(classPram);
                // psn and psq are stored before the save decision, so they change even if a later
                // key read throws.
                if (jsonobj.has("psn")) {
                    sMSession = jsonobj.getString("psn");
                } else {
                    sMSession = null;
                }
                if (jsonobj.has("psq")) {
                    sMSeq = jsonobj.getString("psq");
                } else {
                    sMSeq = null;
                }
                if (jsonobj.has(MaCommonUtil.M_TO_APP_UTM_SOURCE_PRMAN_KEY)) {
                    utmSource = jsonobj.getString(MaCommonUtil.M_TO_APP_UTM_SOURCE_PRMAN_KEY);
                } else {
                    utmSource = null;
                }
                if (jsonobj.has(MaCommonUtil.M_TO_APP_UTM_CAMPAIN_PRMAN_KEY)) {
                    utmCampain = jsonobj.getString(MaCommonUtil.M_TO_APP_UTM_CAMPAIN_PRMAN_KEY);
                } else {
                    utmCampain = null;
                }
                if (jsonobj.has(MaCommonUtil.M_TO_APP_UTM_MEDIUM_PRMAN_KEY)) {
                    utmMedium = jsonobj.getString(MaCommonUtil.M_TO_APP_UTM_MEDIUM_PRMAN_KEY);
                } else {
                    utmMedium = null;
                }
                if (jsonobj.has(MaCommonUtil.M_TO_APP_UTM_TERM_PRMAN_KEY)) {
                    utmTerm = jsonobj.getString(MaCommonUtil.M_TO_APP_UTM_TERM_PRMAN_KEY);
                } else {
                    utmTerm = null;
                }

                if (jsonobj.has("ref")) {
                    refer = jsonobj.getString("ref");
                } else {
                    refer = null;
                }

                if (jsonobj.has(MaCommonUtil.M_TO_APP_ADK_KEY)) {
                    adk = jsonobj.getString(MaCommonUtil.M_TO_APP_ADK_KEY);
                } else {
                    adk = null;
                }

                if (jsonobj.has(MaCommonUtil.M_TO_APP_ADS_KEY)) {
                    ads = jsonobj.getString(MaCommonUtil.M_TO_APP_ADS_KEY);
                } else {
                    ads = null;
                }

                if (jsonobj.has(MaCommonUtil.M_TO_APP_RESAVER_EXT)) {
                    mExt= jsonobj.getString(MaCommonUtil.M_TO_APP_RESAVER_EXT);
                } else {
                    mExt= null;
                }

                MaCommonUtil.MaCommonUtilLog(LOG_TAG, "sMSession:" + sMSession + " sMSeq:" + sMSeq + " utmSource:" + utmSource
                        + " utmCampain" + utmCampain + " utmMedium utmTerm" + utmTerm + " refer:" + refer+" adk:"+adk+" ads"+ads);
            } catch (Exception ex) {
                isNeedSave = false;
            }
            // Example: {"ref":"a"} parses cleanly, but every UTM and ad value is null, so nothing
            // is saved and only "a" is returned.
            if (isNeedSave) {
                sMparam = getMparam(context);
                // If any one UTM key is present, all four fields are overwritten together, so
                // absent ones are cleared: a JSON with only the UTM source key sets that source
                // and sets the other three to null.
                if (checkNeedUpdateMPramaFiled(utmSource) || checkNeedUpdateMPramaFiled(utmCampain)
                        || checkNeedUpdateMPramaFiled(utmMedium) || checkNeedUpdateMPramaFiled(utmTerm)) {
                    sMparam.mUtmSource = utmSource;
                    sMparam.mUtmCampain = utmCampain;
                    sMparam.mUtmMedium = utmMedium;
                    sMparam.mUtmTerm = utmTerm;
                    MaCommonUtil.mPageParamSave(context, sMparam);
                }
                // Ad fields need both adk and ads to be present; a JSON with only one of them
                // changes neither.
                if (checkNeedUpdateMPramaFiled(ads) && checkNeedUpdateMPramaFiled(adk)) {
                    sMparam.mAdk = adk;
                    sMparam.mAds = ads;
                    MaCommonUtil.adsInfoSave(context, sMparam);
                }
            }
        }
        return refer;
    }

    /**
     * @return the extra data last passed in by the page, or null
     */
    public static String getReserveData(){
      return mExt ;
    }

    /**
     * Returns the same cached object that setMParam mutates, so the formatters see its updates
     * without reloading.
     */
    public static MparmInfo getMparam(Context context) {
        if (sMparam == null) {
            sMparam = MaCommonUtil.getMpageParam(context);
        }
        return sMparam;
    }


    /**
     * Injects the tracking parameters as the JavaScript variable __clsparam and then loads the URL.
     *
     * @param activity        current activity
     * @param webViewId       id of the WebView in the activity
     * @param url             URL to load
     * @param pin             user pin
     * @param uuid            device identifier
     * @param siteId          siteId
     * @param appVersion      app version
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void formatMUrlV2(final Activity activity, int webViewId, String url, String pin, String uuid, String siteId, String appVersion) {

        // Looks up the WebView by id in the activity, then turns on JavaScript and lets scripts
        // open windows.
        WebView wv_content = (WebView) activity.findViewById(webViewId);
        WebSettings set = wv_content.getSettings();
        set.setJavaScriptEnabled(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        // Alerts are shown as a dialog and the result is cancelled at once, so the page does not
        // wait for the user. Returning true tells the WebView the alert was handled.
        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                new AlertDialog.Builder(activity)
                        .setTitle("From JavaScript")
                        .setMessage(message).show();
                result.cancel();
                return true;
            }

        });


        MparmInfo mparam = getMparam(activity);
        StringBuilder preAppKeySb = new StringBuilder();
        try {

            JSONObject jsonobj = new JSONObject();
            jsonobj.put(MaCommonUtil.M_TO_APP_PRE_SESSION_PRMAN_KEY, getMSession(activity, uuid));
            // Unlike V3, key names here come from MaCommonUtil constants; psq is the current
            // page-view count.
            jsonobj.put(MaCommonUtil.M_TO_APP_PRE_SEQ_PRMAN_KEY, sSeq);

            jsonobj.put(MaCommonUtil.M_TO_APP_UTM_SOURCE_PRMAN_KEY, mparam.mUtmSource);
            jsonobj.put(MaCommonUtil.M_TO_APP_UTM_CAMPAIN_PRMAN_KEY, mparam.mUtmCampain);
            jsonobj.put(MaCommonUtil.M_TO_APP_UTM_MEDIUM_PRMAN_KEY, mparam.mUtmMedium);
            jsonobj.put(MaCommonUtil.M_TO_APP_UTM_TERM_PRMAN_KEY, mparam.mUtmTerm);
            jsonobj.put(MaCommonUtil.M_TO_APP_CURRENT_URL_PRMAN_KEY, url);
            jsonobj.put("pin", pin);
            // The same derived value that V3 sends as "pid" is sent here under "pinid".
            jsonobj.put("pinid", CommonInfoModel.getEncryptLoginUserName(pin));
            jsonobj.put(MaCommonUtil.M_TO_APP_ADK_KEY, mparam.mAdk);
            jsonobj.put(MaCommonUtil.M_TO_APP_ADS_KEY, mparam.mAds);

            preAppKeySb.append(siteId)
                    .append("|")
                    .append(appVersion)
                    .append("|")
                    .append("Android")
                    .append(CommonInfoModel.spilitSubString(Build.VERSION.RELEASE, 12));
            jsonobj.put(MaCommonUtil.M_TO_APP_PRE_APP_KEY, preAppKeySb.toString());
            if(null != mExt){
                jsonobj.put(MaCommonUtil.M_TO_APP_RESAVER_EXT, mExt);
            }
            // escape for use inside a single-quoted JavaScript string
            String jsParam = jsonobj.toString().replace("\\", "\\\\").replace("'", "\\'");
            // The JavaScript assignment is issued before the page URL, in that order, within this
            // call.
            wv_content.loadUrl("javascript:var __clsparam  = '" + jsParam + "';");
            wv_content.loadUrl(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Appends the tracking parameters to the URL as __clsparam.
     *
     * @param context    context
     * @param url        URL to format
     * @param pin        user pin
     * @param uuid       device identifier
     * @param siteId     siteId
     * @param appVersion app version
     * @return the formatted URL, or an empty string on failure
     */
    public static String formatMUrl(Context context, String url, String pin, String uuid, String siteId, String appVersion) {
        // Builds the same JSON as formatMUrlV2, but attaches it to the URL instead of injecting it
        // into a page.
        MparmInfo mparam =  getMparam(context) ;
        StringBuilder sb = new StringBuilder();
        StringBuilder preAppKeySb = new StringBuilder();
        try{

            JSONObject jsonobj = new JSONObject();
            jsonobj.put(MaCommonUtil.M_TO_APP_PRE_SESSION_PRMAN_KEY, getMSession(context, uuid));
            // psq is the page-view count at the moment of formatting, not the value from the
            // incoming page parameters.
            jsonobj.put(MaCommonUtil.M_TO_APP_PRE_SEQ_PRMAN_KEY, sSeq);
            jsonobj.put(MaCommonUtil.M_TO_APP_UTM_SOURCE_PRMAN_KEY , mparam.mUtmSource);
            jsonobj.put(MaCommonUtil.M_TO_APP_UTM_CAMPAIN_PRMAN_KEY , mparam.mUtmCampain);
            jsonobj.put(MaCommonUtil.M_TO_APP_UTM_MEDIUM_PRMAN_KEY , mparam.mUtmMedium);
            jsonobj.put(MaCommonUtil.M_TO_APP_UTM_TERM_PRMAN_KEY , mparam.mUtmTerm );
            jsonobj.put(MaCommonUtil.M_TO_APP_CURRENT_URL_PRMAN_KEY, url);
            jsonobj.put("pin", pin);
            jsonobj.put("pinid", CommonInfoModel.getEncryptLoginUserName(pin));

            jsonobj.put(MaCommonUtil.M_TO_APP_ADK_KEY, mparam.mAdk);
            jsonobj.put(MaCommonUtil.M_TO_APP_ADS_KEY, mparam.mAds);

            preAppKeySb.append(siteId)
                    .append("|")
                    .append(appVersion)
                    .append("|")
                    .append("Android")
                    .append(CommonInfoModel.spilitSubString(Build.VERSION.RELEASE,12)) ;
            jsonobj.put(MaCommonUtil.M_TO_APP_PRE_APP_KEY ,preAppKeySb.toString()) ;
            if(null != mExt){
                jsonobj.put(MaCommonUtil.M_TO_APP_RESAVER_EXT, mExt);
            }
            // Example: "page.html" becomes "page.html?__clsparam={...}" and "page.html?x=1"
            // becomes "page.html?x=1&__clsparam={...}". The JSON is appended as it is, without URL
            // encoding. If any step throws, sb is still empty and "" is returned.
            if(url.contains("?")){
                sb.append(url).append("&__clsparam=").append(jsonobj.toString());
            }else{
                sb.append(url).append("?__clsparam=").append(jsonobj.toString());
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

        String formatUrl = sb.toString();
        return formatUrl;
    }

    /**
     * Example: uuid "u1" with curSession 3 gives "u1|3"; if the session info cannot be loaded it
     * falls back to "u1|0". A null uuid gives "null|..." through string concatenation.
     */
    public static String getMSession(Context context, String uuid) {
        String mSession = uuid + "|" + 0;
        if (sessionParamInfo == null) {
            sessionParamInfo = MaCommonUtil.initCurrSessionInfo(context);
        }
        if (sessionParamInfo != null) {
            mSession = uuid + "|" + sessionParamInfo.curSession;
        }
        return mSession;
    }

    /**
     * psn from the last setMParam call; null if it was absent there or setMParam has not yet
     * parsed a JSON.
     */
    public static String getSMSession() {
        return sMSession;
    }

    /**
     * psq from the last setMParam call, kept as a string and separate from the local sSeq counter.
     */
    public static String getSMSeq() {
        return sMSeq;
    }

    /**
     * The global debug flag is set first, so it changes even if getCore then throws. Because
     * getCore throws rather than returning null, the else branch runs whenever it returns.
     */
    public static void setCurrDebugMode(Context context, MaInitCommonInfo maInitCommonInfo, boolean isDebugMode) throws Throwable {
        MaCommonUtil.setIsDebugMode(isDebugMode);
        JDMaCore maCore = getCore(context, maInitCommonInfo);
        if (maCore == null) {
            throw new Exception("find some exception core is null");
        } else {
            maCore.setCurrDebugMode(isDebugMode);
        }

    }

}
