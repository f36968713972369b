/*
 * Shows the signed-in user's promotion links for phones and for PCs, with a QR image of the phone
 * link and buttons to copy, save or share them. onCreatHttpSetting asks for the links by account.
 * parser turns the response's data object into a PromotionURLBean, and onBindView stores the two
 * links in fields and fills the views. onClick and createShareBean read those fields; before
 * onBindView has run they are null, and shares are refused. Share results reported to
 * spaceListener are passed as messages to mHandler, which shows a toast.
 */
package com.jd.mrd.villagemgr.page;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.mrd.common.msg.ClientConfig;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.PromotionURLBean;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.share.ShareFactory;
import com.jd.mrd.villagemgr.share.bean.ShareBean;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.HttpImageLoad;
import com.jd.mrd.villagemgr.view.TitleView;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;
import com.tencent.stat.StatService;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 我的-推广页面
 *
 */
public class PromotionURLAcitivity extends JdActivity implements View.OnClickListener{
	
	private TitleView mTitleView;
	private TextView mURLPhoneTextView;
	private TextView mURLPCTextView;
	private ImageView mQRCodeImageView;
	
	private String mPCURLString;
	private String mPhoneURLString;
	private String mLogoPath;
	private String mMD5Path;
	private int type_Logo = 1;
	private int type_QRCODE = 2;
	private String mJDcode;
	private ShareFactory share;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_url_layout);		
		initViews();
		setListener();
		
		StatService.trackBeginPage(PromotionURLAcitivity.this, "tuiguang");
	}
	
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		mURLPhoneTextView = (TextView) findViewById(R.id.tv_phone_copy_url);
		mURLPCTextView  =(TextView) findViewById(R.id.tv_pc_copy_url); 
		mQRCodeImageView = (ImageView) findViewById(R.id.iv_qr_code);
		mTitleView = (TitleView) findViewById(R.id.titleView);
		share = new ShareFactory(this) ;
	}
	
	/**
	 * 绑定监听
	 */
	public void setListener() {
		findViewById(R.id.btn_phone_copy).setOnClickListener(this);	
		findViewById(R.id.btn_pc_copy).setOnClickListener(this);	
		findViewById(R.id.btn_qrcode_save).setOnClickListener(this);	
		
		findViewById(R.id.iv_share_friend).setOnClickListener(this);
		findViewById(R.id.iv_share_qq).setOnClickListener(this);
		findViewById(R.id.iv_share_qqspace).setOnClickListener(this);
		findViewById(R.id.iv_share_weixin).setOnClickListener(this);
		
     	findViewById(R.id.iv_share_friend_pc).setOnClickListener(this);
		findViewById(R.id.iv_share_qq_pc).setOnClickListener(this);
		findViewById(R.id.iv_share_qqspace_pc).setOnClickListener(this);
		findViewById(R.id.iv_share_weixin_pc).setOnClickListener(this);
		
		//返回按钮
		mTitleView.getBackImage().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		// One click-report record is built for every click and sent after the switch, whichever
		// branch ran, including a failed QR save.
		MaReportCommonInfo maReportCommonInfo = new MaReportCommonInfo() ;
		maReportCommonInfo.bussinessType = JDMaUtils.LogType.LOGCLICK;
		maReportCommonInfo.pin = JDSendApp.getInstance().getUserInfo().getUserCode();
		
		switch (v.getId()) {
			//移动端 
			case R.id.btn_phone_copy:
				//复制移动端URL
				CommonUtil.setClipboard(this, mPhoneURLString);
				CommonUtil.showToastTime(this, "复制成功", 1500);
				
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_fuzhi1");
				break;
			
			// Each share button passes a share type to createShareBean. The phone and PC rows use
			// the same type per channel (103, 100, 101, 102) and differ only in which link is
			// shared.
			case R.id.iv_share_friend:
				createShareBean(103, mPhoneURLString);
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_pengyouquan1");
				break;
			case R.id.iv_share_weixin:
				createShareBean(100, mPhoneURLString);
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_weixinhaoyou1");
				break;	
			case R.id.iv_share_qqspace:
				createShareBean(101, mPhoneURLString);
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_qzone1");
				break;					
			case R.id.iv_share_qq:
				createShareBean(102, mPhoneURLString);
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_qqhaoyou1");
				break;		
			
			case R.id.btn_qrcode_save:
				// The image view holds a bitmap only once the QR image requested in onBindView has
				// arrived; until then the save fails with a toast. This break leaves only the
				// switch, so the click is still reported below.
				BitmapDrawable bd = (BitmapDrawable) mQRCodeImageView.getDrawable();
				if (bd == null || bd.getBitmap() == null) {
					CommonUtil.showToastTime(this, "保存到手机相册失败", 1500);
					break;
				}
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_eweima");
				CommonUtil.saveQRCodeToPhotos(this, bd.getBitmap());
				CommonUtil.showToastTime(this, "保存到手机相册成功", 1500);
				break;
			
			//电脑端
			case R.id.btn_pc_copy:
				//复制电脑端URL
				CommonUtil.setClipboard(this, mPCURLString);
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_fuzhi2");

				CommonUtil.showToastTime(this, "复制成功", 1500);
				break;
				
			case R.id.iv_share_friend_pc:
				createShareBean(103, mPCURLString);
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_pengyouquan2");
				break;
			case R.id.iv_share_weixin_pc:
				createShareBean(100, mPCURLString);
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_weixinhaoyou2");
				break;	
			case R.id.iv_share_qqspace_pc:
				createShareBean(101, mPCURLString);
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_qzone2");
				break;					
			case R.id.iv_share_qq_pc:
				createShareBean(102, mPCURLString);
				//腾讯统计
				StatService.trackCustomEvent(this, "country_tuiguang_qqhaoyou2");
				break;
		}
		//客户端打点
		JDMaUtils.sendClickData(this,
                JDSendApp.getInstance().getMaInitCommonInfo(), maReportCommonInfo,
                null);
		
	}
	
	/**
	 * 创建分享内容并分享推广链接
	 * @param type
	 * @param promotionUrl
	 */
	public void createShareBean(int type, String promotionUrl){
		// A null or empty link, as before onBindView has set one, is refused with a toast, and no
		// share is started.
		if(TextUtils.isEmpty(promotionUrl)){
			CommonUtil.showToastTime(this, "推广链接不能为空", 1500);
			return ;
		}
		ShareBean shareBean = new ShareBean();
		// The image, title and summary are the same for every share; only the target link and the
		// share type vary per call.
		shareBean.setUrlString("http://share.example/uploads/client-1.png");
		ArrayList<String> mUrlList  = new ArrayList<String>();
		mUrlList.add("http://share.example/uploads/client-1.png");
		shareBean.setUrlList(mUrlList );
		shareBean.setTitle(getResources().getString(R.string.share_title));
		// Every share reports back to spaceListener, whichever channel it uses.
		shareBean.setCallBack(spaceListener);
		shareBean.setSummaray(getResources().getString(R.string.share_content));
		shareBean.setShareSpecies(203);
		shareBean.setTargerUrl(promotionUrl);
		shareBean.setShareType(type);
		share.shareInfo(shareBean);
		
	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		HttpSetting httpSetting = new HttpSetting();
		// The account code is fetched once and kept in mJDcode; later requests reuse it unless it
		// was empty.
		if (TextUtils.isEmpty(mJDcode)) {
			mJDcode = JDSendApp.getInstance().getUserInfo().getUtf8UserCode();
		}
		httpSetting.setFunctionId("cep/getPromotion");
		httpSetting.putMapParams("jdAccount", mJDcode);
		return httpSetting;
	}

	
	@Override
	protected void onBindView(Object object) {
		// A null object, which parser returns when the data object is missing or unreadable,
		// leaves all views and link fields unchanged.
		if (object != null) {
			PromotionURLBean promotionUrl = (PromotionURLBean)object;
			mPhoneURLString = promotionUrl.getPhoneLink();
			mPCURLString = promotionUrl.getPcLink();
			
			if (!TextUtils.isEmpty(mPhoneURLString)) {
				mURLPhoneTextView.setText(mPhoneURLString);
				String httpServerAddress = String.valueOf(ClientConfig.getHttpServerAddress(ClientConfig.isRealServer));
				
				String loadString = new StringBuilder(httpServerAddress)
								.append("/download/drawScanCode?content=")
								.append(Uri.encode(mPhoneURLString)).append("&width=200&height=200")
								.toString();
				
				HttpImageLoad.loadImage(loadString, mQRCodeImageView);
			}
			
			// The PC link is shown on its own and gets no QR image.
			if (!TextUtils.isEmpty(mPCURLString)) {
				mURLPCTextView.setText(mPCURLString);
			}
		}
	}
	@Override
	protected void onResume() {
		StatService.trackEndPage(PromotionURLAcitivity.this, "tuiguang");
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public Object parser(JSONObject response) {
		PromotionURLBean promotionUrl = null;
		try {
			Gson gson = new Gson();  
			// The code field is not checked here. A response without a data object throws
			// JSONException, and null is returned.
			JSONObject dataObject = response.getJSONObject("data");
			promotionUrl = gson.fromJson(dataObject.toString(), PromotionURLBean.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return promotionUrl;
	}
	
	
	/**
	 * Message codes for mHandler; they only need to differ from one another.
	 */
	private final int MSG_SHARE_SPACE_ERROR = 0x03;
	private final int MSG_SHARE_SPACE_SUCCESS = 0x04;
	private final int MSG_SHARE_SPACE_CANCEL = 0x05;
	
	/**
	 * A cancelled share posts no message, so it shows no toast.
	 */
	IUiListener spaceListener = new IUiListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError e) {
			Message msg = new Message() ;
			msg.what = MSG_SHARE_SPACE_ERROR ;
			// The message text is empty when no UiError is given, so the toast shows the prefix
			// alone.
			msg.obj = e != null ? e.errorMessage : "" ;
			mHandler.sendMessage(msg) ;
			
			Log.v("share", "SPACE onError: "+msg.obj) ;
		}

		@Override
		public void onComplete(Object response) {
			Message msg = new Message() ;
			msg.what = MSG_SHARE_SPACE_SUCCESS ;
			mHandler.sendMessage(msg) ;
			
			Log.v("share", "SPACE onComplete") ;
		}
	} ;
	/**
	 * This handler is created while the activity is constructed, so it is bound to the main
	 * thread's looper and shows its toasts there, whichever thread the share callbacks arrive on.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case MSG_SHARE_SPACE_ERROR:
				CommonUtil.showToast(PromotionURLAcitivity.this, "QQ空间分享失败：" + (String)msg.obj);
				break;
			case MSG_SHARE_SPACE_CANCEL:
				CommonUtil.showToast(PromotionURLAcitivity.this, "你已取消了QQ空间分享");
				break;
			case MSG_SHARE_SPACE_SUCCESS:
				CommonUtil.showToast(PromotionURLAcitivity.this, "QQ空间分享成功");
				break;
			}
		}
		
	};
}
