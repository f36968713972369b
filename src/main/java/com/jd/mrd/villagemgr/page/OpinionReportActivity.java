/*
 * Screen for sending user feedback. The right title button trims the text and, if it is non-empty,
 * sends it through RequestManager as a Volley request. The request also carries the user account
 * and device details taken from the app. Success shows a toast and closes the screen. Failure
 * shows a toast and leaves the screen open with the text still in place.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import org.json.JSONObject;

/***
 * 意见上报的Activity
 * 
 */
public class OpinionReportActivity extends JdActivity {
	
	private TitleView titleView = null;

	private EditText reportEt = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLoaded = true;
		setContentView(R.layout.opinion_report_activity_layout);
		// Starts page tracking under the key "yijian". onResume calls trackEndPage with the same
		// key.
		StatService.trackBeginPage(this, "yijian");
		titleView = (TitleView) findViewById(R.id.opinion_report_title);
		reportEt = (EditText) findViewById(R.id.opinion_report_et);
		titleView.setTitleName("意见反馈");
		titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.getRightImgButton().setImageResource(R.drawable.opinion_report_btn);
		titleView.getRightImgButton().setVisibility(View.VISIBLE);
		titleView.getRightImgButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitOpinion();
			}
		});
		
	}
	
	private void submitOpinion(){
		String contentText = reportEt.getText().toString().trim();
		// Whitespace-only input counts as empty, so it gets the prompt toast and no request is
		// sent.
		if(!TextUtils.isEmpty(contentText)){
			RequestManager.addHttpRequestTask(this.createOpinionSetting("/feedback/submit", contentText), new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					CommonUtil.showToastShort(OpinionReportActivity.this, "我们已收到您的吐槽与建议");
					// The screen closes only on a successful reply. The error listener keeps the
					// typed text for another try.
					OpinionReportActivity.this.finish();
					
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					CommonUtil.showToastShort(OpinionReportActivity.this, "我们立马进行了上报,可是被网络阻止了,看看网络是否良好?");
			
					
				}
			},this);
		}else{
			CommonUtil.showToastShort(this, "请输入您的反馈内容");
		}
		
	}
	
	/**
	 * Every device field goes through hanlderString, so a missing entry in the device info map is
	 * sent as "" and not null. The request goes to the feedback host with the given function id.
	 */
	private HttpSetting createOpinionSetting(String functionId,String feedbackContent){
		HttpSetting setting = new HttpSetting();
		setting.setFunctionId(functionId);
		setting.putMapParams("userAccount",
				hanlderString(JDSendApp.getInstance().getUserInfo().getUserCode()));
		setting.putMapParams("feedbackContent", feedbackContent);
		setting.putMapParams("feedbackType", "2");//意见反馈
		setting.putMapParams("osVersion",
				hanlderString(JDSendApp.getInstance().getDeviceInfoMap().get("osVersion")));
		setting.putMapParams("deviceImsi",
				hanlderString(JDSendApp.getInstance().getDeviceInfoMap().get("deviceImsi")));
		setting.putMapParams("deviceImei",
				hanlderString(JDSendApp.getInstance().getDeviceInfoMap().get("deviceImei")));
		setting.putMapParams("deviceModel",
				hanlderString(JDSendApp.getInstance().getDeviceInfoMap().get("deviceModel")));
		setting.putMapParams("osName", "android");
		setting.putMapParams("appName", this.getResources().getString(R.string.app_name));
		setting.putMapParams("deviceScreen",
				hanlderString(JDSendApp.getInstance().getDeviceInfoMap().get("deviceScreen")));
		setting.putMapParams("appId",
				hanlderString(JDSendApp.getInstance().getDeviceInfoMap().get("packageName")));
		setting.putMapParams("appVersion",
				hanlderString(JDSendApp.getInstance().getDeviceInfoMap().get("appVersion")));
		setting.setHost("http://feedback.village.example");
		return setting;
	}
	
	/**
	 * TextUtils.isEmpty is already true for null, so both null and "" come back as "".
	 */
	private String hanlderString(String str){
		if(str==null||TextUtils.isEmpty(str)){
			return "";
		}
		return str;
	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object object) {
		
	}

	@Override
	public Object parser(JSONObject jsonObject) {
		return null;
	}
	
	@Override
	protected void onResume() {
		StatService.trackEndPage(this, "yijian");
		super.onResume();
	}

}
