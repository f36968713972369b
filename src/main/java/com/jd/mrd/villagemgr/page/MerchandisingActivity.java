/*
 * Shows two product lists in one grid, switched by two radio tabs, and lets the user share a
 * chosen product to several targets or copy its link. onCreate reads both lists and a start
 * position from the intent, binds the first list to HomeSaleAdapter and scrolls to that position;
 * the tab listeners swap the adapter's list. initShareLay captures time, tgid, tgpin and tgtype
 * once. Each share click then builds a tracked URL through getUentyUrl, getRecordUrl and getSign
 * and hands a ShareBean to ShareFactory, WebShareQQ or WebShareQzone. showShareView must run
 * before any share click, because every share method reads shareInfo.
 */
package com.jd.mrd.villagemgr.page;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.HomeSaleAdapter;
import com.jd.mrd.villagemgr.entity.HomeSaleBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.share.ShareFactory;
import com.jd.mrd.villagemgr.share.WebShareQQ;
import com.jd.mrd.villagemgr.share.WebShareQzone;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.ShareUtils;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class MerchandisingActivity extends JdActivity {

	private View goodsLeftTriangle;
	private View goodsRightTriangle;
	private RadioButton goodsTodaydealsRb;
	private RadioButton goodsVillagersfavoritesRb;

	private GridView goodsGw;  

	private  ColorStateList cslred;
	private ColorStateList cslgray;

	public static final String PRODUCT_DATA_KEY = "Product_Detail_Array";
	public static final String MARK_POSTION_KEY_REMAI = "Product_Detail_postion_Key_Remai";
	public static final String MARK_POSTION_KEY_CUNMING = "Product_Detail_postion_Key_Cunming";

	private HomeSaleAdapter homeSaleAdapter = null;

	/**
	 * Is 0 while the first tab is active and 1 while the second is; the tab listeners act only
	 * when it changes, so tapping the active tab again neither reloads the list nor scrolls.
	 */
	private int index = 0;
	/**
	 * Grid position to scroll to on open, read from the intent under PRODUCT_DATA_KEY, while the
	 * two lists travel under the MARK_POSTION keys.
	 */
	public int markPostion = 0;

	List<HomeSaleBean> homeSaleBean;
	private List<HomeSaleBean> homeSaleBean_Remai;
	private List<HomeSaleBean> homeSaleBean_Cunming;
	/**
	 * Passed to the adapter with each list, 1 with the first list and 2 with the second.
	 */
	private int dealsIndex = 1;
	private int favoritesIndex = 2;
	private View webShareView = null;
	private View shareChildView = null;
	private ShareFactory share;
	private HomeSaleBean shareInfo;
	/**
	 * tgid, tgtype, time and tgpin are set once in initShareLay and reused in every share URL
	 * built on this screen.
	 */
	private String tgid;
	private int tgtype;
	private Long time;
	private String tgpin;
	/**
	 * Only its last character changes: getUentyUrl overwrites it with the share target's digit
	 * before each URL is built.
	 */
	private String uentry = "0_310_0_1";
	
	/**
	 * Prepended to the product image before it is put into a share bean.
	 */
	private static final String IMGURL_PREFIX = "";
	/**
	 * Sent as a query parameter and also hashed as the first field of the sign.
	 */
	private static final int channel = 12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchandising_layout);
		StatService.trackCustomEvent(this, "remai1");
		initView();
		initShareLay();
		// The lists come from the intent, and onCreatHttpSetting and parser return null.
		needLoadOnStart = false;
		markPostion = getIntent().getIntExtra(PRODUCT_DATA_KEY, 0);
		homeSaleBean_Remai = this.getIntent().getParcelableArrayListExtra(MARK_POSTION_KEY_REMAI);
		homeSaleBean_Cunming=this.getIntent().getParcelableArrayListExtra(MARK_POSTION_KEY_CUNMING);
		homeSaleAdapter = new HomeSaleAdapter(MerchandisingActivity.this,
				homeSaleBean_Remai, dealsIndex);
		goodsGw.setAdapter(homeSaleAdapter);
		// Posted so that setSelection runs after the grid has taken the adapter's data; the same
		// pattern resets the scroll on each tab switch.
		handler.post(new Runnable() {
			@Override
			public void run() { 
				goodsGw.setSelection(markPostion);
			}
		});
	}

	private void initView() {
		goodsLeftTriangle = findViewById(R.id.goods_left_triangle);
		goodsRightTriangle = findViewById(R.id.goods_right_triangle);
		goodsTodaydealsRb = (RadioButton) findViewById(R.id.goods_todaydeals_rb);
		goodsVillagersfavoritesRb = (RadioButton) findViewById(R.id.goods_villagersfavorites_rb);
		goodsGw = (GridView) findViewById(R.id.goods_list_gv);  
		MaReportCommonInfo maReportCommonInfo = new MaReportCommonInfo();
		maReportCommonInfo.bussinessType = JDMaUtils.LogType.LOGPV;
		maReportCommonInfo.pin = JDSendApp.getInstance().getUserInfo().getUserCode();  
		// Red marks the active tab's text and gray the inactive one; both tab listeners swap them
		// along with the underline drawable.
		cslred=getResources().getColorStateList(R.color.deliver_text_red);
		cslgray=getResources().getColorStateList(R.color.deliver_text_gray);

		goodsTodaydealsRb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index == 1) { 
					index = 0;
					StatService.trackBeginPage(MerchandisingActivity.this, "remai1");  
					goodsLeftTriangle.setBackgroundResource(R.drawable.red_line);  
					goodsTodaydealsRb.setTextColor(cslred);
					goodsRightTriangle.setBackgroundDrawable(null);
					goodsVillagersfavoritesRb.setTextColor(cslgray);
					// The adapter keeps a single list, so switching tabs replaces its data and
					// index and then notifies, instead of creating a new adapter.
					homeSaleAdapter.setHomeSaleBean(homeSaleBean_Remai,dealsIndex);
					homeSaleAdapter.notifyDataSetChanged();
					// The new list can be shorter than the old scroll position, so the grid always
					// returns to the top.
					handler.post(new Runnable() {
						@Override
						public void run() { 
							goodsGw.setSelection(0);
						}
					});

				}
			}
		});

		goodsVillagersfavoritesRb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (index == 0) { 
					index = 1;
					StatService.trackBeginPage(MerchandisingActivity.this, "remai2");
					goodsLeftTriangle.setBackgroundDrawable(null);
					goodsTodaydealsRb.setTextColor(cslgray);
					goodsRightTriangle.setBackgroundResource(R.drawable.red_line);  
					goodsVillagersfavoritesRb.setTextColor(cslred);
					homeSaleAdapter.setHomeSaleBean(homeSaleBean_Cunming,favoritesIndex);
					homeSaleAdapter.notifyDataSetChanged();
					handler.post(new Runnable() {
						@Override
						public void run() { 
							goodsGw.setSelection(0);
						}
					});
				}
			}
		});
		TextView textView = (TextView) findViewById(R.id.tvTitleName);
		View tvRight = findViewById(R.id.tvRight);
		tvRight.setVisibility(View.GONE);
		textView.setText("热销专区");
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	} 
	@Override
	protected void onResume() {
		// Ends both tracked pages on every resume, whichever tab began one.
		StatService.trackEndPage(this, "remai2");
		StatService.trackEndPage(this, "remai1"); 
		super.onResume();
	}
	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object object) {
	}

	@Override
	public Object parser(JSONObject object) {
		return null;
	}
	/**
	 * Stores the product that later share clicks read, then shows the share overlay.
	 */
	public void showShareView(HomeSaleBean value) {
		shareInfo = value;
		webShareView.setVisibility(View.VISIBLE);
	}

	/**
	 * Plays out_to_up on the inner panel and hides the outer overlay only when the animation ends,
	 * so the slide stays visible.
	 */
	private void hideShareView() {
		TranslateAnimation animation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.out_to_up);
		animation.setAnimationListener(new Animation.AnimationListener() {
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
		shareChildView.startAnimation(animation);
	}
	// The last character of uentry is replaced by the share target index
	private String getUentyUrl(int index) {
		String url = "http://item.m.shop.example/product/" + shareInfo.getWareId() + ".html";
		if (!TextUtils.isEmpty(uentry)) {
			uentry = uentry.substring(0, uentry.length() - 1) + index;
		}
		url = getRecordUrl(url);
		return url;
	}

	/**
	 * Wraps the product URL in a tracking URL: the product URL is URL-encoded, followed by &sign=,
	 * and the pair becomes the returnurl parameter. tgpin and tgid are Base64-encoded, while
	 * channel, time, tgtype and uentry go in as plain text. An exception is printed, and url is
	 * returned in whatever state it had reached.
	 */
	private String getRecordUrl(String url) {
		try {
			String sign = getSign(channel + "", time + "", tgid, tgtype + "", uentry);
			url = URLEncoder.encode(url, "UTF-8") + "&sign=" + sign;
			url = "http://rms.m.shop.example/xq/share.do" + "?channel=" + channel + "&time=" + time + "&tgpin="
					+ new String(Base64.encodeBase64(tgpin.getBytes())) + "&tgid="
					+ new String(Base64.encodeBase64(tgid.getBytes())) + "&tgtype=" + tgtype + "&uentry=" + uentry
					+ "&returnurl=" + url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	// MD5 hex of the concatenated MD5 hex digests of each parameter
	private String getSign(String channel, String time, String tgid, String tgtype, String uentry) {
		String sign = "";
		String enchannel = "";
		String enctime = "";
		String enctgid = "";
		String enctgtype = "";
		String encuentry = "";
		try {
			enchannel = new String(Hex.encodeHex(DigestUtils.md5(channel + "")));
			enctime = new String(Hex.encodeHex(DigestUtils.md5(time + "")));
			enctgid = new String(Hex.encodeHex(DigestUtils.md5(tgid + "")));
			enctgtype = new String(Hex.encodeHex(DigestUtils.md5(tgtype + "")));
			encuentry = new String(Hex.encodeHex(DigestUtils.md5(uentry + "")));
			// Each field is hashed on its own and the five 32-character hex digests are joined in
			// a fixed order, so reordering the fields changes the sign.
			sign = new String(Hex.encodeHex(DigestUtils.md5(enchannel + enctime + enctgid + enctgtype + encuentry)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}
	/**
	 * Shares through ShareFactory; an empty url shows a toast and stops. Only type 100, used by
	 * the second share button, gets a summary text.
	 */
	public void createShareBean(int targetType, String url) {
		if (TextUtils.isEmpty(url)) {
			CommonUtil.showToastTime(MerchandisingActivity.this, "分享链接不能为空", 1500);
			return;
		}
		ShareBean bean = new ShareBean();
		if(targetType==100){
			bean.setSummaray(getResources().getString(R.string.share_content));	
		}
		bean.setCallBack(spaceListener);
		bean.setTitle("促销推荐：" + shareInfo.getWareName());
		if (!TextUtils.isEmpty(shareInfo.getImage())) {
			bean.setUrlString(IMGURL_PREFIX + shareInfo.getImage());
		}
		bean.setShareSpecies(203);

		bean.setTargerUrl(url);
		bean.setShareType(targetType);
		share.shareInfo(bean);
	}
	/**
	 * Like createShareBean but always sets the summary and calls WebShareQQ directly.
	 */
	public void shareQQ(int targetType, String url) {
		if (TextUtils.isEmpty(url)) {
			CommonUtil.showToastTime(MerchandisingActivity.this, "分享链接不能为空", 1500);
			return;
		}
		ShareBean bean = new ShareBean();
		bean.setSummaray(getResources().getString(R.string.share_content));
		bean.setCallBack(spaceListener);
		bean.setTitle("促销推荐：" + shareInfo.getWareName());
		if (!TextUtils.isEmpty(shareInfo.getImage())) {
			bean.setUrlString(IMGURL_PREFIX + shareInfo.getImage());
		}
		bean.setShareSpecies(203);

		bean.setTargerUrl(url);
		bean.setShareType(targetType);
		WebShareQQ.getInstance(this).shareWebpage(bean);
	}

	/**
	 * Also puts the image into a one-element list, which the Qzone path receives through
	 * setUrlList.
	 */
	public void shareQZone(int targetType, String url) {
		if (TextUtils.isEmpty(url)) {
			CommonUtil.showToastTime(MerchandisingActivity.this, "分享链接不能为空", 1500);
			return;
		}
		ShareBean bean = new ShareBean();
		if (!TextUtils.isEmpty(shareInfo.getImage())) {
			bean.setUrlString(IMGURL_PREFIX + shareInfo.getImage());
			ArrayList<String> listContent = new ArrayList<String>();
			listContent.add(IMGURL_PREFIX + shareInfo.getImage());
			bean.setUrlList(listContent);
		}
		bean.setTitle("促销推荐：" + shareInfo.getWareName());
		bean.setCallBack(spaceListener);
		bean.setSummaray(getResources().getString(R.string.share_content));
		bean.setShareSpecies(203);
		bean.setTargerUrl(url);
		bean.setShareType(targetType);
		WebShareQzone.getInstance(this).shareWebpage(bean);
	}

	@SuppressLint("NewApi")
	public static void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	/**
	 * Shared callback set on every share bean: errors and successes show a toast, and a cancel is
	 * ignored.
	 */
	IUiListener spaceListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError arg0) {
			CommonUtil.showToastTime(MerchandisingActivity.this, "分享没有成功哦.", 2000);
		}

		@Override
		public void onComplete(Object arg0) {
			CommonUtil.showToastTime(MerchandisingActivity.this, "分享成功", 2000);
		}
	};
	private void initShareLay() {
		share = new ShareFactory(this);
		// Captured once, so every share from this screen signs the same timestamp in milliseconds.
		time = System.currentTimeMillis();
		tgid = JDSendApp.getInstance().getUserInfo().getTgId();
		tgpin = JDSendApp.getInstance().getUserPin();
		// Fallback id used when the user has no tgid.
		if (TextUtils.isEmpty(tgid)) {
			tgid = "205331";
		}
		// Chosen from the current role; any other role leaves tgtype at the int default of 0.
		if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("COUNTRY_MANAGER")) {
			tgtype = 10;
		}
		if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("COUNTRY_SPREADER_APP")) {
			tgtype = 11;
		}
		if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("JDHELP_MANAGER_APP")) {
			tgtype = 20;
		}
		webShareView = findViewById(R.id.product_detail_share_layout);
		shareChildView = findViewById(R.id.webview_share_child_layout);
		webShareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideShareView();
			}
		});
		// Each target writes its own digit, 2 to 6, into uentry through getUentyUrl and passes the
		// URL through ShareUtils.shareUrlHandler before sharing or copying.
		ShareUtils.initShareView(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "";
				MaReportCommonInfo commonInfo = new MaReportCommonInfo();
				commonInfo.bussinessType = JDMaUtils.LogType.LOGCLICK;
				commonInfo.pin = JDSendApp.getInstance().getUserInfo().getUserCode();
				switch (v.getId()) {
				case R.id.iv_share_weixin_friend_new:
					// Static flag set to 1 for this button and 0 for the next.
					WebViewActivity.shareType = 1;
					url = getUentyUrl(2);
					url = ShareUtils.shareUrlHandler(url);
					createShareBean(103,url);
					break;
				case R.id.iv_share_weixin_new:
					WebViewActivity.shareType = 0;
					url = getUentyUrl(3);
					url = ShareUtils.shareUrlHandler(url);
					createShareBean(100,url);
					break;
				case R.id.iv_share_qq_zone_new:
					url = getUentyUrl(4);
					url = ShareUtils.shareUrlHandler(url);
					shareQZone(101,url);
					break;
				case R.id.iv_share_qq_new:
					url = getUentyUrl(5);
					url = ShareUtils.shareUrlHandler(url);
					shareQQ(102,url);
					break;
				case R.id.iv_copylink:
					url = getUentyUrl(6);
					url = ShareUtils.shareUrlHandler(url);
					// Copying the link also shows a toast and closes the panel, which the other
					// targets leave open.
					copy(url, MerchandisingActivity.this);
					CommonUtil.showToast(getApplicationContext(), "复制成功!");
					hideShareView();
					break;
				// A tap on the bottom layout only closes the share panel.
				case R.id.productdetail_bottom_lay:
					hideShareView();
					break;
				}
			}
		});
	}
}
