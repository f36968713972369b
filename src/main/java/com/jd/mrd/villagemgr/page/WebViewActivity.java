/*
 * Shows web pages inside the app in an X5WebView. Most start URLs are wrapped in a signed tracking
 * link, login cookies are added, and a slide-down panel offers share targets and link copying.
 * onCreate first lets KeplerUtils claim the URL and finishes if it does; otherwise the order is
 * getRecordData, then initView, then initParam, then loadurl. That order matters because the
 * cookie setters need mWebView and getRecordUrl needs the tracking fields. loadurl is the single
 * entry for both the first load and every link the page follows. It keeps historyUrls newest-first
 * so the back handler can restore the share button, and it restores titles from urltitleMap. Share
 * clicks recompute toRmsUrl, write a channel digit into uentry and wrap the URL again through
 * getRecordUrl.
 */
package com.jd.mrd.villagemgr.page;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.project.util.X5WebView;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.share.ShareActivity;
import com.jd.mrd.villagemgr.share.ShareFactory;
import com.jd.mrd.villagemgr.share.ShareInfo;
import com.jd.mrd.villagemgr.share.WebShareQQ;
import com.jd.mrd.villagemgr.share.WebShareQzone;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.AppUtils;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.DesUtil;
import com.jd.mrd.villagemgr.utils.KeplerUtils;
import com.jd.mrd.villagemgr.utils.ShareUtils;
import com.jd.mrd.villagemgr.utils.WebViewUtil;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.FailResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class WebViewActivity extends BaseActivity implements OnClickListener {

    /**
     * Loaded only when initParam ends with an empty gotourl.
     */
    private static final String DEFURL = "http://m.jd.com";

    public static final String JDHELP_MANAGER_APP = "JDHELP_MANAGER_APP";

    //分享模块需要用
    public static final String IS_SHOW_SHARE_BUTTON = "is_show_share_button";
    /**
     * Intent key for a text that onClick prefixes to statistics event names; for example, mode
     * "home" gives the event "home_qzone" for the Qzone target.
     */
    public static final String SHARE_MODE = "share_mode";
    /**
     * Only whether this extra is present matters, never its value. Its presence switches on store
     * cookies, the alternative share texts and the store link from getShareUrl.
     */
    public static final String IS_MYSHOP = "isMyshop";

    /**
     * 分享内容key,需要自定义时用
     */
    public static final String SHARE_CONTENT = "SHARE_CONTENT_KEY";
    /**
     * 分享图片地址
     */
    public static final String SHARE_IMG = "SHARE_IMG_KEY";
    /**
     * Intent key for the start URL. onCreate trims it with strTrim, so a missing value or the text
     * "null" becomes empty.
     */
    public static final String PARAM_URL = "paramurl";
    public static final String PARAM_TITLE = "paramtitle";
    /**
     * Intent key for one of the TO_TYPE_* values. It is read into toType, and any value above
     * TO_TYPE_DEFAULT allows the jump-token step in loadurl.
     */
    public static final String PARAM_TOTYPE = "paramtotype";
    /**
     * Written by onClick: 1 for the friend-circle target and 0 for the other one. Because it is
     * static, it holds the last value across all instances of this activity.
     */
    public static int shareType;
    public static final String UENTRY = "uentry";

    /**
     * 到RMS转链类型默认类型
     */
    public static final int TO_TYPE_DEFAULT = 0;
    /**
     * Token转链类型
     */
    public static final int TO_TYPE_TOKEN = 1;
    /**
     * SID转链类型
     */
    public static final int TO_TYPE_SID = 2;
    /**
     * 实物和到家 详情转链类型
     */
    public static final int TO_TYPE_MDETAIL = 3;
    /**
     * Intent key read by initView. When it equals NEED_CLEAR_TRUE, caching is turned off and the
     * cache and history are cleared before anything loads.
     */
    public static final String PARAM_NEEDCLEAR = "paramneedclear";
    public static final int NEED_CLEAR_TRUE = 1;
    public static final int NEED_CLEAR_FALSE = 0;
    /**
     * getRecordData compares the role against this same text written as a literal, not against
     * this constant.
     */
    public static final String COUNTRY_MANAGER_APP = "COUNTRY_MANAGER";
    public static final String COUNTRY_SPREADER_APP = "COUNTRY_SPREADER_APP";

    /**
     * Set by initParam for token-type starts and cleared once a jump-token URL has been loaded.
     * loadurl sets it again whenever it loads a signed record link, so the next page may request a
     * token.
     */
    private boolean needToken = false;
    /**
     * Overwritten in onCreate before any use.
     */
    private String gotourl = "http://sale.jd.com/m/act/235MTbQANWvF.html";
    private static final String TAG = "WebViewActivity";
    protected X5WebView mWebView;
    private String mTitle = "";
    private String fristUrl = "";
    private String uentry = "";
    private String isMyshop = "";

    private TitleView mTitleView;

    private String shtitle = "";
    private ProgressBar pbWebloading;
    /**
     * Defaults to TO_TYPE_DEFAULT, which blocks the token branch in loadurl; TO_TYPE_MDETAIL also
     * lets product detail URLs load here instead of going to KeplerUtils.
     */
    private int toType = TO_TYPE_DEFAULT;
    private int needclear = NEED_CLEAR_FALSE;

    /**
     * The pending file-chooser callback from the page. It is kept until onActivityResult answers
     * it once and clears it.
     */
    private ValueCallback<Uri> mChooseUploadData;
    private static final int FILECHOOSER_RESULTCODE = 101;
    /**
     * The URL most recently handed to loadurl's main path. If the page asks to load it again right
     * after a back press, the activity finishes instead.
     */
    private String lastLoadUrl = "";
    private ShareFactory share = null;
    private boolean isShowShareButton = true;
    /**
     * Maps the URL the web view reports when a title arrives to that title. handlerBackBut uses it
     * to restore the title bar after going back.
     */
    private HashMap<String, String> urltitleMap = new HashMap<String, String>();
    private View webShareView = null;//分享WebView的背景View
    private View shareChildView = null;//分享区域View
    /**
     * True for 100 ms after a back press, so that any load the page starts during that window goes
     * through the back filter in loadurl.
     */
    private boolean isclickBackBut = false;//点击返回键
    /**
     * Becomes true once the pay page is loaded and is never reset. After that, back presses and
     * filtered back loads close the activity.
     */
    private boolean isforcibly = false;//是否要强制关闭
    private long lastLoadUrlTime = 0L;//最近一次加载url的时间
    private Handler handler = new Handler();
    /**
     * Host whose links trigger finishing on back and are never given a jump token.
     */
    private String needFilterAddress = "click.union.jd.com";
    private View productdetailBottomLay;
    private String shareContent = "";
    private String shareImg = "";
    private View shareCancelBut = null;
    /**
     * The un-wrapped URL that share links are built from. initParam sets it to the start URL, and
     * onClick replaces it with the current or store URL.
     */
    private String toRmsUrl;//退出去的url

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        // strTrim turns both null and the text "null" into "", so later contains() calls never see
        // null.
        gotourl = strTrim(getIntent().getStringExtra(PARAM_URL));
        JDLog.i(TAG, "initParam--gotourl--aaaa>" + gotourl);
        sp = getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        // If KeplerUtils handles the URL as a product detail, nothing is built and the activity
        // closes at once.
        if (KeplerUtils.openProductDetailUrl(gotourl)) {
            finish();
        } else {
            // Must run before initParam, because getRecordUrl signs with channel, time, tgid,
            // tgtype and uentry set here.
            getRecordData();//获取分享所用到的东西
            share = new ShareFactory(this);
            // Must come before initParam, since setDefCookie and setCookie call
            // mWebView.clearCache.
            initView();
            CookieSyncManager.createInstance(WebViewActivity.this);
            CookieSyncManager.getInstance().startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            // Clears every cookie before initParam writes the fresh login cookies.
            cookieManager.removeAllCookie();
            initParam();
            loadurl(gotourl);
        }
    }

    /**
     * True only when the current role text equals JDHELP_MANAGER_APP.
     */
    private boolean isJdhelpManager() {
        JDSendApp app = JDSendApp.getInstance();
        boolean result = false;
        String curRole = app.getRoleAndAuth().getCurRole();
        if (JDHELP_MANAGER_APP.equals(curRole)) {
            result = true;
        }
        return result;
    }

    private String tgpin = "";
    /**
     * Newest-first list of URLs loaded through loadurl's normal path; index 0 is the current page.
     * Pages loaded with a jump token or through the three direct URLs are not added.
     */
    ArrayList<String> historyUrls = new ArrayList<String>();
    private int channel;
    private Long time;
    private String tgid;
    private int tgtype;
    /**
     * Given only to Qzone shares; it shows a toast on error or success and does nothing on cancel.
     */
    IUiListener spaceListener = new IUiListener() {
        @Override
        public void onCancel() {
        }
        @Override
        public void onError(UiError arg0) {
            CommonUtil.showToastShort(WebViewActivity.this, "分享没有成功哦.");
        }
        @Override
        public void onComplete(Object arg0) {
            CommonUtil.showToastShort(WebViewActivity.this, "分享成功");
        }
    };

    /**
     * Gathers the fields of the tracking link. time is taken once here, so every link built by
     * this activity, including later share links, carries the same timestamp.
     */
    private void getRecordData() {
        channel = 12;
        time = System.currentTimeMillis();
        tgid = JDSendApp.getInstance().getUserInfo().getTgId();
        if (isJdhelpManager()) {
            // Only for this role is tgpin filled, as Base64 of the user pin then URL-encoded; for
            // other roles it stays "".
            tgpin = new String(Base64.encodeBase64(JDSendApp.getInstance().getUserPin().getBytes()));
            try {
                tgpin = URLEncoder.encode(tgpin, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(tgid)) {
            // A fixed tgid is used when the user has none, so getSign and Base64 never get null.
            tgid = "205331";
        }
        // tgtype is 10, 11 or 20 by role. An unmatched role leaves it at its default of 0.
        if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("COUNTRY_MANAGER")) {
            tgtype = 10;
        }
        if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(COUNTRY_SPREADER_APP)) {
            tgtype = 11;
        }
        if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(JDHELP_MANAGER_APP)) {
            tgtype = 20;
        }
        // Missing uentry falls back to four zero fields. getUentyUrl later replaces the last
        // character with a channel digit.
        uentry = getIntent().getStringExtra(UENTRY);
        if (TextUtils.isEmpty(uentry)) {
            uentry = "0_0_0_0";
        }
    }

    /**
     * Takes the lowercase hex MD5 of each of the five inputs, joins them in this fixed order into
     * 160 hex characters, and hashes that again to 32 hex characters. Any exception returns "".
     * Changing the argument order changes the digest.
     */
    private String getSign(String channelData, String timeData, String tgIdData, String tgtypeData, String uentryData) {
        String s = "";
        try {
            String encchannel = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(channelData))));// 将32位MD5加密
            String enctime = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(timeData))));// 将32位MD5加密
            String enctgid = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(tgIdData))));// 将32位MD5加密
            String enctgtype = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(tgtypeData))));// 将32位MD5加密
            String encuentry = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(uentryData))));// 将32位MD5加密
            s = new String(Hex.encodeHex(DigestUtils.md5(encchannel + enctime + enctgid + enctgtype + encuentry)));// 将32位MD5加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Builds the bean passed to ShareFactory. With the store extra, a store link gets the fixed
     * promo title and summary, while any other link uses the page title; for example, shtitle "A"
     * gives the summary "A,快点击查看吧!". Without the extra, the summary comes from a string resource.
     * An empty link only shows a toast.
     */
    public void createShareBean(int type, String promotionUrl) {
        if (TextUtils.isEmpty(promotionUrl)) {
            CommonUtil.showToastTime(this, "推广链接不能为空", 1500);
        } else {
            final ShareBean shareBean = new ShareBean();
            if (getIntent().getStringExtra(IS_MYSHOP) != null) {
                if (promotionUrl.contains("mrd.jd.com")) {
                    shareBean.setTitle("京东最新给力促销，一点就知道");
                    shareBean.setSummaray("这是我在京东上找到的最新给力促销商品哦，赶紧点击查看吧!");
                } else {
                    shareBean.setSummaray(new StringBuilder().append(shtitle).append(",快点击查看吧!").toString());
                    shareBean.setTitle(shtitle);
                }
            } else {
                shareBean.setSummaray(getResources().getString(R.string.share_content));
                shareBean.setTitle(shtitle);
            }
            // Type 103, the friend-circle target from onClick, is sent with an empty summary.
            if (type == 103) {
                shareBean.setSummaray("");
            }

            // shareImg is never empty after initParam, so both image fields are normally set.
            if (!TextUtils.isEmpty(shareImg)) {
                shareBean.setUrlString(shareImg);
                shareBean.setImageUrl(shareImg);
            }
            shareBean.setShareSpecies(203);
            shareBean.setTargerUrl(promotionUrl);
            shareBean.setShareType(type);
            share.shareInfo(shareBean);
        }
    }

    /**
     * Uses the same title and summary rules as createShareBean, but keeps the summary for every
     * type and sets only urlString from the image. It is sent through the WebShareQQ singleton.
     */
    public void shareQQ(int type, String promotionUrl) {
        if (TextUtils.isEmpty(promotionUrl)) {
            CommonUtil.showToastTime(this, "推广链接不能为空", 1500);
        } else {
            final ShareBean shareBean = new ShareBean();
            if (getIntent().getStringExtra(IS_MYSHOP) != null) {
                if (promotionUrl.contains("mrd.jd.com")) {
                    shareBean.setTitle("京东最新给力促销，一点就知道");
                    shareBean.setSummaray("这是我在京东上找到的最新给力促销商品哦，赶紧点击查看吧!");
                } else {
                    shareBean.setSummaray(new StringBuilder().append(shtitle).append(",快点击查看吧!").toString());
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
            shareBean.setTargerUrl(promotionUrl);
            shareBean.setShareType(type);
            WebShareQQ.getInstance(this).shareWebpage(shareBean);
        }
    }

    /**
     * Uses the same text rules again, but puts the image in a one-element list and attaches
     * spaceListener so the result is shown as a toast.
     */
    public void shareQZone(int type, String promotionUrl) {
        if (TextUtils.isEmpty(promotionUrl)) {
            CommonUtil.showToastTime(this, "推广链接不能为空", 1500);
        } else {
            final ShareBean shareBean = new ShareBean();
            if (getIntent().getStringExtra(IS_MYSHOP) != null) {
                if (promotionUrl.contains("mrd.jd.com")) {
                    shareBean.setTitle("京东最新给力促销，一点就知道");
                    shareBean.setSummaray("这是我在京东上找到的最新给力促销商品哦，赶紧点击查看吧!");
                } else {
                    shareBean.setSummaray(new StringBuilder().append(shtitle).append(",快点击查看吧!").toString());
                    shareBean.setTitle(shtitle);
                }
            } else {
                shareBean.setSummaray(getResources().getString(R.string.share_content));
                shareBean.setTitle(shtitle);
            }

            if (!TextUtils.isEmpty(shareImg)) {
                shareBean.setUrlString(shareImg);
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(shareImg);
                shareBean.setUrlList(arrayList);
            }
            shareBean.setCallBack(spaceListener);
            shareBean.setShareSpecies(203);
            shareBean.setTargerUrl(promotionUrl);
            shareBean.setShareType(type);
            WebShareQzone.getInstance(this).shareWebpage(shareBean);
        }
    }

    /**
     * Opened in onCreate before onResume runs, so hideCicleTag and showCicleTag can read it.
     */
    private SharedPreferences sp = null;
    private static final String KEY_PROMOTION = "promotionBtnClicked";
    private static final String SHAREDPREFERENCES_NAME = "login_remeber";

    /**
     * Runs after initView because the cookie setters use mWebView.
     */
    private void initParam() {
        // Saves the raw start URL before it may be wrapped, so shares start from the real page
        // address.
        toRmsUrl = gotourl;
        setDefCookie();
        toType = getIntent().getIntExtra(PARAM_TOTYPE, TO_TYPE_DEFAULT);

        // Token-type starts and the two pages that need a jump token keep their URL unwrapped and
        // set needToken. Every other URL is wrapped into a signed record link.
        if(toType==TO_TYPE_MDETAIL ||gotourl.contains("http://lmapp.jd.com/znmc/index.html") || gotourl.contains("https://lmapp.jd.com/report.jsp")) {
            needToken = true;
        } else {
            gotourl = getRecordUrl(gotourl);
        }
        if (getIntent().getStringExtra(IS_MYSHOP) != null) {
            setCookie();
        }
        isShowShareButton = getIntent().getBooleanExtra(IS_SHOW_SHARE_BUTTON, true);
        mode = strTrim(getIntent().getStringExtra(SHARE_MODE));
        mTitle = strTrim(getIntent().getStringExtra(PARAM_TITLE));

        shareContent = getIntent().getStringExtra(SHARE_CONTENT);
        shareImg = getIntent().getStringExtra(SHARE_IMG);
        if (TextUtils.isEmpty(shareImg)) {
            // Fallback share image, so the image branches in the share builders run.
            shareImg = "http://apk.jd.com/static/appimg/villagemanager_logo.png";
        }
        // Reads the same extra again with the same default, overwriting what getRecordData set.
        uentry = getIntent().getStringExtra(UENTRY);
        if (TextUtils.isEmpty(uentry)) {
            uentry = "0_0_0_0";
        }
        fristUrl = gotourl;
        JDLog.i(TAG, "initParam--gotourl-->" + gotourl);
        // Normally reachable only from the token branch, since wrapping always produces a
        // non-empty link.
        if ("".equals(gotourl)) {
            gotourl = DEFURL;
        }
    }

    /**
     * URL-encodes the target and appends "&sign=" after encoding, so the signature becomes a
     * separate parameter of the outer link rather than part of returnurl. tgid is Base64-encoded;
     * tgpin was already encoded by getRecordData.
     */
    private String getRecordUrl(String url) {
        try {
            String sign = getSign("" + channel, "" + time, tgid, "" + tgtype, uentry);
            url = URLEncoder.encode(url, "UTF-8") + "&sign=" + sign;
            url = "http://rms.m.jd.com/xq/share.do?channel=" + channel + "&time=" + time + "&tgpin=" + tgpin + "&tgid=" + new String(Base64.encodeBase64(tgid.getBytes())) + "&tgtype=" + tgtype + "&uentry=" + uentry + "&returnurl=" + url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Shows the "分享" button only when sharing is enabled and WebViewUtil whitelists the URL. Its
     * click opens the share panel, or animates it closed if it is already open.
     */
    private void isCanShare(String url) {
        if (isShowShareButton) {//能分享
            if (WebViewUtil.isWhite(url)) {//在白名单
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
                hideRightTextButton();
            }
        } else {
            hideRightTextButton();
        }
    }

    /**
     * Shows the promotion button and the red dot unless it was already clicked. A click stores the
     * flag, then opens a new instance of this activity with the token type and sharing off.
     */
    private void showPromotionBtn() {
        showCicleTag();
        mTitleView.getRightTextButton().setText("去推广");
        mTitleView.getRightTextButton().setVisibility(View.VISIBLE);
        mTitleView.getRightTextButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHelpClickFlag();
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_TOTYPE, WebViewActivity.TO_TYPE_TOKEN);
                intent.putExtra(WebViewActivity.PARAM_URL, "http://lmapp.jd.com/znmc/index.html");
                intent.putExtra(WebViewActivity.IS_SHOW_SHARE_BUTTON, false);
                intent.putExtra(WebViewActivity.PARAM_TITLE, "智能卖场");
                startActivity(intent);


            }
        });
    }

    /**
     * Slides the panel out and hides the background only when the animation ends, so the
     * background stays tappable while the panel moves.
     */
    private void hideShareView() {
        TranslateAnimation ta = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.out_to_up);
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

    /**
     * The five share targets go to onClick. The cancel icon, the dimmed background and the bottom
     * layout all close the panel.
     */
    private void initView() {
        productdetailBottomLay = findViewById(R.id.productdetail_bottom_lay);
        mTitleView = (TitleView) findViewById(R.id.titleView);
        pbWebloading = (ProgressBar) findViewById(R.id.pb_webloading);
        mWebView = (X5WebView) findViewById(R.id.wv_web);
        findViewById(R.id.iv_share_weixin_new).setOnClickListener(this);
        findViewById(R.id.iv_share_weixin_friend_new).setOnClickListener(this);
        findViewById(R.id.iv_share_qq_zone_new).setOnClickListener(this);
        findViewById(R.id.iv_share_qq_new).setOnClickListener(this);
        findViewById(R.id.iv_copylink).setOnClickListener(this);

        shareChildView = findViewById(R.id.webview_share_child_layout);
        webShareView = findViewById(R.id.webview_share_layout_id);
        ImageView productdetailCancelIm = (ImageView) findViewById(R.id.productdetail_cancel_im);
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
            public void onClick(View v) {
                handlerBackBut();
            }
        });
        mTitleView.getCloseImage().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        needclear = getIntent().getIntExtra(PARAM_NEEDCLEAR, NEED_CLEAR_FALSE);
        if (needclear == NEED_CLEAR_TRUE) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.clearCache(true);
            mWebView.clearHistory();
        }
        // JavaScript is required, because onPageFinished injects a script call.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());

        String s = mWebView.getSettings().getUserAgentString();
        // AppUtils rewrites the default user agent, which lets pages detect this app.
        s = AppUtils.getXiangQinUserAgentString(s);
        mWebView.getSettings().setUserAgentString(s);
    }

    /**
     * Static helper used by the copy-link target. The content is trimmed by StringUtil.StrTrim
     * before it is put on the clipboard.
     */
    @SuppressLint("NewApi")
    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(StringUtil.StrTrim(content));
    }

    /**
     * Goes back inside the web view when it can and the pay page has not been opened; otherwise it
     * closes the activity.
     */
    private void handlerBackBut() {
        if (mWebView.canGoBack() && !isforcibly) {
            // Opens a 100 ms window in which loadurl treats a new load as a result of going back.
            isclickBackBut = true;
            mTitleView.getCloseImage().setVisibility(View.VISIBLE);
            mWebView.goBack();
            if (historyUrls.size() > 0) {
                // Drops the page being left, so index 0 becomes the page being returned to.
                // isCanShowShareBut then rebinds the share button for it.
                historyUrls.remove(0);
                isCanShowShareBut();
                if (historyUrls.size() > 0) {
                    if (isShowShareButton) {
                        if (WebViewUtil.isWhite(historyUrls.get(0))) {
                            mTitleView.getRightTextButton().setVisibility(View.VISIBLE);
                        } else {
                            hideRightTextButton();
                        }
                    } else {
                        hideRightTextButton();
                    }
                }
            }
            // Takes the title for the back-stack current item from urltitleMap. A URL whose title
            // never arrived gives null.
            WebBackForwardList alleventlist = mWebView.copyBackForwardList();
            WebHistoryItem item = alleventlist.getCurrentItem();
            String url = item.getUrl();

            String title = urltitleMap.get(url);
            mTitleView.setTitleName(title);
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
        // The view is detached from its parent before destroy; the null guard keeps a second call
        // harmless.
        if (mWebView != null) {
            ViewGroup view = (ViewGroup) mWebView.getParent();
            view.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        try {
            // Wrapped in try because stopSync may throw; any failure is only printed.
            CookieSyncManager.getInstance().stopSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Returns the trimmed text, or "" for null or any casing of "null"; for example, " Null "
     * gives "".
     */
    private String strTrim(String oldStr) {
        if (oldStr != null && !oldStr.trim().toLowerCase().equals("null")) {
            return oldStr.trim();
        }
        return "";
    }

    /**
     * Protected hook so a subclass can supply its own client; initView installs whatever it
     * returns.
     */
    protected WebViewClient getWebViewClient() {
        return new MyWebViewClient();
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at exactly 100 and shown for any lower value.
            pbWebloading.setProgress(newProgress);
            if (newProgress == 100) {
                pbWebloading.setVisibility(View.GONE);
            } else {
                pbWebloading.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // This page title is shown under a different name.
            if ("在线学习".equals(title)) {
                title = "在线培训";
            }
            // shtitle always follows the latest page title and is used as the share title. A
            // non-empty mTitle from the intent fixes the bar text but not urltitleMap.
            shtitle = title;
            if (mWebView != null) {
                final String key = mWebView.getUrl();
                if (TextUtils.isEmpty(mTitle)) {
                    mTitleView.setTitleName(title);
                } else {
                    mTitleView.setTitleName(mTitle);
                }
                urltitleMap.put(key, title);
            }
        }

        // For Android 3.0+
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            // The callback is stored until onActivityResult delivers the picked file.
            mChooseUploadData = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mChooseUploadData = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "file Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        //For Android 4.1
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            // This variant allows only images, while the other two allow any type.
            mChooseUploadData = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), FILECHOOSER_RESULTCODE);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, final String url) {
            JDLog.i(TAG, "onPageFinished--url-->" + url);
            // The report page shows the promotion button once it finishes loading.
            if (url.contains("https://lmapp.jd.com/report.jsp")) {
                showPromotionBtn();
            }
            if (url.contains("http://lmapp.jd.com/znmc/index.html")) {
                // Passes the user pin into the index page by calling its util.getPin function
                // after load.
                String jsurl = "javascript:util.getPin('" + JDSendApp.getInstance().getPin() + "')";
                JDLog.i(TAG, jsurl);
                mWebView.loadUrl(jsurl);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Always returns true, so the web view never follows a link itself and every route
            // goes through this switch. A blank URL is ignored.
            if (!"".equals(StringUtil.StrTrim(url))) {
                Log.i(TAG, "shouldOverrideUrlLoading----------------->>" + url);


                // A junion link opens ShareActivity. Other non-http schemes go to
                // AppUtils.startOtherApp. An .apk link is loaded directly so the download listener
                // handles it. Everything else goes to loadurl.
                if (url.startsWith("junion://")) {
                    openJunionShare(url);
                } else if (url.contains("://")
                        && !url.startsWith("http")) {
                    //打开第三方app
                    AppUtils.startOtherApp(WebViewActivity.this, url);
                } else if (url.endsWith(".apk")) {
                    mWebView.loadUrl(url);
                } else {
                    loadurl(url);
                }
            }
            return true;
        }
    }

    /**
     * Each query parameter missing from the junion link arrives as null in ShareInfo.
     */
    private void openJunionShare(String url) {
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("id");
        String title = uri.getQueryParameter("title");
        String content = uri.getQueryParameter("content");
        String imageurl = uri.getQueryParameter("imageurl");
        String urlstr = uri.getQueryParameter("url");

        JDLog.i(TAG, "junionInfo-----id:" + id + "\n title:" + title + "\n content:" + content + "\n imageurl:" + imageurl + "\n urlstr:" + urlstr);

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setId(id);
        shareInfo.setTitle(title);
        shareInfo.setContent(content);
        shareInfo.setImageurl(imageurl);
        shareInfo.setUrl(urlstr);
        Intent intent = new Intent(WebViewActivity.this,ShareActivity.class);
        intent.putExtra("share_info", shareInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

    /**
     * Rebinds the share button for historyUrls[0]; does nothing when the list is empty.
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
        // Writes each entry as a separate name=value cookie on the domain, so the unordered
        // HashMap iteration does not matter. sync pushes the cookies before the first load.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(WebViewActivity.this);

        String ck_village_pin = DesUtil.encrypt(JDSendApp.getInstance().getUserPin(), "DES_KEY_PLACEHOLDER");

        String pin = null;
        try {
            pin = URLEncoder.encode(ck_village_pin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> urlMap = new HashMap<String, String>();
        urlMap.put("ck_village_pin", pin);
        urlMap.put("ck_village_key", JDSendApp.getInstance().getTgt());
        urlMap.put("pt_key", JDSendApp.getInstance().getTgt());
        String role = StringUtil.StrTrim(JDSendApp.getInstance().getRoleAndAuth().getCurRole());
        urlMap.put("ck_village_role", role);
        try {
            if (role.equals("JDHELP_MANAGER_APP")) {
                // The name cookie uses the real name for this role and the trimmed staff string
                // for all other roles, URL-encoded either way.
                urlMap.put("ck_village_name", URLEncoder.encode(JDSendApp.getInstance().getUserInfo().getRealName(), "utf-8"));
            } else {
                urlMap.put("ck_village_name", URLEncoder.encode(StringUtil.StrTrim(JDSendApp.getInstance().getUserInfo().getStaffString()), "utf-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlMap.put("ck_village_appid", "123");
        urlMap.put("ck_village_tgid", JDSendApp.getInstance().getUserInfo().getTgId());
        urlMap.put("ck_village_sourceid", "8");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        Iterator<Entry<String, String>> iter = urlMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            cookieManager.setCookie(".jd.com/", key + "=" + value);
        }
        cookieSyncManager.sync();
    }

    /**
     * 设置默认cookie
     */
    protected void setDefCookie() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(WebViewActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        HashMap<String, String> urlMap = new HashMap<String, String>();
        urlMap.put("pt_key", JDSendApp.getInstance().getTgt());
        Iterator<Entry<String, String>> iter = urlMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            cookieManager.setCookie(".jd.com/", key + "=" + value);
        }
        cookieSyncManager.sync();
    }

    protected void loadurl(final String url) {
        // The home, index and login pages skip every check below and are loaded as they are,
        // without being added to historyUrls.
        if (url.contains("http://home.m.jd.com/myJd/home.action") || url.contains("http://m.jd.com/index.html") || url.contains("plogin.m.jd.com/user/login.action")) {
            mWebView.loadUrl(url);
        } else {
            // During the back window, the activity finishes if the page loads a filtered-host
            // link, the pay page was opened, or the same URL loads again. Item pages are exempt.
            // Otherwise the window is closed early.
            if (isclickBackBut) {
                if ((url.contains(needFilterAddress) || isforcibly || lastLoadUrl.equals(url)) && !url.contains("item.m.jd.com")) {//当页面不允许后退时要强制后退或当前这次加载的url加载点击后退后的url时会出现问题
                    finish();
                    return;
                }
                isclickBackBut = false;
            }
            // Unless the start type is TO_TYPE_MDETAIL, product detail URLs are handed to
            // KeplerUtils and not loaded here.
            if (toType != TO_TYPE_MDETAIL && KeplerUtils.openProductDetailUrl(url)) {
                return;
            }
            if (url.contains("pay.m.jd.com/pay/index.html")) {//当页面不允许后退时要强制后退或当前这次加载的url加载点击后退后的url时会出现问题
                isforcibly = true;
            }
            // The timestamp is recorded here but not read anywhere in this activity.
            lastLoadUrlTime = System.currentTimeMillis();
            lastLoadUrl = url;
            if (isShowShareButton) {//能分享
                if (WebViewUtil.isWhite(url)) {//在白名单
                    mTitleView.getRightTextButton().setVisibility(View.VISIBLE);
                } else {
                    hideRightTextButton();
                }
            } else {
                hideRightTextButton();
            }
            // A jump token is requested only when needToken is set, toType is above default, and
            // the URL has no sid, is not the filtered host, pay page or record link. For example,
            // with toType 0 no token is ever requested, even when needToken is true.
            if (needToken && toType > TO_TYPE_DEFAULT && !url.contains("sid=")
                    && !url.contains(needFilterAddress)
                    && !url.contains("pay.m.jd.com/pay/index.html")
                    && !url.contains("rms.m.jd.com/xq/share.do")) {
                WJLoginHelper wjLoginHelper = JDSendApp.getInstance().getLoginHelp();
                // JSON request naming the target URL and the app.
                String token = "{\"action\":\"to\",\"to\":\"" + url + "\",\"app\":\"VillageManager\"}";
                wjLoginHelper.reqJumpToken(token,
                        new OnReqJumpTokenCallback() {
                            @Override
                            public void onSuccess(String juUrl, String jumpToken) {
                                if (TextUtils.isEmpty(juUrl) || TextUtils.isEmpty(jumpToken)) {
                                    Log.d(TAG, "调用gw打通失败");
                                } else {
                                    StringBuffer sb = new StringBuffer();
                                  // This one URL prefix gets the token appended to itself. Every
                                  // other URL is URL-encoded into the jump URL as wjmpkey and to
                                  // parameters.
                                  if(url.startsWith("http://cun.ql.jd.com/cun/finance/iousIndex.do?autoAuthencatiedByOpenId=false")){
                               	   sb.append(url).append("&wjmpkey=" + jumpToken);
                                  }else{
                               	   String urlju = url;
                                     try {
                                            urlju = URLEncoder.encode(urlju,"utf-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                     sb.append(juUrl).append("?").append("wjmpkey=" + jumpToken).append("&to=" + urlju);
                                  }
                                    
                                    Log.d(TAG, "打通加载url-->>" + sb.toString());
                                    gotourl = sb.toString();
                                    // Cleared so that pages reached from the jump URL load without
                                    // another token.
                                    needToken = false;
                                    // The callback may arrive after onDestroy has set mWebView to
                                    // null, hence the guard.
                                    if (mWebView != null) {
                                        mWebView.loadUrl(gotourl);
                                        isCanShowShareBut();
                                    }
                                }
                            }

                            @Override
                            public void onFail(
                                    FailResult reason) {
                                // Failure and error only log, so nothing loads and the page stays
                                // as it was.
                                Log.v(TAG, "打通失败Code = " + reason.getReplyCode());
                            }

                            @Override
                            public void onError(String error) {
                                Log.v(TAG, "打通失败Error = " + error);
                            }
                        });
            } else {
                if (url.contains("rms.m.jd.com/xq/share.do")) {
                    // Loading a record link sets needToken again, so the page it redirects to can
                    // be turned into a jump-token URL.
                    needToken = true;
                    historyUrls.add(0, url);
                    mWebView.loadUrl(url);
                } else {
                    historyUrls.add(0, url);
                    mWebView.loadUrl(url);
                }
            }
        }
    }

    /**
     * Also hides the promotion red dot that belongs to the same button.
     */
    private void hideRightTextButton() {
        mTitleView.getRightTextButton().setVisibility(View.GONE);
        findViewById(R.id.tv_help_cicle).setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Every key press returns false. The back key is routed to handlerBackBut, and the super
        // method is never called.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handlerBackBut();
        }
        return false;
    }

    private String mode;

    /**
     * First works out toRmsUrl. With the store extra, an item page keeps its own URL and any other
     * page shares the store link from getShareUrl. Without the extra, the current page URL is
     * used.
     */
    @Override
    public void onClick(View v) {
        if (getIntent().getStringExtra(IS_MYSHOP) != null) {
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
                shareType = 1;
                StatService.trackCustomEvent(this, mode + "_pengyouquan");
                // Each target passes its own channel digit (2 to 6) to getUentyUrl. The final link
                // then goes through ShareUtils.shareUrlHandler.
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
                // Repeats the toRmsUrl choice already made above.
                if (getIntent().getStringExtra(IS_MYSHOP) != null) {
                    if (mWebView.getUrl().contains("item.m.jd.com")) {
                        toRmsUrl = mWebView.getUrl();
                    } else {
                        toRmsUrl = getShareUrl();
                    }
                } else {
                    toRmsUrl = mWebView.getUrl();
                }
                copy(ShareUtils.shareUrlHandler(getUentyUrl(6)), this);
                CommonUtil.showToast(getApplicationContext(), "复制成功!");
                StatService.trackCustomEvent(this, mode + "_fuzhi");
                hideShareView();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the store link from the encrypted and encoded pin, the name chosen by role, tgId and
     * a fixed sourceId. It returns null if encoding throws.
     */
    private String getShareUrl() {

        String shareUrl = null;
        String ck_village_pin = DesUtil.encrypt(JDSendApp.getInstance().getUserPin(), "DES_KEY_PLACEHOLDER");
        String pin = null;
        try {
            pin = URLEncoder.encode(ck_village_pin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sourceId = "8";
        String StaffName;
        try {
            if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("JDHELP_MANAGER_APP")) {
                StaffName = URLEncoder.encode(JDSendApp.getInstance().getUserInfo().getRealName(), "utf-8");
            } else {
                StaffName = URLEncoder.encode(JDSendApp.getInstance().getUserInfo().getStaffString(), "utf-8");
            }

            shareUrl = "http://cs.mrd.jd.com/xq/share/shareStore?type=1&pin=" + pin + "&pinName=" + StaffName + "&tgId=" + JDSendApp.getInstance().getUserInfo().getTgId() + "&sourceId=" + sourceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shareUrl;
    }

    /**
     * Replaces the last character of uentry in the field itself, so the change persists; for
     * example, "0_0_0_0" with 3 gives "0_0_0_3". It then wraps toRmsUrl with the stored time.
     */
    private String getUentyUrl(int renty) {
        if (!TextUtils.isEmpty(uentry)) {
            // 用分享渠道编号替换uentry的最后一位
            uentry = uentry.substring(0, uentry.length() - 1) + renty;
        }
        return getRecordUrl(toRmsUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick delivers null. The callback is cleared afterwards, so it is answered
        // only once.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mChooseUploadData) {
                return;
            }
            Uri result = null;
            if (intent != null) {
                result = intent.getData();
            }
            mChooseUploadData.onReceiveValue(result);
            mChooseUploadData = null;
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            // Passes the download URL to whatever app handles ACTION_VIEW for it, instead of
            // downloading inside the app.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void setHelpClickFlag() {
        SharedPreferences preferences = this.getSharedPreferences(SHAREDPREFERENCES_NAME,
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(KEY_PROMOTION, true);
        // commit writes synchronously, so the flag is already stored when onResume of the new
        // instance reads it.
        editor.commit();
    }


    /**
     * Only ever hides the dot; showing it is left to showCicleTag.
     */
    private void hideCicleTag() {
        Boolean isHelpClicked = sp.getBoolean(KEY_PROMOTION, false);
        if (isHelpClicked) {
            findViewById(R.id.tv_help_cicle).setVisibility(View.INVISIBLE);
        }
    }

    private void showCicleTag() {
        Boolean isHelpClicked = sp.getBoolean(KEY_PROMOTION, false);
        if (isHelpClicked) {
            findViewById(R.id.tv_help_cicle).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.tv_help_cicle).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the dot once the promotion button has been clicked, including after returning from
        // the page that click opened.
        hideCicleTag();
    }

}
