/*
 * Sets up the app process once at startup and then serves as a shared holder of session state that
 * other code reaches through the static getInstance. onCreate runs the setup steps in a fixed
 * order: crash reporting, image loading, the local database, the network queue, device details,
 * the message receiver, analytics info, the login helper and the Kepler SDK. User info,
 * cooperation message and role/authority data are read from saved storage on the first get,
 * replaced by an empty object if nothing is saved, and saved again on each set. Login values such
 * as the pin, tgt and user name are read directly from the "login_remeber" preferences.
 */
package com.jd.mrd.villagemgr;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;

import com.jd.mrd.common.db.BaseDBOper;
import com.jd.mrd.common.db.DBHelperUtil;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.msg.MessageClient;
import com.jd.mrd.common.msg.MsgBaseAlication;
import com.jd.mrd.kepler.Activity.AppAuthorizationActivity;
import com.jd.mrd.security.sdk.ExceptionKit;
import com.jd.mrd.villagemgr.database.DeliveryOP;
import com.jd.mrd.villagemgr.database.MessageCompanyOP;
import com.jd.mrd.villagemgr.database.MessagePersonalOP;
import com.jd.mrd.villagemgr.database.PickupOP;
import com.jd.mrd.villagemgr.entity.CooperationMessage;
import com.jd.mrd.villagemgr.entity.PersonInfoBean;
import com.jd.mrd.villagemgr.entity.RoleAndAuthorityInfo;
import com.jd.mrd.villagemgr.entity.UserInfoBean;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.http.StatisticsReportUtil;
import com.jd.mrd.villagemgr.message.MessageReceiver;
import com.jd.mrd.villagemgr.page.LoginActivity;
import com.jd.mrd.villagemgr.saveutils.CooperationMsgSaveUtil;
import com.jd.mrd.villagemgr.saveutils.RoleAndAuthSaveUtil;
import com.jd.mrd.villagemgr.saveutils.UserBeanSaveUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DPIUtil;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.jd.mrd.villagemgr.view.PublicDialog;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.tencent.smtt.sdk.TbsDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.model.ClientInfo;

public class JDSendApp extends MsgBaseAlication {
    private final String TAG = JDSendApp.class.getSimpleName();

    /**
     * Assigned at the start of onCreate and null before it, so the accessors that call
     * getInstance() (getPin, getTgt and others) throw if used before the application is created.
     */
    protected static JDSendApp instance;
    /**
     * Both values are passed only to KeplerApiManager.asyncInitSdk in onCreate.
     */
    public static final String appKey = "YOUR_KEPLER_APP_KEY";
    public static final String keySecret ="YOUR_KEPLER_KEY_SECRET";

    private UserInfoBean userInfo;
    private PersonInfoBean personInfo = null;

    private MessageReceiver messageReceiver = null;
    private PublicDialog dialog;

    private Handler handler = null;
    private NotificationManager notificationManager;
    private DBHelperUtil dbHelperUtil;
    public static Bitmap defaultBitmap = null;

    private WJLoginHelper loginHelp = null;
    private ClientInfo clientInfo = new ClientInfo();
    private CooperationMessage coperatinoMsg;
    private RoleAndAuthorityInfo roleAndAuth;
    public Map<String, String> map = new HashMap<String, String>();
    private MaInitCommonInfo maInitCommonInfo = null;

    public MaInitCommonInfo getMaInitCommonInfo() {
        return maInitCommonInfo;
    }

    private final int SHOW_TIME = 20000;

    private boolean isUseTestLocation = false;

    /**
     * The operators are passed together to a single helper, so they share one database file
     * and one version number.
     */
    private void initDBUtil(String DBNAME, int version) {
        ArrayList<BaseDBOper> arrDBOper = new ArrayList<BaseDBOper>();
        arrDBOper.add(new MessagePersonalOP());
        arrDBOper.add(new MessageCompanyOP());
        arrDBOper.add(new DeliveryOP());
        arrDBOper.add(new PickupOP());
        // The ".db" suffix is always appended, so onCreate's "village.db" gives a file named
        // "village.db.db".
        dbHelperUtil = new DBHelperUtil(this, arrDBOper, DBNAME + ".db", version);
    }

    public DBHelperUtil getDbHelperUtil() {
        return dbHelperUtil;
    }

    public void setMaInitCommonInfo(MaInitCommonInfo maInitCommonInfo) {
        this.maInitCommonInfo = maInitCommonInfo;
    }

    public MessageReceiver getMessageReceiver() {
        return messageReceiver;
    }

    /**
     * Never returns null: the cached bean if any, else the saved one, else a new empty bean. The
     * empty bean is cached but not saved, so later calls return that same object.
     */
    public UserInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = UserBeanSaveUtil.readUserBean(getApplicationContext());
        }
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }
        return userInfo;
    }

    /**
     * Passing null stores a null field, and getUserCode then throws whenever the receiver exists.
     * The next getUserInfo would read from storage again.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        UserBeanSaveUtil.saveUserBean(userInfo, getApplicationContext());
        if (messageReceiver != null) {
            // messageReceiver is null only before onCreate reaches regMessageListener, so
            // registration with the new user code is skipped only that early.
            messageReceiver.registerAsync(userInfo.getUserCode());
        }
    }

    public String getUserName() {
        // Uses this rather than getInstance(), so it works on this object even before instance is
        // set; returns "" when nothing is saved.
        String username = getSharedPreferences("login_remeber", MODE_PRIVATE).getString("username",
                "");
        return username;
    }

    public String getPin() {
        String pin = getInstance().getSharedPreferences("login_remeber", MODE_PRIVATE)
                .getString("pin", "");
        return pin;
    }

    /**
     * 获取passportid
     */
    public String getUserPin() {
        String userpin = getInstance().getSharedPreferences("login_remeber", MODE_PRIVATE)
                .getString("userpin", "");
        return userpin;
    }

    /**
     * 获取登录mqttclientid
     */
    public String getClientUUid() {
        String eclientInfoUUID = getInstance().getSharedPreferences("login_remeber",
                MODE_PRIVATE).getString("client_info_uuid", "");
        return eclientInfoUUID;
    }

    /**
     * 获取登陆凭证
     */
    public String getTgt() {
        String tgt = getInstance().getSharedPreferences("login_remeber", MODE_PRIVATE).getString(
                "tgt", "");
        return tgt;
    }

    /**
     * 获取passportappid
     */
    public String getPassportAppId() {
        // Matches the app ID 123 passed to setDwAppID in initLogin.
        return "123";
    }

    /**
     * Same lazy read-then-default pattern as getUserInfo, so the result is never null.
     */
    public CooperationMessage getCoperatinoMsg() {
        if (null == coperatinoMsg) {
            coperatinoMsg = CooperationMsgSaveUtil.readOperMsg(getApplicationContext());
        }
        if (coperatinoMsg == null) {
            coperatinoMsg = new CooperationMessage();
        }
        return coperatinoMsg;
    }

    public void setCoperatinoMsg(CooperationMessage coperatinoMsg) {
        this.coperatinoMsg = coperatinoMsg;
        CooperationMsgSaveUtil.saveCooperMsg(coperatinoMsg, getApplicationContext());
    }

    public boolean isUseTestLocation() {
        return isUseTestLocation;
    }

    public void setUseTestLocation(boolean isUseTestLocation) {
        this.isUseTestLocation = isUseTestLocation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initLogin, which reaches the window service through getInstance().
        instance = this;
        // 错误信息上报
        ExceptionKit.setApplication(instance, ClientConfig.isReportCrashToServer,ClientConfig.isReportCrashForTest);
        TbsDownloader.needDownload(getApplicationContext(), false);
        HttpImageLoad.initImageLoad(instance);
        handler = new Handler();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The bitmap is static, so it is decoded again only if it was never loaded or has been
        // recycled.
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_loading_icon);
        }
        initDBUtil("village.db", 6);

        DPIUtil.setDensity(getResources().getDisplayMetrics().density);
        CommonUtil.createCacheDir();
        initVolley();
        // Must run before the analytics fields below, which read "deviceImei", "appVersion" and
        // "codeVersion" from deviceInfoMap. A missing key makes get return null.
        getDeviceInfo();
        // Creates the receiver that setUserInfo later registers with the user code.
        regMessageListener();
        JDMaUtils.incSessionInfo(this);
        maInitCommonInfo = new MaInitCommonInfo();
        maInitCommonInfo.uuid = deviceInfoMap.get("deviceImei");
        maInitCommonInfo.appVersion = deviceInfoMap.get("appVersion");
        maInitCommonInfo.appVersionC = deviceInfoMap.get("codeVersion");
        maInitCommonInfo.channelInfo = "COO";
        // siteId and itemId both take the result of the same ClientConfig call, so they always
        // hold the same value.
        maInitCommonInfo.siteId = ClientConfig.getZiwuxian(ClientConfig.isRealServer);
        maInitCommonInfo.itemId = ClientConfig.getZiwuxian(ClientConfig.isRealServer);
        maInitCommonInfo.osPlant = "android";
        maInitCommonInfo.appBuild = deviceInfoMap.get("appVersion");
        CookieSyncManager.createInstance(this);
        initLogin();

        // Runs asynchronously and onCreate does not wait. Both callbacks only log, so a failed
        // authorization does not stop startup.
        KeplerApiManager.asyncInitSdk(this, appKey, keySecret,
                new AsyncInitListener() {

                    @Override
                    public void onSuccess() {
                        Log.e("Kepler", "Kepler " + "asyncInitSdk onSuccess ");
                    }

                    @Override
                    public void onFailure() {
                        Log.e("Kepler", "Kepler " + "asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
                    }
                });

        // The result is only logged and does not change what happens next.
        boolean isSc = KeplerApiManager.setJDInwardL(AppAuthorizationActivity.class);
        Log.e("Kepler", "Kepler " + "setJDInwardLogin " + isSc);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 登录初始化
     */
    private void initLogin() {
        // Must agree with the "123" returned by getPassportAppId.
        clientInfo.setDwAppID((short) 123);
        clientInfo.setClientType("android");
        clientInfo.setOsVer(StatisticsReportUtil.spilitSubString(android.os.Build.VERSION.RELEASE, 12));
        clientInfo.setDwAppClientVer("1.0.1");
        StringBuffer screen = new StringBuffer();
        Display display = ((WindowManager) getInstance()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Written as height*width, so a 1080-wide, 1920-high display gives "1920*1080".
        // deviceInfoMap stores the reverse order.
        screen.append(new StringBuilder(String.valueOf(display.getHeight())).append("*")
                .append(display.getWidth()).toString());
        clientInfo.setScreen(screen.toString());
        clientInfo.setAppName("VillageManager");
        clientInfo.setArea("SHA");
        clientInfo.setUuid(StatisticsReportUtil.readUniqueUUID());
        clientInfo.setDwGetSig(1);
        // If the WJLoginHelper constructor throws, loginHelp stays null and getLoginHelp returns
        // null. A failure after construction leaves the helper assigned but possibly without a
        // guid.
        try {
            loginHelp = new WJLoginHelper(this, clientInfo);
            // Development mode is enabled exactly when ClientConfig is not set to the real server.
            loginHelp.SetDevleop(!ClientConfig.isRealServer);
            loginHelp.createGuid();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 单点登录帮助类
     */
    public WJLoginHelper getLoginHelp() {
        return loginHelp;
    }

    public void setLoginHelp(WJLoginHelper loginHelp) {
        this.loginHelp = loginHelp;
    }

    // 注册接收消息的实例对象
    private void regMessageListener() {
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The receiver gets the system AlarmManager, which it can use to schedule its own work.
        messageReceiver = new MessageReceiver(this, alarm);
    }

    /**
     * 取消指定id的通知
     *
     * @param notificationId
     */
    public void cancelNotification(int notificationId) {
        // The manager is set in onCreate, so an earlier call does nothing instead of throwing.
        if (null != notificationManager) {
            notificationManager.cancel(notificationId);
        }
    }

    public static JDSendApp getInstance() {
        return instance;
    }

    private void initVolley() {
        RequestManager.init(this);
    }

    public void closeApplication() {
        // Ends the whole process immediately, so onTerminate and normal activity teardown do not
        // run.
        System.exit(0);
    }

    public HashMap<String, String> getDeviceInfoMap() {
        return deviceInfoMap;
    }

    /**
     * Although it is declared after its getter, field initializers run before onCreate, so the map
     * already exists when getDeviceInfo fills it.
     */
    private HashMap<String, String> deviceInfoMap = new HashMap<String, String>();

    /**
     * 初始化设备属性
     */
    private void getDeviceInfo() {
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // app:设备识别码
        deviceInfoMap.put("deviceImsi", mTelephonyMgr.getSubscriberId());
        deviceInfoMap.put("deviceImei", mTelephonyMgr.getDeviceId());
        // app:操作系统名称
        deviceInfoMap.put("osName", "android");
        deviceInfoMap.put("deviceModel", android.os.Build.MODEL);// app:设备型号
        PackageManager packageManager = getPackageManager();
        // If the package lookup fails, none of packageName, appVersion, codeVersion or osVersion
        // is stored, even though osVersion does not depend on the lookup.
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            deviceInfoMap.put("packageName", packInfo.packageName);// app:包名
            deviceInfoMap.put("appVersion", packInfo.versionName);// app:App版本号
            deviceInfoMap.put("codeVersion", String.valueOf(packInfo.versionCode));// app:App版本号
            deviceInfoMap.put("osVersion", android.os.Build.VERSION.RELEASE);// app:操作系统版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 获取屏幕的宽和高
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // app:设备的分辨率
        deviceInfoMap.put("deviceScreen", new StringBuilder(String.valueOf(String.valueOf(screenWidth)))
                .append("x").append(String.valueOf(screenHeight)).toString());

    }

    /**
     * 关闭连接
     */
    public void closeMsgClient() {
        // The alarm is cancelled only when LoginActivity has set both its static manager and
        // pending intent. Cancelling before the release keeps the alarm from firing for a released
        // client.
        if (LoginActivity.alarmMgr != null && LoginActivity.pi != null) {
            LoginActivity.alarmMgr.cancel(LoginActivity.pi);
        }
        MessageClient messageClient = MessageClient.getInstance(null, null, null);
        messageClient.release();
    }

    /**
     * Same lazy read-then-default pattern as getUserInfo; the result is never null.
     */
    public RoleAndAuthorityInfo getRoleAndAuth() {
        if (roleAndAuth == null) {
            roleAndAuth = RoleAndAuthSaveUtil.readRoleAndAuth(getApplicationContext());
        }
        if (roleAndAuth == null) {
            roleAndAuth = new RoleAndAuthorityInfo();
        }
        return roleAndAuth;
    }

    public void setRoleAndAuth(RoleAndAuthorityInfo roleAndAuth) {
        this.roleAndAuth = roleAndAuth;
        RoleAndAuthSaveUtil.saveRoleAndAuth(roleAndAuth, getApplicationContext());
    }

    /**
     * 获取查询开关信息
     */
    public int getSearchSwitchFlag() {
        // Returns 1 when the flag has never been saved.
        int searchSwitchFlag = getInstance().getSharedPreferences("login_remeber", MODE_PRIVATE)
                .getInt("searchSwitchFlag", 1);
        return searchSwitchFlag;
    }

    /**
     * Unlike the other session objects, this is only held in memory: nothing is read from or
     * written to storage. A new empty bean is created on first use.
     */
    public PersonInfoBean getPersonInfo() {
        if (null == personInfo) {
            personInfo = new PersonInfoBean();
        }
        return personInfo;
    }

    /**
     * Only replaces the field. A null value makes the next getPersonInfo create a fresh empty
     * bean.
     */
    public void setPersonInfo(PersonInfoBean personInfo) {
        this.personInfo = personInfo;
    }
}
