/*
 * Shows one product's page in a WebView, and lets the user favorite it and share a tracked link to
 * it. initParam reads the intent and the user's role, clears cookies, asks the server for the
 * favorite state, and wraps the product URL in a signed record URL. initView wires the buttons and
 * configures the WebView, then onCreate loads that URL and starts a 10-second timer that reloads a
 * page left idle for 15 minutes. Every navigation goes through loadurl, which filters pages,
 * decides when a back press closes the screen, and either loads directly or first gets a jump
 * token from the login helper. The share buttons rebuild the record URL with a channel-specific
 * uentry and hand it to the share classes.
 */
package com.jd.mrd.villagemgr.page;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.error.NetworkError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.StatisticsReportUtil;
import com.jd.mrd.villagemgr.jsf.JsfConstant;
import com.jd.mrd.villagemgr.jsf.JsfRequest;
import com.jd.mrd.villagemgr.share.ShareFactory;
import com.jd.mrd.villagemgr.share.WebShareQQ;
import com.jd.mrd.villagemgr.share.WebShareQzone;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.AppUtils;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.ShareUtils;
import com.jd.mrd.villagemgr.utils.WebViewUtil;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.FailResult;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

/**
 * 我的店商详情Activity
 */
public class ProductDetailActivity extends JdActivity implements OnClickListener {
	/**
	 * Fallback address, used only when gotourl is empty at the end of initParam.
	 */
	private static final String DEFURL = "http://item.m.jd.com/product/1163588.html";
	private ImageView productDetailsimgBackIm;
	private ImageView productDetailsCollectIm;
	private TextView productDetailsShareIm;
	private TextView mTitleView;
	// 收藏数量
	private TextView productDetailsCollectNumTv;
	private ProgressBar pbWebloading;
	private WebView productDetailWebv;
	private ImageView productdetailCancelIm;// 取消按钮
	/**
	 * When true, the next loadurl call that meets the token conditions asks for a jump token. It
	 * becomes false after a token-wrapped load and true again after each direct load, so the two
	 * kinds of load alternate.
	 */
	private boolean needToken = true;// 标识是否加载tgtoken
	private Gson gson = new Gson();
	private ShareFactory share = null;
	private View webShareView = null;
	/**
	 * Favorite action the next click sends to saveFavorite: 1 saves and 0 cancels. It is set from
	 * the fetched favorite state and flipped after each accepted save or cancel.
	 */
	private Integer Type = 0;
	private View shareChildView = null;
	/**
	 * URLs containing this host are never token-wrapped, and reaching one after a back press
	 * closes the screen.
	 */
	private String needFilterAddress = "click.union.jd.com";// 点击分享过滤url
	/**
	 * Set by handlerBackBut when it steps back in WebView history; loadurl reads it to decide
	 * whether to finish.
	 */
	private boolean isclickBackBut = false;
	/**
	 * Set once a direct-purchase page loads; from then on loadurl and handlerBackBut finish
	 * instead of navigating back.
	 */
	private boolean isforcibly = false;
	/**
	 * Last URL that reached loadurl's loading branch; arriving at it again after a back press
	 * finishes the activity.
	 */
	private String currloadUrl = ""; // 当前加载的地址
	private long lastLoadUrlTime = 0; // 上次加载的时间,用来判断15分钟未加载时做定时刷新处理
	private String sign;
	private final static String TAG = "ProductDetailActivity";

	/** 打通联盟 */
	private Long time;
	private final static int channel = 12;
	/**
	 * Falls back to a fixed id in initParam when the user info has none; it is signed raw and sent
	 * Base64-encoded.
	 */
	private String tgid;
	private Integer count;
	/**
	 * Stays 0 when the current role matches none of the three role constants, and is still signed
	 * and sent in that case.
	 */
	private int tgtype;
	private View productdetailBottomLay;// 底部栏
	/**
	 * Its last character is replaced per share channel by getUentyUrl, and the new value is kept.
	 */
	private String uentry;
	private String pin;
	public static final String COUNTRY_MANAGER_APP = "COUNTRY_MANAGER";
	public static final String COUNTRY_SPREADER_APP = "COUNTRY_SPREADER_APP";
	public static final String JDHELP_MANAGER_APP = "JDHELP_MANAGER_APP";
	/**
	 * Overwritten in initParam before onCreate loads it, and again by the jump-token callback with
	 * the wrapped address.
	 */
	private String gotourl = "http://mitem.chan.jd.com/product/1163588.html";
	private int toType = 0;
	private int needclear = 0;
	public static final String PARAM_URL = "paramurl";
	/**
	 * 打通类型
	 */
	public static final String PARAM_TOTYPE = "paramtotype";
	/**
	 * 是否需要清除
	 */
	public static final String PARAM_NEEDCLEAR = "paramneedclear";
	public static final String SHARE_CONTENT = "SHARE_CONTENT_KEY";
	public static final String SHARE_IMG = "SHARE_IMG_KEY";
	private String needTitleHideAddress = "mitem.chan.jd.com";
	/**
	 * shareContent:分享标题
	 */
	private String shareContent = "";
	/**
	 * shareImg:分享图片
	 */
	private String shareImg = "";
	/**
	 * Product and region values copied from intent extras; saveFavorite sends them unchanged when
	 * saving.
	 */
	private String skuId, source, cityId, countyId, townId, provinceId;
	private String imgOriginalUrl, imgUrl, salePrice, skuName;
	private String realPrice;
	private String discountRate, discountPrice;
	private String startDate, endDate, promoId;
	// 第一次进来的地址
	private String fristUrl = "";

	/**
	 * 推广员pin
	 */
	private String tgpin = "";

	public static final String UENTRY = "uentry";
	public static final int TO_TYPE_DEFAULT = 0;
	public static final int TO_TYPE_TOKEN = 1;
	public static final int TO_TYPE_SID = 2;
	/** 不需要清除 */
	public static final int NEED_CLEAR_FALSE = 0;
	/** 需要清除 */
	public static final int NEED_CLEAR_TRUE = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initParam must run before initView because initView reads needclear and isdisplay. Both
		// must run before loadurl so the WebView has its clients, cache mode and user agent before
		// the first load.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details_layout);
		needLoadOnStart = false;
		initParam();
		initView();
		loadurl(gotourl);
		// 定时检查,长时间未加载时刷新webview
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The runnable reposts itself only while the activity is not finishing, so the
				// loop stops once it finishes. The WebView null check covers the time after
				// onDestroy clears the field.
				if (!isFinishing()) {
					if (lastLoadUrlTime > 0) {
						// 距上次加载超过15分钟则重新加载
						long lastTime = System.currentTimeMillis() - lastLoadUrlTime;
						// 15 * 60 * 1000 = 900000 ms. Because the check runs every 10 s, a stale
						// page reloads at most about 10 s after passing that mark. Resetting
						// lastLoadUrlTime first makes the next reload wait another full 15
						// minutes.
						if (lastTime > 15 * 60 * 1000) {
							lastLoadUrlTime = System.currentTimeMillis();
							if(productDetailWebv!=null){
							    productDetailWebv.reload();
							}
						}
					}
					handler.postDelayed(this, 10 * 1000);// 10s检测一次
				}
			}
		}, 1000);
	}
	
	/**
	 * Compares in the constant-first order, so a null current role gives false instead of
	 * throwing.
	 */
	private boolean isJdhelpManager(){
		String curRole = JDSendApp.getInstance().getRoleAndAuth().getCurRole();
		boolean isJdhelpManager = JDHELP_MANAGER_APP.equals(curRole) ? true :false;
		return isJdhelpManager;
	}

	// 初始化参数
	private void initParam() {
		// isdisplay is read here and used by initView to show the first-use guide. The guide's
		// click handler writes false to the same file, so the guide appears until it is dismissed
		// once.
		sp = getSharedPreferences("login_remeber", 0);
		isdisplay = sp.getBoolean("isdisplay", true);
		share = new ShareFactory(this);
		Intent intent = getIntent();
		Bundle bundle = null;
		bundle = intent.getExtras();
		source = JsfConstant.getJsfSource(ClientConfig.isRealServer);
		pin = JDSendApp.getInstance().getUserPin();
		// The intent must carry extras and a skuId, because skuId forms the product URL and the
		// favorite request.
		skuId = bundle.getString("skuId");
		time = System.currentTimeMillis();
		tgid = JDSendApp.getInstance().getUserInfo().getTgId();
		if(isJdhelpManager()){
			// tgpin is filled only for this role: the user pin is Base64-encoded and then
			// URL-encoded, since Base64 output may contain '+', '/' and '=', which must be escaped
			// in a query. Other roles send an empty tgpin.
			tgpin = new String(Base64.encodeBase64((JDSendApp.getInstance().getUserPin().getBytes())));
			try {
				tgpin = URLEncoder.encode(tgpin, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(tgid)) {
			tgid = "205331";
		}

		// Each role maps to its own tgtype; the three checks are independent and the last match
		// wins.
		if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(COUNTRY_MANAGER_APP)) {
			tgtype = 10;
		}
		if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(COUNTRY_SPREADER_APP)) {
			tgtype = 11;
		}
		if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(JDHELP_MANAGER_APP)) {
			tgtype = 20;
		}

		uentry = "0_200_0_1";
		// The request completes asynchronously, and its callback touches views that initView
		// creates right after initParam returns.
		getFavorite();// 判断商品是否收藏
		// 清空cookies
		CookieSyncManager.getInstance().startSync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		// The region ids come from the cooperation info, not from the intent extras of the same
		// name. Example: skuId 100 with region ids 1, 2 and 3 gives the product page for 100
		// followed by "?provinceId=1&cityId=2&countryId=3".
		gotourl = "http://item.m.jd.com/product/" + skuId + ".html";
		if (gotourl.contains("?")) {
			gotourl += ("&provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId() + "&cityId="
					+ JDSendApp.getInstance().getCoperatinoMsg().getCityId() + "&countryId="
					+ JDSendApp.getInstance().getCoperatinoMsg().getCountyId());
		} else {
			gotourl += ("?provinceId=" + JDSendApp.getInstance().getCoperatinoMsg().getProvinceId() + "&cityId="
					+ JDSendApp.getInstance().getCoperatinoMsg().getCityId() + "&countryId="
					+ JDSendApp.getInstance().getCoperatinoMsg().getCountyId());
		}
		// toRmsUrl keeps the unwrapped product URL so getUentyUrl can wrap it again with a new
		// uentry for each share. gotourl itself becomes the signed record URL.
		toRmsUrl = gotourl;
		gotourl = getRecordUrl(gotourl);

		toType = getIntent().getIntExtra(PARAM_TOTYPE, TO_TYPE_DEFAULT);
		needclear = getIntent().getIntExtra(PARAM_NEEDCLEAR, NEED_CLEAR_FALSE);
		shareContent = getIntent().getStringExtra(SHARE_CONTENT);
		// shareImg and imgUrl are both read from the "imgUrl" extra.
		shareImg = getIntent().getStringExtra("imgUrl");
		skuName = getIntent().getStringExtra("skuName");
		imgOriginalUrl = getIntent().getStringExtra("imgOriginalUrl");
		imgUrl = getIntent().getStringExtra("imgUrl");
		salePrice = getIntent().getStringExtra("salePrice");
		realPrice = getIntent().getStringExtra("realPrice");
		discountRate = getIntent().getStringExtra("discountRate");
		discountPrice = getIntent().getStringExtra("discountPrice");
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
		provinceId = getIntent().getStringExtra("provinceId");
		cityId = getIntent().getStringExtra("cityId");
		countyId = getIntent().getStringExtra("countyId");
		townId = getIntent().getStringExtra("townId");
		promoId = getIntent().getStringExtra("promoId");

		// Keeps the first wrapped address before any later navigation replaces gotourl.
		fristUrl = gotourl;
		Log.i(TAG, "initParam--gotourl-->" + gotourl);
		Log.i(TAG, "initParam--title-->" + title);
		Log.i(TAG, "initParam--toType-->" + toType);
		Log.i(TAG, "initParam--needclear-->" + needclear);
		if ("".equals(gotourl)) {
			gotourl = DEFURL;
		}
		if ("".equals(title)) {
			title = "活动";
		}
	}

	/**
	 * Returns "" for null or for a value that trims to "null" in any letter case, so " NULL "
	 * gives "". Any other value comes back trimmed.
	 */
	private String strTrim(String oldStr) {
		if (oldStr == null || oldStr.trim().toLowerCase().equals("null")) {
			return "";
		} else {
			return oldStr.trim();
		}
	}

	private TextView shareCancelTv;

	// 初始化视图
	public void initView() {
		// The five share icons use this activity's own onClick, which switches on the view id; the
		// other controls get their own listeners.
		findViewById(R.id.iv_share_weixin_new).setOnClickListener(this);
		findViewById(R.id.iv_share_weixin_friend_new).setOnClickListener(this);
		findViewById(R.id.iv_share_qq_zone_new).setOnClickListener(this);
		findViewById(R.id.iv_share_qq_new).setOnClickListener(this);
		findViewById(R.id.iv_copylink).setOnClickListener(this);
		shareChildView = findViewById(R.id.webview_share_child_layout);
		shareCancelTv = (TextView) findViewById(R.id.share_cancel_tv);
		productdetailBottomLay = findViewById(R.id.productdetail_bottom_lay);
		productDetailsCollectNumTv = (TextView) findViewById(R.id.product_details_collect_num_tv);
		productDetailsimgBackIm = (ImageView) findViewById(R.id.product_details_imgBack);
		productDetailsCollectIm = (ImageView) findViewById(R.id.product_details_collect_im);
		productDetailsShareIm = (TextView) findViewById(R.id.product_details_share_im);
		productDetailWebv = (WebView) findViewById(R.id.product_detail_webv);
		pbWebloading = (ProgressBar) findViewById(R.id.product_details_webloading);
		webShareView = findViewById(R.id.product_detail_share_layout);
		productdetailCancelIm = (ImageView) findViewById(R.id.productdetail_cancel_im);
		mTitleView = (TextView) findViewById(R.id.tvTitleName);
		tiroGuideLay = findViewById(R.id.product_details_tiroguide_lay);// 用户引导
		if (isdisplay) {
			tiroGuideLay.setVisibility(View.VISIBLE);
		} else {
			tiroGuideLay.setVisibility(View.GONE);
		}

		// Dismissing the guide stores isdisplay=false, so later visits skip it.
		tiroGuideLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tiroGuideLay.setVisibility(View.GONE);
				sp.edit().putBoolean("isdisplay", false).commit();
			}
		});

		// Tapping the overlay background, the cancel icon or the bottom bar all close the share
		// panel through the same animated hideShareView.
		webShareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideShareView();
			}
		});
		
		productDetailsimgBackIm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		productDetailsCollectIm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				StatService.trackCustomEvent(ProductDetailActivity.this, "country_teshihui_shoucang3");
				saveFavorite();
			}
		});

		productdetailCancelIm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				hideShareView();
			}
		});

		productDetailsShareIm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The overlay appears at once with no animation; only hiding it is animated.
				webShareView.setVisibility(View.VISIBLE);
			}
		});

		productdetailBottomLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideShareView();
			}
		});

		// With NEED_CLEAR_TRUE, the cache is bypassed and cleared and the history dropped before
		// the first load.
		if (needclear == NEED_CLEAR_TRUE) {
			productDetailWebv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			productDetailWebv.clearCache(true);
			productDetailWebv.clearHistory();
		}

		productDetailWebv.getSettings().setJavaScriptEnabled(true);
		// Both clients are inner classes that call back into loadurl, isShowshoucang and the
		// progress bar, so every navigation follows this activity's rules.
		productDetailWebv.setWebViewClient(new MyWebViewClient());
		productDetailWebv.setWebChromeClient(new MyWebChromeClient());
		// Joins an app marker, the app version, the OS release, the device UUID and a fixed
		// network label with ';', then appends the WebView's default user agent, giving
		// "XIANGQIN_APP;android;<version>;<release>;<uuid>;network/wifi;<default>".
		StringBuffer buffer = new StringBuffer();
		buffer.append("XIANGQIN_APP;android;");
		buffer.append(StatisticsReportUtil.getSoftwareVersionName());
		buffer.append(";");
		buffer.append(Build.VERSION.RELEASE);
		buffer.append(";");
		buffer.append(StatisticsReportUtil.readDeviceUUID());
		buffer.append(";");
		buffer.append("network/wifi");
		buffer.append(";");
		buffer.append(productDetailWebv.getSettings().getUserAgentString());
		productDetailWebv.getSettings().setUserAgentString(buffer.toString());
	}

	/**
	 * 复制到剪贴板
	 * 
	 * @param s
	 * @param mContext
	 */
    @SuppressLint("NewApi")
    public static void copy(String s, Context mContext) {
        // The text is trimmed before copying, so s must not be null.
        ClipboardManager cmb = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(s.trim());
    }

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object object) {

	}

	/**
	 * The favorite icon and count show only on product item pages, judged by the URL prefix. It
	 * runs on every finished page and on intercepted links, so they hide again on other pages.
	 */
	private void isShowshoucang(String url) {
		if (url.startsWith("http://item.m.jd.com/")) {
			productDetailsCollectNumTv.setVisibility(View.VISIBLE);
			productDetailsCollectIm.setVisibility(View.VISIBLE);
		} else {
			productDetailsCollectNumTv.setVisibility(View.GONE);
			productDetailsCollectIm.setVisibility(View.GONE);
		}
	}

	@Override
	public Object parser(JSONObject t) {
		return null;
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished--url-->" + url);

			isShowshoucang(url);
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG, "shouldOverrideUrlLoading----------------->>" + url);

			if (url != null && url.startsWith("weixin")) {
				AppUtils.startOtherApp(ProductDetailActivity.this, url);
			} else {
				isShowshoucang(url);
				loadurl(url);
			}
			return true;
		}

	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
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
			// The title view changes only when StringUtil.StrTrim returns non-empty text, so a
			// blank page title keeps the previous one.
			String nowTitle = StringUtil.StrTrim(title);
			if (!"".equals(nowTitle)) {
				mTitleView.setText(title);
			}
		}

	}

	private void loadurl(String url) {
		// Three page types are never loaded; the method returns and the current page stays as it
		// is.
		if (url.contains("http://home.m.jd.com/myJd/home.action")||url.contains("http://m.jd.com/index.html")||url.contains("plogin.m.jd.com/user/login.action")){
			return;
		}else{
			// 判断是否是优惠券页面,处理回退问题
			if (isclickBackBut && (url.contains(needFilterAddress) || isforcibly || currloadUrl.equals(url))) {
				finish();
			} else {
				// Reaching the purchase page sets isforcibly, so the next back press finishes the
				// screen.
				if (url.contains("pay.m.jd.com/pay/index.html")) {// 判断如果是直接购买页面,回退就直接finish
					isforcibly = true;
				}
				lastLoadUrlTime = System.currentTimeMillis();
				currloadUrl = url;
				// 判断是否是加入白名单
				if (WebViewUtil.isWhite(url)) {
					productDetailsShareIm.setVisibility(View.VISIBLE);
				} else {
					productDetailsShareIm.setVisibility(View.GONE);
				}
				// The token path needs all of these: needToken is true, toType is TO_TYPE_TOKEN or
				// TO_TYPE_SID, the URL has no "sid=", and it is not the union-click, purchase or
				// share-record page. With the default toType 0, every URL loads directly.
				if (needToken && (toType == TO_TYPE_TOKEN||toType == TO_TYPE_SID) && !url.contains("sid=") && !url.contains(needFilterAddress) && !url.contains("pay.m.jd.com/pay/index.html")
						&& !url.contains("rms.m.jd.com/xq/share.do")) {

					WJLoginHelper wjLoginHelper = JDSendApp.getInstance().getLoginHelp();
					// The payload is JSON naming the action "to", the target url and the app.
					String payload = "{\"action\":\"to\",\"to\":\""+url+"\",\"app\":\"VillageManager\"}";
					wjLoginHelper.reqJumpToken(payload,new OnReqJumpTokenCallback() {
						@Override
						public void onSuccess(String jumpUrl, String token) {
							// If the jump URL or the token is missing, nothing loads and needToken
							// stays true.
							if (TextUtils.isEmpty(jumpUrl) || TextUtils.isEmpty(token)) {
								Log.d(TAG, "调用gw打通失败");
								return;
							}
							StringBuffer sb = new StringBuffer();
                            // For this one URL prefix, the token is appended to the target itself
                            // as wjmpkey. Any other URL is URL-encoded and passed as "to", e.g.
                            // jumpUrl?wjmpkey=T&to=<encoded url>; if encoding throws, the raw url
                            // is used.
                            if(url.startsWith("http://cun.ql.jd.com/cun/finance/iousIndex.do?autoAuthencatiedByOpenId=false")){
                                sb.append(url).append("&wjmpkey=" + token);
                            } else {
                            	String encodeUrl=url;
                            	try {
									encodeUrl=URLEncoder.encode(url,"utf-8");
								} catch (Exception e) {
									e.printStackTrace();
								}
								sb.append(jumpUrl).append("?").append("wjmpkey=" + token).append("&to=" + encodeUrl);
							}
                            Log.d(TAG, "打通加载url-->>" + url);
                            // needToken becomes false so the redirect that comes back through
                            // shouldOverrideUrlLoading loads directly instead of asking again.
                            // Token-wrapped loads are not added to historyUrls. The null check
                            // guards against the callback arriving after onDestroy.
                            gotourl = sb.toString();
                            needToken = false;
                            if (productDetailWebv != null) {
								productDetailWebv.loadUrl(gotourl);
								isCanShowShareBut();
                            }
						}

						@Override
						public void onFail(FailResult result) {
							// Failures are only logged, and the current page stays.
							Log.v(TAG, "打通失败Code = " + result.getReplyCode());
						}

						@Override
						public void onError(String msg) {
							Log.v(TAG, "打通失败Error = " + msg);
						}
					});
                                
				} else {
					// The newest URL goes to index 0, and handlerBackBut removes from the front to
					// mirror goBack.
					historyUrls.add(0, url);
					needToken = true;
					productDetailWebv.loadUrl(url);

				}
			}
		}
	}

	/**
	 * Replaces the last character of uentry with renty, so "0_200_0_1" with 3 becomes "0_200_0_3".
	 * getRecordUrl then signs and wraps toRmsUrl again with the new value.
	 */
	private String getUentyUrl(int renty) {
		if (!TextUtils.isEmpty(uentry)) {
			String unityStr = uentry.substring(0, uentry.length() - 1);
			uentry = unityStr + renty;
		}
		return getRecordUrl(toRmsUrl);
	}

	/**
	 * The target is URL-encoded, and "&sign=" is appended outside that encoding, so sign becomes
	 * its own parameter of the outer URL next to returnurl. If anything throws, the input URL is
	 * returned unchanged.
	 */
	private String getRecordUrl(String url) {
		try {
			String signNow = getSign(channel + "", time + "", tgid, tgtype + "", uentry);
			String toURL = URLEncoder.encode(url, "UTF-8") + "&" + "sign=" + signNow;
			url = "http://rms.m.jd.com/xq/share.do?channel=" + channel + "&time=" + time + "&tgpin=" + tgpin
					+ "&tgid=" + new String(Base64.encodeBase64((tgid.getBytes()))) + "&tgtype=" + tgtype + "&uentry="
					+ uentry + "&returnurl=" + toURL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Each of the five values is MD5-hashed to 32-character lowercase hex. The five hex strings
	 * are joined in the order channel, time, tgid, tgtype, uentry (160 characters) and hashed
	 * again into the 32-character sign. Changing the order changes the sign; on failure the result
	 * is "".
	 */
	private String getSign(String channelData, String timeData, String tgIdData, String tgtypeData, String uentryData) {
		String s = "";
		try {
			String encchannel = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(channelData))));
			String enctime = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(timeData))));
			String enctgid = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(tgIdData))));
			String enctgtype = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(tgtypeData))));
			String encuentry = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(uentryData))));
			s = new String(
					Hex.encodeHex(DigestUtils.md5(encchannel + enctime + enctgid + enctgtype + encuentry)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 处理页面返回逻辑
	 */
	private void handlerBackBut() {

		// 如果有历史记录并且不是直接购买页面
		if (productDetailWebv.canGoBack() && !isforcibly) {
			isclickBackBut = true;
			productDetailWebv.goBack();
			// Pops the front entry and sets the share button for the new front URL, matching the
			// page goBack returns to.
			if (historyUrls.size() > 0) {
				historyUrls.remove(0);
				if (historyUrls.size() > 0) {
					// 判断是否是加入白名单
					if (WebViewUtil.isWhite(historyUrls.get(0))) {
						productDetailsShareIm.setVisibility(View.VISIBLE);
					} else {
						productDetailsShareIm.setVisibility(View.GONE);
					}
				}
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is taken out of its parent before destroy, and the field is set to null so
		// the refresh timer and the token callback, which both check for null, skip it afterwards.
		if (productDetailWebv != null) {
			ViewGroup view = (ViewGroup) productDetailWebv.getParent();
			view.removeView(productDetailWebv);
			productDetailWebv.removeAllViews();
			productDetailWebv.destroy();
			productDetailWebv = null;
		}
		// Pairs with startSync in initParam.
		CookieSyncManager.getInstance().stopSync();
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through handlerBackBut, and the method returns false for every key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			handlerBackBut();
		}
		return false;
	}

	private void isCanShowShareBut() {
		historyUrls.size();
	}

	@Override
	public void onClick(View v) {
		MaReportCommonInfo commonInfo = new MaReportCommonInfo();
		commonInfo.bussinessType = JDMaUtils.LogType.LOGCLICK;
		commonInfo.pin = JDSendApp.getInstance().getUserInfo().getUserCode();
		switch (v.getId()) {
		// Each channel puts a different last digit (2 to 6) into uentry, so each channel's record
		// URL and sign differ. The result passes through ShareUtils.shareUrlHandler before
		// sharing.
		case R.id.iv_share_weixin_friend_new:// 微信朋友圈
			WebViewActivity.shareType = 1;
			createShareBean(103, ShareUtils.shareUrlHandler(getUentyUrl(2)));
			StatService.trackCustomEvent(ProductDetailActivity.this, "country_teshihui_pengyouquan");
			break;
		case R.id.iv_share_weixin_new:// 微信好友
			WebViewActivity.shareType = 0;
			createShareBean(100, ShareUtils.shareUrlHandler(getUentyUrl(3)));
			StatService.trackCustomEvent(ProductDetailActivity.this, "country_teshihui_weixinhaoyou");
			break;
		case R.id.iv_share_qq_zone_new:// QQ空间
			shareQZone(101, ShareUtils.shareUrlHandler(getUentyUrl(4)));
			StatService.trackCustomEvent(ProductDetailActivity.this, "country_teshihui_qzone");
			break;
		case R.id.iv_share_qq_new:// qq好友
			shareQQ(102, ShareUtils.shareUrlHandler(getUentyUrl(5)));
			StatService.trackCustomEvent(ProductDetailActivity.this, "country_teshihui_qqhaoyou");
			break;
		case R.id.iv_copylink:// 复制连接
			copy(ShareUtils.shareUrlHandler(getUentyUrl(6)), this);
			CommonUtil.showToast(getApplicationContext(), "复制成功!");
			StatService.trackCustomEvent(ProductDetailActivity.this, "country_teshihui_fuzhi");
			hideShareView();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts empty and is set to a fixed word in initParam when still empty.
	 */
	private String title = "";

	// 创建分享
	public void createShareBean(int type, String promotionUrl) {
		// An empty link shows a toast and stops. Only type 100 gets the summary text; the title is
		// prefixed to skuName, and the image is set only when shareImg is non-empty. The bean goes
		// to ShareFactory.shareInfo with spaceListener.
		if (TextUtils.isEmpty(promotionUrl)) {
			CommonUtil.showToastTime(ProductDetailActivity.this, "分享链接不能为空", 1500);
			;
			return;
		}
		ShareBean shareBean = new ShareBean();
		if (type == 100) {
			shareBean.setSummaray(getResources().getString(R.string.share_content));
		}
		shareBean.setCallBack(spaceListener);
		shareBean.setTitle("促销推荐：" + skuName);
		if (!TextUtils.isEmpty(shareImg)) {
			shareBean.setUrlString(shareImg);
		}

		shareBean.setShareSpecies(203);
		shareBean.setTargerUrl(promotionUrl);
		shareBean.setShareType(type);
		share.shareInfo(shareBean);
	}

	
	public void shareQQ(int type, String promotionUrl) {
		// The title uses shareContent when present and R.string.share_title otherwise; the summary
		// is always set. The bean goes to the WebShareQQ instance.
		if (TextUtils.isEmpty(promotionUrl)) {
			CommonUtil.showToastTime(ProductDetailActivity.this, "分享链接不能为空", 1500);
			return;
		}
		ShareBean shareBean = new ShareBean();
		shareBean.setSummaray(getResources().getString(R.string.share_content));
		shareBean.setCallBack(spaceListener);
		if (TextUtils.isEmpty(shareContent)) {
			shareBean.setTitle(getResources().getString(R.string.share_title));
		} else {
			shareBean.setTitle("促销推荐：" + shareContent);
		}
		if (!TextUtils.isEmpty(shareImg)) {
			shareBean.setUrlString(shareImg);
		}

		shareBean.setShareSpecies(203);
		shareBean.setTargerUrl(promotionUrl);
		shareBean.setShareType(type);
		WebShareQQ.getInstance(this).shareWebpage(shareBean);
	}

	
	public void shareQZone(int type, String promotionUrl) {
		// Builds the same bean as shareQQ, but also passes the image as a one-item list through
		// setUrlList when shareImg is present.
		if (TextUtils.isEmpty(promotionUrl)) {
			CommonUtil.showToastTime(ProductDetailActivity.this, "分享链接不能为空", 1500);
			return;
		}
		ShareBean shareBean = new ShareBean();
		if (!TextUtils.isEmpty(shareImg)) {
			shareBean.setUrlString(shareImg);
			ArrayList<String> urlList = new ArrayList<String>();
			urlList.add(shareImg);
			shareBean.setUrlList(urlList);
		}
		if (TextUtils.isEmpty(shareContent)) {
			shareBean.setTitle(getResources().getString(R.string.share_title));
		} else {
			shareBean.setTitle("促销推荐：" + shareContent);
		}
		shareBean.setCallBack(spaceListener);
		shareBean.setSummaray(getResources().getString(R.string.share_content));
		shareBean.setShareSpecies(203);
		shareBean.setTargerUrl(promotionUrl);
		shareBean.setShareType(type);
		WebShareQzone.getInstance(this).shareWebpage(shareBean);
	}

	private View tiroGuideLay;
	private SharedPreferences sp;
	private boolean isdisplay = true;

	// 获取收藏状态
	private void getFavorite() {

		// Builds a JSF call naming the service, the getFavorite method, the environment alias, and
		// a one-element JSON array param holding source, pin and skuId.
		JsfRequest loadFavoriteRequest = new JsfRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", "com.jd.fce.vos.service.contract.VosAppService");
		bodyMap.put("method", "getFavorite");
		bodyMap.put("alias", JsfConstant.getJsfVosAlias(ClientConfig.isRealServer));// 环境alias
		String param = "[{\"source\":\"" + source + "\",\"pin\":\"" + pin + "\",\"skuId\":\"" + skuId + "\"}]";
		bodyMap.put("param", param);

		loadFavoriteRequest.setBodyMap(bodyMap);
		loadFavoriteRequest.setCallBack(new IHttpCallBack() {

			@Override
			public void onStartCallBack(String tag) {

			}

			@Override
			public void onFailureCallBack(String failureMsg, String tag) {

			}

			@Override
			public <T> void onSuccessCallBack(T t, String tag) {
				String resultJsonStr = (String) t;
				try {
					// The response's "data" field is itself a JSON string, parsed a second time
					// for code, favorite and count.
					JSONObject jsonData = new JSONObject(resultJsonStr);
					String data = jsonData.getString("data");
					JSONObject jo = new JSONObject(data);
					String resultCode = jo.getString("code");
					favorite = jo.getBoolean("favorite");
					count = jo.getInt("count");
					if (!resultCode.equals("0")) {

						handler.post(new Runnable() {
							@Override
							public void run() {

								productDetailsCollectNumTv.setText(count.toString());

								// A favorite product sets Type 0 and shows the pressed icon;
								// otherwise Type becomes 1 and the icon keeps its layout default.
								if (favorite) {
									Type = 0; // 取消
									productDetailsCollectIm.setBackgroundResource(R.drawable.product_details_favorite_down_button);
								} else {
									Type = 1; // 收藏
								}

							}
						});

					} else {
						productDetailsCollectNumTv.setVisibility(View.GONE);
						productDetailsCollectIm.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onCancelCallBack(String tag) {

			}

			@Override
			public void onError(NetworkError error, String msg, String tag) {

			}
		});
		loadFavoriteRequest.setTag("getProducts");
		BaseManagment.perHttpRequest(loadFavoriteRequest, this);

	}

	// 收藏状态修改
	private void saveFavorite() {

		JsfRequest loadsaveFavoriteRequest = new JsfRequest();
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("service", "com.jd.fce.vos.service.contract.VosAppService");
		bodyMap.put("method", "saveFavorite");
		bodyMap.put("alias", JsfConstant.getJsfVosAlias(ClientConfig.isRealServer));// 环境alias
		String param = "";

		// Saving (Type 1) sends every product field read from the intent; cancelling sends only
		// source, pin, skuId, type and promoId.
		if (Type == 1) {
			param = "[{\"source\":\"" + source + "\",\"pin\":\"" + pin + "\",\"skuId\":\"" + skuId + "\",\"type\":\""
					+ Type + "\",\"skuName\":\"" + skuName + "\",\"imgUrl\":\"" + imgOriginalUrl + "\",\"salePrice\":\""
					+ salePrice + "\",\"realPrice\":\"" + realPrice + "\",\"discountRate\":\"" + discountRate
					+ "\",\"discountPrice\":\"" + discountPrice + "\",\"startDate\":\"" + startDate + "\",\"endDate\":\""
					+ endDate + "\",\"provinceId\":\"" + provinceId + "\",\"cityId\":\"" + cityId + "\",\"countyId\":\""
					+ countyId + "\",\"townId\":\"" + townId + "\",\"promoId\":\"" + promoId + "\"}]";
		} else {
			param = "[{\"source\":\"" + source + "\",\"pin\":\"" + pin + "\",\"skuId\":\"" + skuId + "\",\"type\":\""
					+ Type + "\",\"promoId \":\"" + promoId + "\"}]";
		}

		bodyMap.put("param", param);

		loadsaveFavoriteRequest.setBodyMap(bodyMap);
		loadsaveFavoriteRequest.setCallBack(new IHttpCallBack() {

			@Override
			public void onStartCallBack(String tag) {

			}

			@Override
			public void onFailureCallBack(String failureMsg, String tag) {
				// The failure toast names the action that Type was about to perform.
				if (Type == 1) {
					CommonUtil.showToastTime(ProductDetailActivity.this, "收藏失败", 2000);
				} else {
					CommonUtil.showToastTime(ProductDetailActivity.this, "取消收藏失败", 2000);
				}

			}

			@Override
			public <T> void onSuccessCallBack(T t, String tag) {
				String resultJsonStr = (String) t;
				try {
					JSONObject jsonData = new JSONObject(resultJsonStr);
					String data = jsonData.getString("data");
					JSONObject jo = new JSONObject(data);
					String resultCode = jo.getString("code");
					if (!resultCode.equals("0")) {

						handler.post(new Runnable() {
							@Override
							public void run() {
								// Flips Type, swaps the icon and moves the count by one from the
								// text on screen, so "12" becomes "13" after a save. This needs
								// the count text to be numeric, as set by getFavorite.
								if (Type == 1) {
									CommonUtil.showToastTime(ProductDetailActivity.this, "收藏成功", 2000);
									productDetailsCollectIm
											.setBackgroundResource(R.drawable.product_details_favorite_down_button);
									Integer num = Integer.valueOf(productDetailsCollectNumTv.getText().toString()) + 1;
									productDetailsCollectNumTv.setText(num.toString());
									Type = 0;
								} else {
									CommonUtil.showToastTime(ProductDetailActivity.this, "取消收藏成功", 2000);
									productDetailsCollectIm
											.setBackgroundResource(R.drawable.product_detailsfavorite_up_button);
									Integer num = Integer.valueOf(productDetailsCollectNumTv.getText().toString()) - 1;
									productDetailsCollectNumTv.setText(num.toString());
									Type = 1;
								}
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onCancelCallBack(String tag) {

			}

			@Override
			public void onError(NetworkError error, String msg, String tag) {

			}
		});
		loadsaveFavoriteRequest.setTag("getProducts");
		loadsaveFavoriteRequest.setShowDialog(false);
		BaseManagment.perHttpRequest(loadsaveFavoriteRequest, this);

	}

	private boolean favorite;
	/**
	 * Directly loaded URLs, newest first; token-wrapped loads never appear here.
	 */
	ArrayList<String> historyUrls = new ArrayList<String>();

	/**
	 * Null until initParam stores the unwrapped product URL.
	 */
	private String toRmsUrl = null;

	/**
	 * One shared result callback passed to every ShareBean: errors and completions show toasts,
	 * and cancel is silent.
	 */
	IUiListener spaceListener = new IUiListener() {
		@Override
		public void onError(UiError e) {
			CommonUtil.showToastTime(ProductDetailActivity.this, "分享没有成功哦.", 2000);
		}

		@Override
		public void onComplete(Object response) {
			CommonUtil.showToastTime(ProductDetailActivity.this, "分享成功", 2000);
		}

		@Override
		public void onCancel() {

		}
	};

	private void hideShareView() {
		// Plays out_to_up on the inner panel and hides the outer overlay only in onAnimationEnd,
		// so the panel slides away before the overlay goes. The cast needs the animation resource
		// to be a translate animation.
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

}
