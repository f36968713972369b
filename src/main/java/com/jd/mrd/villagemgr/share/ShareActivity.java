/*
 * A slide-up activity that takes a ShareInfo from the intent and shares its link to WeChat chat or
 * timeline, QQ, Qzone or the clipboard. onCreate checks the extra, wires every option to onClick,
 * and fills the channel, time, tgid and tgtype fields that later sign each link. Every option goes
 * through getShareUrl. When the ShareInfo has a uentry, getShareUrl rewrites the uentry's last
 * character to the option's channel digit and wraps the page URL in a signed redirect link;
 * otherwise the plain URL is shared. The WeChat and QQ SDK handles are created once per activity
 * and reused by every share.
 */
package com.jd.mrd.villagemgr.share;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.BaseActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.ShareUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.Serializable;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements android.view.View.OnClickListener{

	private static final String TAG = "ShareActivity";
	Tencent mTencent=null;
	private IWXAPI wxApi=null;
	private ShareInfo shareInfo;
	public static final String PARAM_SHAREINFO="share_info";
	//渠道
	private int channel;
	//时间戳
	private Long time;
	//团购Id
	private String tgid;
	//团购人的pin
	private String tgpin = "";
	//角色(村长APP=10|乡绅APP=11|村长小乡绅APP=20）
	private int tgtype;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_activity_layout);
		// initData may call finish() and return early, but finish() does not stop onCreate, so
		// initView and getRecordData still run afterwards.
		initData();
		initView();
		// The sign inputs are captured once here, so every link built by this activity carries the
		// same timestamp.
		getRecordData();
	}
	private void initData() {
		//填入微信开平台申请apk的appid和签名
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());  
		wxApi=WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);//第二个参数是指你应用在微信开放平台上的AppID
		
		// The extra must be a ShareInfo; any other Serializable type fails the cast below with
		// ClassCastException.
		Serializable obj=this.getIntent().getSerializableExtra(PARAM_SHAREINFO);
		if(obj==null){
			CommonUtil.showToast(this, "分享信息不能为空");
			this.finish();
			this.overridePendingTransition(R.anim.slide_in_bottom,R.anim.slide_out_bottom);
			return;
		}
		shareInfo=(ShareInfo)obj;
		if(TextUtils.isEmpty(shareInfo.getUrl())){
			CommonUtil.showToast(this, "分享地址不存在");
			this.finish();
			this.overridePendingTransition(R.anim.slide_in_bottom,R.anim.slide_out_bottom);
			return;
		}
	}
	private void initView() {
		this.findViewById(R.id.weixin_friend_lay).setOnClickListener(this);
		this.findViewById(R.id.weixin_new_lay).setOnClickListener(this);
		this.findViewById(R.id.qq_zone_new).setOnClickListener(this);
		this.findViewById(R.id.qq_new_lay).setOnClickListener(this);
		this.findViewById(R.id.copylink_lay).setOnClickListener(this);
		this.findViewById(R.id.share_activity_parent_layout).setOnClickListener(this);
		this.findViewById(R.id.cancel_lay).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// weixin_friend_lay passes 1 (timeline, channel 2) and weixin_new_lay passes 0 (chat,
		// channel 3). Qzone uses channel 4, QQ uses 5 and copy-link uses 6. Tapping the backdrop
		// or cancel only closes the activity.
		switch(v.getId()){
		case R.id.weixin_friend_lay:
			this.shareWechat(1);
			break;
		case R.id.weixin_new_lay:
			this.shareWechat(0);
			break;
		case R.id.qq_zone_new:
			shareQQ(true);
			break;
		case R.id.qq_new_lay:
			shareQQ(false);
			break;
		case R.id.copylink_lay:
			copyUrl(getShareUrl(shareInfo,6));
			break;
		case R.id.share_activity_parent_layout:
		case R.id.cancel_lay:
			this.finish();
			this.overridePendingTransition(R.anim.slide_in_bottom,R.anim.slide_out_bottom);
			break;
		}
	}
	/**打开分享到微信 biz 0为朋友  1为朋友圈
	 */
	private void shareWechat(int biz) {
		if(!wxApi.isWXAppInstalled()){
			CommonUtil.showToast(this, "您还未安装微信客户端");
			return;
		}
		// The plain URL assigned here is always replaced by one of the two branches below.
		String shareUrl =shareInfo.getUrl();
		if(biz==0){//朋友
			shareUrl=getShareUrl(shareInfo, 3);
		}else{
			shareUrl=getShareUrl(shareInfo, 2);
		}
		WXWebpageObject webpage=new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg=new WXMediaMessage(webpage);
		msg.title=shareInfo.getTitle();
		msg.description=shareInfo.getContent();
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req=new SendMessageToWX.Req();
		// The current milliseconds serve as the request's transaction id, so separate taps get
		// distinct ids.
		req.transaction=String.valueOf(System.currentTimeMillis());
		req.message=msg;
		// 0 会话，1 朋友圈
		req.scene=biz==0?0:1;
		wxApi.sendReq(req);
	}
	public void shareQQ(boolean isQzone){
		if(!CommonUtil.checkApkExist(this, "com.tencent.mobileqq")){
			CommonUtil.showToastTime(this, "未检测到QQ终端", 500);
			return;
		}
		String shareUrl =shareInfo.getUrl();
		if(isQzone){//QQ空间
			shareUrl=getShareUrl(shareInfo, 4);
		}else{
			shareUrl=getShareUrl(shareInfo, 5);
		}
		
		Bundle params = new Bundle();
		// req_type 1 together with targetUrl shares a web page link, and title, summary and
		// imageUrl come straight from ShareInfo.
		params.putInt("req_type",1 );
		params.putString("title", shareInfo.getTitle());// 标题
		params.putString("summary",shareInfo.getContent());// 摘要
		params.putString("targetUrl",shareUrl);// 内容地址
		params.putString("imageUrl",shareInfo.getImageurl());// 网络图片地址　
		params.putString("appName", getResources().getString(R.string.app_name));// 应用名称
		if(isQzone){
			params.putInt("cflag",1);// 额外选项：打开分享到QZone
		}
		// The outcome is reported only through the BaseUiListener toasts; the activity stays open.
		mTencent.shareToQQ(this, params, new BaseUiListener());
	}
	/**
	 * Only completion and error show a toast; a cancel is silent.
	 */
	class BaseUiListener implements IUiListener {

		protected void doComplete(JSONObject values) {
			

		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {
			CommonUtil.showToastShort(ShareActivity.this, "分享成功");
		}

		@Override
		public void onError(UiError e) {
			CommonUtil.showToastShort(ShareActivity.this, "分享没有成功哦.");
		}

	}
	/**
	 * 复制url到粘贴板
	 * @param shareUrl 
	 */
	public void copyUrl(String shareUrl) {
		this.copy(shareUrl, this);
		CommonUtil.showToast(this.getApplicationContext(), "复制成功!");
		// The activity closes right after copying, unlike the WeChat and QQ options, which leave
		// it open.
		this.finish();
		this.overridePendingTransition(R.anim.slide_in_bottom,R.anim.slide_out_bottom);
	}
	@SuppressLint("NewApi")
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(StringUtil.StrTrim(content));
	}
	/**获得分享地址
	 * 
	 * @param shareInfo 分享信息
	 * @param renty 渠道 2微信朋友圈 3微信朋友 4Qzone 5qq朋友  6 粘贴板
	 * @return
	 */
	private String getShareUrl(ShareInfo shareInfo,int renty) {
		// Without a uentry the share link is the raw ShareInfo URL, unsigned. With one, it becomes
		// the signed redirect built by getRecordUrl, then passed through
		// ShareUtils.shareUrlHandler.
		String shareUrl=shareInfo.getUrl();//分享url
		String uentry=shareInfo.getUentry();
		
		//解析uentry
		if(!TextUtils.isEmpty(uentry)){
			uentry=getUenty(uentry, renty);
			shareUrl=ShareUtils.shareUrlHandler(getRecordUrl(shareUrl,uentry));
		}
		Log.i(TAG,"shareUrl:"+shareUrl);
		return shareUrl;
	}
	/**
	 * 拼接渠道码
	 * 
	 * @param uentry
	 * @param renty
	 * @return
	 */
	private String getUenty(String uentry,int renty) {
		if (!TextUtils.isEmpty(uentry)) {
			// Overwrites only the final character with the channel code, e.g. uentry "ab1" with
			// renty 3 gives "ab3".
			uentry = uentry.substring(0, uentry.length() - 1) + renty;
		}
		return uentry;
	}
	/**
	 * 获取数据生成url
	 * 
	 * @param url
	 * @return
	 */
	private String getRecordUrl(String url, String uentry) {
		try {
			// The sign covers channel, time, tgid, tgtype and the channel-specific uentry, so
			// getRecordData must have set those fields first; tgpin is not part of the sign.
			String sign = getSign(channel + "", time + "", tgid, tgtype + "", uentry);
			// The target URL is percent-encoded so it can ride as the returnurl value, while the
			// raw "&sign=" appended after it stays a separate top-level parameter of the final
			// link.
			url = URLEncoder.encode(url, "UTF-8")+"&sign="+sign;
			// tgpin and tgid travel Base64-encoded. For the manager role, tgpin already holds
			// Base64 text that was URL-encoded, and it is encoded once more here; for other roles
			// it keeps its initial empty value.
			url = "http://share.example/xq/share.do?channel="+channel+"&time="+time+"&tgpin="+new String(Base64.encodeBase64(tgpin.getBytes()))+"&tgid="+new String(Base64.encodeBase64(tgid.getBytes()))+"&tgtype="
					+ tgtype + "&uentry=" + uentry + "&returnurl=" + url;
		} catch (Exception e) {
			// On failure the method returns whatever url held at that point, possibly the encoded
			// target without the wrapper.
			e.printStackTrace();
		}
		return url;
	}
	private boolean isJdhelpManager(){
		String role = JDSendApp.getInstance().getRoleAndAuth().getCurRole();
		boolean isJdhelpManager = false;
		// Comparing against the constant first makes a null role simply yield false.
		if("JDHELP_MANAGER_APP".equals(role)){
			isJdhelpManager = true;
		}
		return isJdhelpManager;
	}
	private void getRecordData() {
		// ****************获取签名时所需数据**********************
		// 获取渠道
		channel = 12;
		// 当前时间戳
		time = System.currentTimeMillis();
		// 团购Id 默认为该pin的TgId
		tgid = JDSendApp.getInstance().getUserInfo().getTgId();
		// Only the manager role sends its own pin, as Base64 of the user pin and then URL-encoded;
		// other roles leave tgpin empty.
		if(isJdhelpManager()){
			tgpin = new String(Base64.encodeBase64(JDSendApp.getInstance().getUserPin().getBytes()));
			try {
				tgpin = URLEncoder.encode(tgpin, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// An empty or null user tgid falls back to a fixed id, so signing and Base64 encoding
		// always get a non-null value.
		if(TextUtils.isEmpty(tgid)){
			tgid = "205331";
		}	
		// 获得角色(村长APP=10|乡绅APP=11|村长小乡绅APP=20）
		if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("COUNTRY_MANAGER")) {
			// If the role matches none of the three checks, tgtype keeps its default of 0.
			tgtype = 10;
		}
		if (JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("COUNTRY_SPREADER_APP")) {
			tgtype = 11;
		}
		if(JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals("JDHELP_MANAGER_APP")){
			tgtype = 20;
		}
	}
	/**
	 * 获取签名信息
	 * 
	 * @param channelData
	 * @param timeData
	 * @param tgIdData
	 * @param tgtypeData
	 * @param uentryData
	 * @return
	 */
	private String getSign(String channelData, String timeData, String tgIdData, String tgtypeData, String uentryData) {
		String sign = "";
		try {
			// Each field is MD5-hashed to 32 lowercase hex chars, and a null String becomes "null"
			// through String.valueOf. The five hashes are joined (160 chars) and hashed again, so
			// the sign is always 32 hex chars, or empty if an exception occurs.
			String encchannel = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(channelData))));
			String enctime = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(timeData))));
			String enctgid = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(tgIdData))));
			String enctgtype = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(tgtypeData))));
			String encuentry = new String(Hex.encodeHex(DigestUtils.md5(String.valueOf(uentryData))));

			sign = new String(Hex.encodeHex(DigestUtils.md5(encchannel + enctime + enctgid + enctgtype + encuentry)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}
}
