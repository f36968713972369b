/*
 * Hosts a WebView that opens a page given in the intent, usually wrapped in a signed tracking
 * redirect, and lets the user share or copy a signed link to the current page. onCreate fills the
 * promotion fields (getRecordData) and builds the views. It then has initParam append location
 * parameters to the URL and wrap it through getRecordUrl, or set cookies instead for one training
 * page. Every navigation goes through loadurl, which filters reloads caused by the back button,
 * toggles the share button and, for matching hosts, first fetches a jump token. loadurl and
 * handlerBackBut share historyUrls, urltitleMap, lastLoadUrl and isclickBackBut to keep the title
 * and share button in step with back navigation.
 */
package com.jd.mrd.villagemgr.page;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.share.ShareFactory;
import com.jd.mrd.villagemgr.share.WebShareQQ;
import com.jd.mrd.villagemgr.share.WebShareQzone;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.AppUtils;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DesUtil;
import com.jd.mrd.villagemgr.utils.ImageFilePath;
import com.jd.mrd.villagemgr.utils.ShareUtils;
import com.jd.mrd.villagemgr.utils.WebViewUtil;
import com.jd.mrd.villagemgr.view.TitleView;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.exception.KeplerBufferOverflowException;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.FailResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Serves as the click listener for the five share and copy buttons registered in initView; the
 * other views use anonymous listeners.
 */
public class NewWebViewActivity extends BaseActivity implements OnClickListener {
    public final static String PARAM_URL = "paramurl";
    public final static String PARAM_TITLE = "paramtitle";
    public final static String PARAM_TOTYPE = "paramtotype";
    /**
     * Read in both initView and initParam; only initView acts on it, by switching off and clearing
     * the WebView cache.
     */
    public final static String PARAM_NEEDCLEAR = "paramneedclear";
    public final static String IS_SHOW_SHARE_BUTTON = "is_show_share_button";
    public final static String SHARE_CONTENT = "SHARE_CONTENT_KEY";
    public final static String SHARE_IMG = "SHARE_IMG_KEY";
    public final static String IS_MYSHOP = "isMyshop";
    public final static String SHARE_MODE = "share_mode";
    public final static String UENTRY = "uentry";
    /**
     * The same request code is used for every file-chooser launch, and onActivityResult ignores
     * results carrying any other code.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;
    public static final int TO_TYPE_DEFAULT = 0;
    /**
     * TO_TYPE_TOKEN and TO_TYPE_SID both let loadurl take the jump-token route; TO_TYPE_DEFAULT
     * never does.
     */
    public static final int TO_TYPE_TOKEN = 1;
    public static final int TO_TYPE_SID = 2;
    public static final int NEED_CLEAR_FALSE = 0;// 默认不需要清空缓存
    public static final int NEED_CLEAR_TRUE = 1;// 需要清空缓存
    // 国店经理APP
    public final static String COUNTRY_MANAGER_APP = "COUNTRY_MANAGER";
    // 国店纪人APP
    public final static String COUNTRY_SPREADER_APP = "COUNTRY_SPREADER_APP";
    // 京东帮服务店APP
    public final static String JDHELP_MANAGER_APP = "JDHELP_MANAGER_APP";

    private static final String TAG = "WebViewActivity";
    /**
     * Used only if gotourl is still empty once initParam has processed it.
     */
    private final static String DEFURL = "http://m.jd.com";

    private String mode;
    private String gotourl = "http://sale.jd.com/m/act/235MTbQANWvF.html"; // 默认网址
    private String title = "";

    private String fristUrl = ""; //传递过来的url

    private ProgressBar pbWebloading;
    private View productdetailBottomLay;
    private String uentry = "";
    private WebView mWebView;
    private TitleView mTitleView;
    private String isMyshop = "";

    private String shtitle = "";

    private int toType = TO_TYPE_DEFAULT;
    private int needclear = NEED_CLEAR_FALSE;
    /**
     * While the back window is open, loadurl compares the next URL with this one, and a match
     * closes the activity.
     */
    private String lastLoadUrl = "";// 上次显示的url页面

    private ShareFactory share = null;
    private boolean isShowShareButton = true;// 是否显示分享按钮
    private HashMap<String, String> urltitleMap = new HashMap<String, String>();
    private View webShareView = null;
    private View shareChildView = null;
    /**
     * True for about 100 ms after handlerBackBut steps back; during that time loadurl treats
     * incoming URLs as back navigation.
     */
    private boolean isclickBackBut = false;
    /**
     * Once loadurl sets this flag it is never cleared, so from then on the back button finishes
     * the activity instead of going back.
     */
    private boolean isforcibly = false;//强制关闭webview   pay.m.jd.com/pay/index.html页面需要强制关闭
    /**
     * Set whenever loadurl handles a URL that is not one of its skipped pages; while it is 0 the
     * refresh task never reloads.
     */
    private long lastLoadUrlTime = 0;
    private Handler handler = new Handler();
    /**
     * URLs containing this host close the activity when they arrive during back navigation, and
     * they never take the jump-token route.
     */
    private String needFilterAddress = "click.union.jd.com";
    private String shareContent = "";
    private String shareImg = "";
    private View shareCancelBut = null;

    /**
     * Cleared after a jump-token URL is loaded, so the next loadurl call loads directly; that
     * direct load sets it back to true.
     */
    private boolean needToken = true;// 是否需要打通 true;需要 false;不需要
    private int channel; // 分享渠道
    private int tgtype; // 推广类型：10（COUNTRY_MANAGER）、11（COUNTRY_SPREADER_APP）、20（JDHELP_MANAGER_APP）
    private String tgid; // 推广ID
    private String tgpin = "";
    private Long time; // 分享时间（毫秒）
    /**
     * onClick overwrites it with the link to be shared, and getUentyUrl then wraps it through
     * getRecordUrl.
     */
    private String toRmsUrl; //最初封装打通rms的地址

    /**
     * Set to 1 or 0 by the two weixin buttons in onClick before sharing; because the field is
     * static, its value outlives this activity instance.
     */
    public static int shareType = 0;

    /**
     * Attached only to the share bean built in shareQZone; completion and error show a toast, and
     * cancel shows nothing.
     */
    IUiListener spaceListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object arg0) {
            CommonUtil.showToastShort(NewWebViewActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError arg0) {
            CommonUtil.showToastShort(NewWebViewActivity.this, "分享没有成功哦.");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_webview_activity);
        // getRecordData must run before initParam, because getRecordUrl signs with the channel,
        // time, tgid, tgtype and uentry that getRecordData fills in.
        getRecordData();
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        // Wipes every stored cookie before initParam may write fresh ones through setCookie or
        // setTrainCookie.
        cookieManager.removeAllCookie();
        share = new ShareFactory(this);

        // initView must run first, because initParam's cookie helpers call mWebView.clearCache and
        // isCanShare needs mTitleView.
        initView();
        initParam();
        loadurl(gotourl);

        // The first check runs 1 s after creation, and the task stops rescheduling itself once the
        // activity is finishing. lastLoadUrlTime is reset before the reload so that the next tick
        // does not reload again.
        handler.postDelayed(new Runnable() {
            // 每10秒检查一次，超过15分钟未加载新页面则刷新
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (lastLoadUrlTime > 0 && (System.currentTimeMillis() - lastLoadUrlTime) > 1000 * 60 * 15) {
                        lastLoadUrlTime = System.currentTimeMillis();
                        if (mWebView != null) {
                            mWebView.reload();
                        }
                    }
                    handler.postDelayed(this, 1000 * 10);
                }
            }
        }, 1000);

    }

    /**
     * Calls equals on the constant, so a null current role gives false rather than an exception.
     */
    private boolean isJdhelpManager() {
        boolean result = false;
        String curRole = JDSendApp.getInstance().getRoleAndAuth().getCurRole();
        if (JDHELP_MANAGER_APP.equals(curRole)) {
            result = true;
        }
        return result;
    }

    private void getRecordData() {
        // channel and time are fixed for each activity instance, so every link signed later reuses
        // this creation timestamp.
        channel = 12; // 分享渠道
        time = System.currentTimeMillis(); // 毫秒
        tgid = JDSendApp.getInstance().getUserInfo().getTgId();
        if (isJdhelpManager()) {
            // For this role only, tgpin is the Base64 of the user pin, URL-encoded afterwards;
            // getRecordUrl Base64-encodes it once more. For every other role tgpin stays empty.
            tgpin = new String(Base64.encodeBase64(JDSendApp.getInstance().getUserPin().getBytes()));
            try {
                tgpin = URLEncoder.encode(tgpin, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty tgid falls back to a fixed id, so signing and link building always have a value
        // to use.
        if (TextUtils.isEmpty(tgid)) {
            tgid = "205331";
        }
        // tgtype stays 0 when the role matches none of the three constants; the checks are
        // independent, so the last match decides.
        if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(COUNTRY_MANAGER_APP)) {
            tgtype = 10;
        }
        if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(COUNTRY_SPREADER_APP)) {
            tgtype = 11;
        }
        if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(JDHELP_MANAGER_APP)) {
            tgtype = 20;
        }
        // initParam reads the same extra again and applies the same default.
        uentry = getIntent().getStringExtra(UENTRY);
        if (TextUtils.isEmpty(uentry)) {
            uentry = "0_0_0_0";
        }
    }

    /**
     * Produces a 32-character lowercase hex MD5 of the five concatenated per-field digests. Any
     * exception returns an empty sign. A null argument is hashed as the text null, because
     * String.valueOf turns null into that text.
     */
    private String getSign(String channel, String time, String tgIdData, String tgtype, String uentry) {
        String retStr = "";

        try {
            // 对每个参数做md5,再对拼接结果做md5
            String echannel = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(channel))));
            String etime = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(time))));
            String etgid = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(tgIdData))));
            String etgtype = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(tgtype))));
            String euentry = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(uentry))));

            // The input is five 32-character hex digests, 160 characters in all, in the fixed
            // order channel, time, tgid, tgtype, uentry; putting them in another order gives a
            // different sign.
            retStr = new String(Hex.encodeHex(DigestUtils.md5(echannel + etime + etgid + etgtype + euentry)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    /**
     * 创建分享内容并分享
     *
     * @param type
     */
    public void createShareBean(int type, String url) {
        // An empty link shows a toast for 1500 ms and nothing is shared.
        if(TextUtils.isEmpty(url)) {
            CommonUtil.showToastTime(this, "推广链接不能为空", 1500);
            return;
        }
        ShareBean shareBean = new ShareBean();
        // Only the presence of the isMyshop extra matters, not its value. Links containing the
        // checked host get fixed promotion text, and the rest use the page title taken from
        // onReceivedTitle.
        if (getIntent().getStringExtra("isMyshop") != null) {
            if (url.contains("mrd.jd.com")) {
                shareBean.setTitle("京东最新给力促销，一点就知道");
                shareBean.setSummaray("这是我在京东上找到的最新给力促销商品哦，赶紧点击查看吧!");
            } else {
                shareBean.setSummaray(shtitle + ",快点击查看吧!");
                shareBean.setTitle(shtitle);
            }
        } else {
            shareBean.setSummaray(getResources().getString(R.string.share_content));
            shareBean.setTitle(shtitle);
        }
        // onClick passes 103 for iv_share_weixin_friend_new, so that target is shared without a
        // summary.
        if (type == 103) {
            shareBean.setSummaray("");
        }
        // The image is set as both urlString and imageUrl, and only when the SHARE_IMG extra was
        // supplied.
        if (!TextUtils.isEmpty(shareImg)) {
            shareBean.setUrlString(shareImg);
            shareBean.setImageUrl(shareImg);
        }
        shareBean.setShareSpecies(203);
        shareBean.setTargerUrl(url);
        shareBean.setShareType(type);
        share.shareInfo(shareBean);
    }

    /**
     * Builds the same bean as createShareBean, except that it sets no imageUrl and keeps the
     * summary for every type. It then hands the bean to WebShareQQ rather than to the
     * ShareFactory.
     */
    public void shareQQ(int type, String url) {
        if(TextUtils.isEmpty(url)) {
            CommonUtil.showToastTime(this, "推广链接不能为空", 1500);
            return;
        }
        ShareBean shareBean = new ShareBean();
        if (getIntent().getStringExtra("isMyshop") != null) {
            if (url.contains("mrd.jd.com")) {
                shareBean.setTitle("京东最新给力促销，一点就知道");
                shareBean.setSummaray("这是我在京东上找到的最新给力促销商品哦，赶紧点击查看吧!");
            } else {
                shareBean.setSummaray(shtitle + ",快点击查看吧!");
                shareBean.setTitle(shtitle);
            }
        } else {
            shareBean.setSummaray(getResources().getString(R.string.share_content));
            shareBean.setTitle(shtitle);
        }
        if (!TextUtils.isEmpty(shareImg)) {
            shareBean.setUrlString(shareImg);
        }
        shareBean.setShareSpecies(203);
        shareBean.setTargerUrl(url);
        shareBean.setShareType(type);
        WebShareQQ.getInstance(this).shareWebpage(shareBean);
    }

    /**
     * Uses the same text rules as shareQQ. The image also goes into a one-element URL list, and
     * spaceListener is attached to report the outcome.
     */
    public void shareQZone(int type, String url) {
        if(TextUtils.isEmpty(url)) {
            CommonUtil.showToastTime(this, "推广链接不能为空", 1500);
            return;
        }
        ShareBean shareBean = new ShareBean();
        if (getIntent().getStringExtra("isMyshop") != null) {
            if (url.contains("mrd.jd.com")) {
                shareBean.setTitle("京东最新给力促销，一点就知道");
                shareBean.setSummaray("这是我在京东上找到的最新给力促销商品哦，赶紧点击查看吧!");
            } else {
                shareBean.setSummaray(shtitle + ",快点击查看吧!");
                shareBean.setTitle(shtitle);
            }
        } else {
            shareBean.setSummaray(getResources().getString(R.string.share_content));
            shareBean.setTitle(shtitle);
        }

        if (!TextUtils.isEmpty(shareImg)) {
            shareBean.setUrlString(shareImg);
            ArrayList<String> list = new ArrayList<String>();
            list.add(shareImg);
            shareBean.setUrlList(list);
        }
        shareBean.setCallBack(spaceListener);

        shareBean.setShareSpecies(203);
        shareBean.setTargerUrl(url);
        shareBean.setShareType(type);
        WebShareQzone.getInstance(this).shareWebpage(shareBean);
    }

    private void initParam() {
        // strTrim turns a missing extra into an empty string, so the contains checks below never
        // see null.
        gotourl = strTrim(getIntent().getStringExtra(PARAM_URL));

        // The location parameters are joined with & when the URL already has a query and with ?
        // otherwise. Example: a URL ending in ?a=1 gets &provinceId=..., and a URL without ? gets
        // ?provinceId=....
        if (gotourl.contains("?")) {
            gotourl = gotourl + "&provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId() + "&cityId="
                    + JDSendApp.getInstance().getCoperatinoMsg().getCityId() + "&countryId="
                    + JDSendApp.getInstance().getCoperatinoMsg().getCountyId();
        } else {
            gotourl = gotourl + "?provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId() + "&cityId="
                    + JDSendApp.getInstance().getCoperatinoMsg().getCityId() + "&countryId="
                    + JDSendApp.getInstance().getCoperatinoMsg().getCountyId();
        }
        // toRmsUrl keeps the URL before wrapping, so share links can wrap it again later with a
        // different uentry.
        toRmsUrl = gotourl; //最初封装打通rms的地址
        // 判断是否是培训页面的URL
        if (gotourl.contains("http://train-mrd.jd.com/exam/index/0")) {
            // The training page skips the getRecordUrl wrapper and instead gets cookies that
            // include an MD5 of pin plus role.
            setTrainCookie();
        } else {
            // Every other page is replaced by the signed redirect URL that getRecordUrl builds
            // around it.
            gotourl = getRecordUrl(gotourl);
        }
        if (getIntent().getStringExtra("isMyshop") != null) {
            // This runs after the branch above, so a training page opened with isMyshop also gets
            // setCookie's values, which overwrite the cookies of the same names.
            setCookie();
        }
        isShowShareButton = getIntent().getBooleanExtra(IS_SHOW_SHARE_BUTTON, true);
        mode = strTrim(getIntent().getStringExtra(SHARE_MODE));
        title = strTrim(getIntent().getStringExtra(PARAM_TITLE));
        toType = getIntent().getIntExtra(PARAM_TOTYPE, TO_TYPE_DEFAULT);
        needclear = getIntent().getIntExtra(PARAM_NEEDCLEAR, NEED_CLEAR_FALSE);
        shareContent = getIntent().getStringExtra(SHARE_CONTENT);
        shareImg = getIntent().getStringExtra(SHARE_IMG);
        uentry = getIntent().getStringExtra(UENTRY);
        if (TextUtils.isEmpty(uentry)) {
            uentry = "0_0_0_0";
        }

        // fristUrl holds the wrapped URL, not the raw extra.
        fristUrl = gotourl;

        Log.i(TAG, "initParam--gotourl-->" + gotourl);
        Log.i(TAG, "initParam--title-->" + title);
        Log.i(TAG, "initParam--toType-->" + toType);
        Log.i(TAG, "initParam--needclear-->" + needclear);
        //判断是否为空
        if ("".equals(gotourl)) {
            gotourl = DEFURL;
        }
        // A missing title falls back to a fixed label.
        if ("".equals(title)) {
            title = "活动";
        }
    }

    // 拼接推客id相关信息
    private String getRecordUrl(String gotourl) {
        try {
            String sign;
            String contentString;

            // Signs with the current uentry, which getUentyUrl may have rewritten just before
            // calling here.
            sign = getSign(channel + "", time + "", tgid, tgtype + "", uentry);

            contentString = "&" + "sign" + "=" + sign;
            // The target URL is URL-encoded as a single value, while the sign is appended outside
            // that encoding, so the sign becomes a parameter of the outer redirect rather than of
            // the target.
            gotourl = URLEncoder.encode(gotourl, "UTF-8") + contentString;
            // tgpin and tgid are Base64-encoded here, while channel, time, tgtype and uentry go in
            // as plain text. Example: channel 12 and tgtype 11 give
            // ...channel=12&time=<ms>&...&tgtype=11&uentry=0_0_0_0&returnurl=<encoded
            // target>&sign=<hex>.
            gotourl = "http://rms.m.jd.com/xq/share.do?channel=" + channel + "&time=" + time + "&tgpin=" + new String(Base64.encodeBase64(tgpin.getBytes())) + "&tgid=" + new String(Base64.encodeBase64(tgid.getBytes())) + "&tgtype=" + tgtype + "&uentry=" + uentry + "&returnurl=" + gotourl;
        } catch (Exception e) {
            // If an exception occurs, the method returns whatever gotourl held at that moment.
            e.printStackTrace();
        }

        return gotourl;
    }

    /**
     * Shows the share text button only when the intent allows sharing and WebViewUtil.isWhite
     * accepts the URL. Each call installs a fresh click listener that opens the share panel, or
     * hides it if it is already open.
     */
    private void isCanShare(String url) {
        if (isShowShareButton) {
            if (WebViewUtil.isWhite(url)) {
                mTitleView.getRightTextButton().setText("分享");
                mTitleView.getRightTextButton().setVisibility(View.VISIBLE);
                mTitleView.getRightTextButton().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (webShareView.getVisibility() == View.GONE) {
                            webShareView.setVisibility(View.VISIBLE);
                        } else {
                            hideShareView();
                        }
                    }
                });
            } else {
                mTitleView.getRightTextButton().setVisibility(View.GONE);
            }
        } else {
            mTitleView.getRightTextButton().setVisibility(View.GONE);
        }
    }

    private void hideShareView() {
        // The child panel slides out first, and the outer panel is set to GONE only in
        // onAnimationEnd, so it stays visible during the animation.
        TranslateAnimation ta = (TranslateAnimation) AnimationUtils.loadAnimation(NewWebViewActivity.this,
                R.anim.out_to_up);
        ta.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                webShareView.setVisibility(View.GONE);
            }
        });
        shareChildView.startAnimation(ta);
    }

    private void initView() {
        productdetailBottomLay = findViewById(R.id.productdetail_bottom_lay);

        mTitleView = (TitleView) findViewById(R.id.titleView);
        pbWebloading = (ProgressBar) findViewById(R.id.pb_webloading);
        mWebView = (WebView) findViewById(R.id.wv_web);
        // These five ids are handled by this activity's onClick switch.
        findViewById(R.id.iv_share_weixin_new).setOnClickListener(this);
        findViewById(R.id.iv_share_weixin_friend_new).setOnClickListener(this);
        findViewById(R.id.iv_share_qq_zone_new).setOnClickListener(this);
        findViewById(R.id.iv_share_qq_new).setOnClickListener(this);
        findViewById(R.id.iv_copylink).setOnClickListener(this);
        shareChildView = findViewById(R.id.webview_share_child_layout);
        webShareView = findViewById(R.id.webview_share_layout_id);
        ImageView productdetailCancelIm = (ImageView) findViewById(R.id.productdetail_cancel_im);

        // The cancel icon, the panel backdrop and the bottom layout all dismiss the share panel
        // through hideShareView.
        productdetailCancelIm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideShareView();
            }
        });
        webShareView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideShareView();
            }
        });

        productdetailBottomLay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideShareView();
            }
        });
        mTitleView.getBackImage().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                handlerBackBut();
            }
        });
        mTitleView.getCloseImage().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // With NEED_CLEAR_TRUE the WebView never reads from its cache and starts with an empty
        // cache and history.
        needclear = getIntent().getIntExtra(PARAM_NEEDCLEAR, NEED_CLEAR_FALSE);
        if (needclear == NEED_CLEAR_TRUE) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.clearCache(true);
            mWebView.clearHistory();
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        String userAgent = AppUtils.getXiangQinUserAgentString(mWebView.getSettings().getUserAgentString());
        mWebView.getSettings().setUserAgentString(userAgent);
    }

    /**
     * 复制文本
     *
     * @param content
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public static void copy(String content, Context context) {
        // Uses the android.content ClipboardManager setText, which stores plain text; the content
        // is trimmed first.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(StringUtil.StrTrim(content));
    }

    /**
     * 处理回退按钮
     */
    private void handlerBackBut() {
        // Back moves within the WebView history unless there is nothing to go back to or the pay
        // page has forced closing; in those cases the activity finishes.
        if (mWebView.canGoBack() && !isforcibly) {
            // The flag makes loadurl treat any URL that arrives in the next 100 ms as back
            // navigation.
            isclickBackBut = true;
            mTitleView.getCloseImage().setVisibility(View.VISIBLE);
            mWebView.goBack();
            // historyUrls is newest-first, so removing index 0 makes the previous page the head,
            // which decides whether the share button is shown.
            if (historyUrls.size() > 0) {
                historyUrls.remove(0);
                isCanShowShareBut();
                if (historyUrls.size() > 0) {
                    if (isShowShareButton) {
                        if (WebViewUtil.isWhite(historyUrls.get(0))) {
                            // 显示分享按钮
                            mTitleView.getRightTextButton().setVisibility(View.VISIBLE);
                        } else {
                            // 不显示分享按钮
                            mTitleView.getRightTextButton().setVisibility(View.GONE);
                        }
                    } else {
                        // 不显示分享按钮
                        mTitleView.getRightTextButton().setVisibility(View.GONE);
                    }
                }

            }
            // The title comes from urltitleMap, which onReceivedTitle fills; a URL that never
            // received a title yields null.
            String url = mWebView.copyBackForwardList().getCurrentItem().getUrl();
            final String title = urltitleMap.get(url);
            mTitleView.setTitleName(title);
            // Clears the back flag after 100 ms so that later navigations are no longer filtered
            // as back steps.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    isclickBackBut = false;
                }
            }, 100);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        if (mWebView != null) {
            // The WebView is removed from its parent before destroy, and the field is set to null
            // so the refresh task and onReceivedTitle skip it afterwards.
            ViewGroup view = (ViewGroup) mWebView.getParent();
            view.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        // Pairs with the startSync call in onCreate.
        CookieSyncManager.getInstance().stopSync();
        super.onDestroy();
    }

    private String strTrim(String oldStr) {
        // Example: null and " Null " both become an empty string, while " abc " becomes "abc".
        return (oldStr == null || oldStr.trim().toLowerCase().equals("null")) ? "" : oldStr.trim();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i(TAG, "onPageFinished--url-->" + url);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading----------------->>" + url);
            // A URL with a scheme other than http or https, such as a custom-scheme link, is
            // handed to AppUtils.startOtherApp instead of the WebView.
            if (url != null && url.contains("://") && !url.startsWith("http")) {
                AppUtils.startOtherApp(NewWebViewActivity.this, url);
            } else if (url.endsWith(".apk")) {
                // APK links are loaded directly, which lets MyWebViewDownLoadListener receive
                // them.
                mWebView.loadUrl(url);
            } else if (url.startsWith("https://item.m.jd.com/") || url.startsWith("http://item.m.jd.com/")) {
                // Product pages open through KeplerApiManager and this activity closes; if that
                // call throws, the activity stays on the current page.
                try {

                    KeplerApiManager.getWebViewService().openJDUrlWebViewPage(url, " 第三方自定义 统计7");
                    finish();
                } catch (KeplerBufferOverflowException e) {
                    e.printStackTrace();
                }
            } else {
                // Every other URL goes through loadurl, with its filtering and token handling.
                loadurl(url);
            }
            // Returning true for every URL means the WebView never navigates on its own; every
            // load comes from one of the branches above.
            return true;
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not saved here; the URL is passed to whichever app handles ACTION_VIEW
            // for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is visible for every value below 100 and hidden at exactly 100.
            pbWebloading.setProgress(newProgress);

            if (newProgress == 100) {
                pbWebloading.setVisibility(View.GONE);
            } else {
                pbWebloading.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {// 获取网页标题
            super.onReceivedTitle(view, title);
            // One specific page title is replaced by another label before it is shown and stored.
            if ("在线学习".equals(title)) {
                title = "在线培训";
            }
            // shtitle always holds the most recently received title, and the share methods use it
            // as the share title.
            shtitle = title;

            if (mWebView != null) {
                String key = mWebView.getUrl();
                mTitleView.setTitleName(title);
                // Keyed by the WebView's current URL so that handlerBackBut can restore the title
                // after going back.
                urltitleMap.put(key, title);
            }
        }

        @TargetApi(11)
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // These openFileChooser overloads are not overrides; older WebView versions call them
            // by name. Each one stores the callback for onActivityResult.
            mChooseUploadData = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

        }

        // For Android < 3.0
        @TargetApi(11)
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mChooseUploadData = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "file Browser"), FILECHOOSER_RESULTCODE);
        }

        // For Android 4.1+
        @TargetApi(16)
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mChooseUploadData = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Unlike the other two overloads, this one limits the picker to images.
            intent.setType("image/*");
            NewWebViewActivity.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), FILECHOOSER_RESULTCODE);
        }

        // For Android 5.0+
        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Delegates to the one-argument overload, so on newer versions the picker accepts any
            // type. A chosen Uri is wrapped in a one-element array, and null is passed on as null,
            // which tells the WebView the choice was cancelled.
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    filePathCallback.onReceiveValue(value != null ? new Uri[] { value } : null);
                }
            });
            // Returning true tells the WebView that the callback will be invoked later.
            return true;
        }

    }

    /**
     * Pending upload callback; the chooser methods set it and onActivityResult uses it once.
     */
    private ValueCallback<Uri> mChooseUploadData;

    private void loadurl(final String url) {

        // URLs matching these three pages are ignored entirely: nothing is loaded and no field
        // changes.
        if (url.contains("http://home.m.jd.com/myJd/home.action")
                || url.contains("http://m.jd.com/index.html")
                || url.contains("plogin.m.jd.com/user/login.action")) {

        } else {
            if (isclickBackBut) {       //标记是点击了后退按钮,改变这个标记,不能防止页面中用js跳转
                // During the back window the activity closes if the URL contains the filtered
                // host, the pay page was reached earlier, or the URL equals the last one loaded;
                // product pages are exempt. Example: going back lands on lastLoadUrl again, so the
                // activity finishes instead of reloading the same page.
                if ((url.contains(needFilterAddress) || isforcibly || lastLoadUrl.equals(url)) && !url.contains("item.m.jd.com")) {
                    finish();
                    return;
                } else {
                    isclickBackBut = false;
                }
            }
            // Once set, the pay flag stays set for the life of the activity.
            if (url.contains("pay.m.jd.com/pay/index.html")) {
                isforcibly = true;
            }
            lastLoadUrlTime = System.currentTimeMillis();
            lastLoadUrl = url;
            if (isShowShareButton) {
                if (WebViewUtil.isWhite(url)) {
                    mTitleView.getRightTextButton().setVisibility(View.VISIBLE);
                } else {
                    mTitleView.getRightTextButton().setVisibility(View.GONE);
                }
            } else {
                mTitleView.getRightTextButton().setVisibility(View.GONE);
            }

            // The jump-token route is taken only when all of these hold. A token must still be
            // needed, toType must be 1 or 2, and isJdHost must accept the URL. The URL must also
            // carry no sid and must not be the filtered host, the pay page or the tracking
            // redirect.
            if (needToken && (toType == TO_TYPE_TOKEN || toType == TO_TYPE_SID) && isJdHost(url) && !url.contains("sid=") && !url.contains(needFilterAddress) && !url.contains("pay.m.jd.com/pay/index.html") && !url.contains("rms.m.jd.com/xq/share.do")) {
                WJLoginHelper wjLoginHelper = JDSendApp.getInstance().getLoginHelp();
                // Sends the target URL inside a small JSON payload; the page is loaded only if the
                // callback reports success.
                wjLoginHelper.reqJumpToken(
                        "{\"action\":\"to\",\"to\":\"" + url
                                + "\",\"app\":\"VillageManager\"}",
                        new OnReqJumpTokenCallback() {

                            @Override
                            public void onSuccess(String jumpUrl,
                                                  String tokenKey) {
                                // A missing jump URL or token key leaves the current page
                                // unchanged.
                                if (TextUtils.isEmpty(jumpUrl)
                                        || TextUtils.isEmpty(tokenKey)) {
                                    Log.d(TAG, "调用gw打通失败");
                                    return;
                                }
                                StringBuffer sb = new StringBuffer();
                                // For this one prefix the token key is appended to the URL itself.
                                // Every other URL is wrapped as jumpUrl?wjmpkey=<key>&to=<encoded
                                // URL>.
                                if (url.startsWith("http://cun.ql.jd.com/cun/finance/iousIndex.do?autoAuthencatiedByOpenId=false")) {
                                    sb.append(url).append("&wjmpkey=" + tokenKey);
                                } else {
                                    String urlju = url;
                                    try {
                                        // Location parameters are added only when cityId is
                                        // absent, so URLs that initParam already extended are not
                                        // extended twice.
                                        if (!urlju.contains("&cityId=")) {
                                            if (urlju.contains("?")) {
                                                urlju += "&provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId() + "&cityId="
                                                        + JDSendApp.getInstance().getCoperatinoMsg().getCityId() + "&countryId="
                                                        + JDSendApp.getInstance().getCoperatinoMsg().getCountyId();
                                            } else {
                                                urlju += "?provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId() + "&cityId="
                                                        + JDSendApp.getInstance().getCoperatinoMsg().getCityId() + "&countryId="
                                                        + JDSendApp.getInstance().getCoperatinoMsg().getCountyId();
                                            }
                                        }
                                        // Encoding turns the whole target into a single to value.
                                        urlju = URLEncoder.encode(urlju, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    sb.append(jumpUrl).append("?").append("wjmpkey=" + tokenKey).append("&to=" + urlju);
                                }
                                Log.d(TAG, "打通加载url-->>" + url);
                                gotourl = sb.toString();
                                // Setting needToken to false makes the next loadurl call load
                                // directly, and that call sets needToken back to true.
                                needToken = false;
                                if (mWebView != null) {
                                    // Loaded with mWebView.loadUrl rather than loadurl, so this
                                    // URL is neither pushed onto historyUrls nor recorded in
                                    // lastLoadUrl.
                                    mWebView.loadUrl(gotourl);
                                    isCanShowShareBut();
                                }
                            }

                            @Override
                            public void onFail(FailResult failResult) {
                                // Failures are only logged and nothing is loaded.
                                Log.v(TAG, "打通失败Code = "
                                        + failResult.getReplyCode());
                            }

                            @Override
                            public void onError(String arg0) {
                                Log.v(TAG, "打通失败Error = " + arg0);
                            }
                        });
            } else {
                // Direct loads are inserted at index 0 so that historyUrls stays newest-first.
                historyUrls.add(0, url);
                needToken = true;
                mWebView.loadUrl(url);
            }
        }

    }

    private boolean isJdHost(String url) {
        // Accepts the bare domain or any subdomain of it. A host that merely ends with the same
        // letters without the dot does not match, and a URL without a host returns false.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("jd.com") || host.endsWith(".jd.com");
    }

    /**
     * Newest-first list of the URLs that loadurl loaded directly; handlerBackBut removes its head
     * on each back step.
     */
    ArrayList<String> historyUrls = new ArrayList<String>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to handlerBackBut; the method returns false for every key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handlerBackBut();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // With the isMyshop extra, product pages share their own URL and other pages share the
        // store link from getShareUrl; without the extra, the current page URL is shared.
        if (getIntent().getStringExtra("isMyshop") != null) {
            if (mWebView.getUrl().contains("item.m.jd.com")) {
                toRmsUrl = mWebView.getUrl();
            } else {
                toRmsUrl = getShareUrl();
            }
        } else {
            toRmsUrl = mWebView.getUrl();
        }
        switch (v.getId()) {
            case R.id.iv_share_weixin_friend_new:
                // Only the two weixin buttons set shareType.
                shareType = 1;
                // Each event id is mode plus a suffix, so with no SHARE_MODE extra the id is just
                // the suffix with its leading underscore.
                StatService.trackCustomEvent(this, mode + "_pengyouquan");
                // Each button passes its own digit, 2 through 6, to getUentyUrl, and that digit
                // becomes the last character of uentry in the signed link.
                createShareBean(103, ShareUtils.shareUrlHandler(getUentyUrl(2)));
                break;
            case R.id.iv_share_weixin_new:
                shareType = 0;
                StatService.trackCustomEvent(this, mode + "_weixinhaoyou");
                createShareBean(100, ShareUtils.shareUrlHandler(getUentyUrl(3)));
                break;
            case R.id.iv_share_qq_zone_new:
                StatService.trackCustomEvent(this, mode + "_qzone");
                shareQZone(101, ShareUtils.shareUrlHandler(getUentyUrl(4)));
                break;
            case R.id.iv_share_qq_new:
                StatService.trackCustomEvent(this, mode + "_qqhaoyou");
                shareQQ(102, ShareUtils.shareUrlHandler(getUentyUrl(5)));
                break;
            case R.id.iv_copylink:
                if (getIntent().getStringExtra("isMyshop") != null) {
                    if (mWebView.getUrl().contains("item.m.jd.com")) {
                        toRmsUrl = mWebView.getUrl();
                    } else {
                        toRmsUrl = getShareUrl();
                    }
                } else {
                    toRmsUrl = mWebView.getUrl();
                }
                // The copied text is the same kind of signed link the share buttons send, using
                // channel digit 6.
                copy(ShareUtils.shareUrlHandler(getUentyUrl(6)), this);
                CommonUtil.showToast(getApplicationContext(), "复制成功!");
                StatService.trackCustomEvent(this, mode + "_fuzhi");
                // Of the five actions, only copying hides the share panel here.
                hideShareView();
                break;
        }
    }

    private String getShareUrl() {
        // The user pin is encrypted with DesUtil and then URL-encoded for the pin parameter.
        String ck_village_pin = DesUtil.encrypt(JDSendApp.getInstance().getUserPin(), "YOUR_DES_KEY");
        String pin = null;
        try {
            pin = URLEncoder.encode(ck_village_pin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sourceId = "8";
        String shareurl = null;
        try {
            String StaffName;
            // The name is the real name for that role and the staff string for every other role,
            // URL-encoded in both cases.
            if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(JDHELP_MANAGER_APP)) {
                StaffName = URLEncoder.encode(JDSendApp.getInstance().getUserInfo().getRealName(), "utf-8");
            } else {
                StaffName = URLEncoder.encode(JDSendApp.getInstance().getUserInfo().getStaffString(), "utf-8");
            }

            // Returns null if any step throws.
            shareurl = "http://cs.mrd.jd.com/xq/share/shareStore?type=" + 1 + "&pin="
                    + pin + "&pinName=" + StaffName + "&tgId="
                    + JDSendApp.getInstance().getUserInfo().getTgId() + "&sourceId=" + sourceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareurl;
    }


    /**
     * Changes the uentry field on every call, so later signs keep the last digit used. Example:
     * 0_0_0_0 with renty 4 becomes 0_0_0_4, and a later call with 5 gives 0_0_0_5.
     */
    private String getUentyUrl(int renty) {
        // 用分享渠道编号替换uentry的最后一位
        if (!TextUtils.isEmpty(uentry)) {
            uentry = uentry.substring(0, uentry.length() - 1) + renty;
        }
        return getRecordUrl(toRmsUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        // Results with another request code, or arriving when no callback is pending, are ignored.
        if (requestCode != FILECHOOSER_RESULTCODE
                || mChooseUploadData == null)
            return;

        Uri result = null;
        // A cancelled picker returns no intent, so null is delivered, which the WebView treats as
        // cancellation.
        if (intent != null) {
            result = intent.getData();
        }
        if (null != result) {
            try {
                // Tries to turn the content Uri into a file path; if the path is empty or an
                // exception occurs, the original Uri is kept.
                String path = ImageFilePath.getPath(
                        NewWebViewActivity.this, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mChooseUploadData.onReceiveValue(result);
        // Clearing the field makes sure the callback is invoked only once.
        mChooseUploadData = null;
    }

    /**
     * Runs isCanShare on the newest history URL and does nothing when the history is empty.
     */
    private void isCanShowShareBut() {
        if (historyUrls.size() > 0) {
            isCanShare(historyUrls.get(0));
        }
    }

    /**
     * 设置cookie
     */
    private void setCookie() {
        CookieSyncManager cookieSyncManager = CookieSyncManager
                .createInstance(this);
        // If URL-encoding fails, vlPin stays null and the cookie value becomes the text null
        // through string concatenation.
        String pin = DesUtil.encrypt(JDSendApp.getInstance().getUserPin(),
                "YOUR_DES_KEY");
        String vlPin = null;
        try {
            vlPin = URLEncoder.encode(pin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> urlMap = new HashMap<String, String>();
        urlMap.put("ck_village_pin", vlPin);
        urlMap.put("ck_village_key", JDSendApp.getInstance().getTgt());
        // Here the role cookie holds the plain trimmed role, whereas setTrainCookie stores an MD5
        // of pin plus role.
        String role = StringUtil.StrTrim(JDSendApp.getInstance()
                .getRoleAndAuth().getCurRole());
        urlMap.put("ck_village_role", role);
        try {
            if (role.equals(JDHELP_MANAGER_APP)) {
                urlMap.put("ck_village_name", URLEncoder.encode(
                        JDSendApp.getInstance().getUserInfo().getRealName(),
                        "utf-8"));
            } else {
                urlMap.put(
                        "ck_village_name",
                        URLEncoder.encode(
                                StringUtil.StrTrim(JDSendApp.getInstance()
                                        .getUserInfo().getStaffString()),
                                "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlMap.put("ck_village_appid", "123");
        urlMap.put("ck_village_tgid", JDSendApp.getInstance().getUserInfo().getTgId());
        urlMap.put("ck_village_sourceid", "8"); // sourceid是8
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cache and history are cleared but existing cookies are kept, since onCreate has already
        // removed them.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        for (Iterator<Map.Entry<String, String>> iter = urlMap.entrySet()
                .iterator(); iter.hasNext();) {
            Map.Entry<String, String> entry = iter.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Each entry becomes its own cookie on the same domain, so HashMap iteration order has
            // no effect.
            cookieManager.setCookie(".jd.com/", key + "=" + value);
        }
        // sync writes the cookies to storage so that the first page load can send them.
        cookieSyncManager.sync();
    }

    /**
     * 设置培训页面的cookie
     */
    private void setTrainCookie() {
        CookieSyncManager cookieSyncManager = CookieSyncManager
                .createInstance(this);
        String pin = DesUtil.encrypt(JDSendApp.getInstance().getUserPin(),
                "YOUR_DES_KEY");
        String vlPin = null;
        try {
            vlPin = URLEncoder.encode(pin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> urlMap = new HashMap<String, String>();
        urlMap.put("ck_village_pin", vlPin);
        urlMap.put("ck_village_key", JDSendApp.getInstance().getTgt());
        // Example: a pin p1 with role COUNTRY_MANAGER is hashed as the single string
        // p1COUNTRY_MANAGER.
        String role = StringUtil.StrTrim(JDSendApp.getInstance()
                .getUserPin())
                + StringUtil.StrTrim(JDSendApp.getInstance().getRoleAndAuth().getCurRole());
        String md5role = StringUtil.stringToMD5(role);// MD5
        urlMap.put("ck_village_role", md5role);
        try {
            // Here the name is always the real name, whatever the role.
            urlMap.put("ck_village_name", URLEncoder.encode(
                    StringUtil.StrTrim(JDSendApp.getInstance().getUserInfo()
                            .getRealName()), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlMap.put("ck_village_appid", "123");
        urlMap.put("ck_village_tgid", JDSendApp.getInstance().getUserInfo().getTgId());
        urlMap.put("ck_village_sourceid", "8");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Unlike setCookie, this removes all cookies before writing the new ones.
        cookieManager.removeAllCookie();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        for (Iterator<Map.Entry<String, String>> iter = urlMap.entrySet()
                .iterator(); iter.hasNext();) {
            Map.Entry<String, String> entry = iter.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            cookieManager.setCookie(".jd.com/", key + "=" + value);
        }
        cookieSyncManager.sync();
    }
}
