/*
 * Describes one home-page menu tile and opens its destination when tapped. start chooses by type
 * among a web page in WebViewActivity, a local activity class, the mall app and the logistics app.
 * It then logs a custom statistics event named by dataRecord and, for one specific record, sends a
 * status-sync request. The launch helpers check installed packages through isAvilible and pass the
 * signed-in user's values from JDSendApp to the external app. The first two constructors set
 * className and leave webType at 0; the last two set webType and leave className null.
 */
package com.jd.mrd.villagemgr.entity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomePageMainItemBean {
	/** h5页面 */
	public static final int TYPE_URL = 0;
	/** 原生跳转 */
	public static final int TYPE_LOCATION = 1;
	/** 京东商城 */
	public static final int TYPE_JDMALL = 2;
	/** 安维-原生跳转 */
	public static final int TYPE_ANWEI = 3;
	/** 多击配送 */
	public static final int TYPE_DUOJIPEISONG=4;

	/** item图标 */
	public int icon;
	/** item文字描述 */
	public String text;
	/** 跳转界面 */
	public Class className;
	/** 跳转链接（type为0时，此处为需要打开的h5链接，type为1时，为点击服务的编码） */
	public String url;
	/** 跳转类型，详见上方TYPE_* */
	public int type = -1;
	/**
	 * Passed to WebViewActivity as paramtotype; constructors without a webType argument leave it
	 * at 0.
	 */
	public int webType = 0;
	/**
	 * Name of the custom statistics event; when empty, no event is sent. start also compares it
	 * with "HomeSmallGold".
	 */
	public String dataRecord = "";

	public HomePageMainItemBean(int icon, String text, Class className, String url,
			int type) {
		this.icon = icon;
		this.text = text;
		this.className = className;
		this.url = url;
		this.type = type;
	}

	public HomePageMainItemBean(int icon, String text, Class className, String url,
			int type, String dataRecord) {
		this.icon = icon;
		this.text = text;
		this.className = className;
		this.url = url;
		this.type = type;
		this.dataRecord = dataRecord;
	}

	public HomePageMainItemBean(int icon, String text, String url, int type,
			int webType) {
		super();
		this.icon = icon;
		this.text = text;
		this.url = url;
		this.type = type;
		this.webType = webType;
	}
	public HomePageMainItemBean(int icon, String text, String url, int type,
			int webType,String dataRecord) {
		super();
		this.icon = icon;
		this.text = text;
		this.url = url;
		this.type = type;
		this.webType = webType;
		this.dataRecord = dataRecord;
	}

	/**
	 * Runs on tap; text must not be null because equals is called on it before any dispatch. An
	 * online-training tile shows a coming-soon toast instead when the current role is
	 * JDHELP_MANAGER_APP, and then neither the event nor the sync runs. A type outside 0 to 4
	 * opens nothing but still records the event.
	 */
	public void start(Context context) {
		
		//过滤出在线培训
		if(text.equals("在线培训") && JDSendApp.getInstance().getRoleAndAuth().getCurRole().equals(RoleAndAuthorityInfo.JDHELP_MANAGER_APP)){
			CommonUtil.showToastShort(context, "敬请期待");
		}else {
			if (type == TYPE_URL) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("paramtotype", webType);
				intent.putExtra("paramurl", url);
				intent.putExtra("is_show_share_button", false);
				intent.putExtra("paramtitle",text);
				context.startActivity(intent);
			} else if (type == TYPE_LOCATION) {
				// For TYPE_LOCATION, a null className means no screen is wired up, so a toast
				// replaces navigation.
				if (className!=null) {
				Intent intent = new Intent(context, className);
				context.startActivity(intent);
				}else{
					CommonUtil.showToastShort(context, "敬请期待");
				}
			} else if (type == TYPE_JDMALL) {
				startJDMall(context);
			}else if (type == TYPE_ANWEI  || type==TYPE_DUOJIPEISONG) {
				
				startAnWei(context);
			}
			// Runs after the dispatch for every type, so the event is logged even when the target
			// app turned out to be missing.
			if (!TextUtils.isEmpty(dataRecord)) {
				// 添加自定义事件
				StatService.trackCustomEvent(context, dataRecord);
			}

			// The sync is fire-and-forget: both listeners are empty, so the reply and any error
			// are ignored and navigation never waits for it.
			if("HomeSmallGold".equals(dataRecord)){
				//小金库，跳转前请求接口以同步状态。
				RequestManager.addHttpRequestTask(createReportSetting("/cep/syncExchequerStatus"), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}, context);
			}
		}
	}

	/**
	 * Builds a request for the given function id with the user code, in its UTF-8 form, as
	 * jdAccount.
	 */
	private HttpSetting createReportSetting(String functionId) {
		HttpSetting setting = new HttpSetting();
		setting.setFunctionId(functionId);
		setting.putMapParams("jdAccount", JDSendApp.getInstance().getUserInfo().getUtf8UserCode());
		return setting;
	}

	/**
	 * Starts the mall app from its launch intent when it is installed. FLAG_ACTIVITY_NEW_TASK lets
	 * this work from a non-activity context. Otherwise it opens the download page with
	 * ACTION_VIEW. Any exception, such as no activity to handle the intent, is only printed.
	 */
	private void startJDMall(Context context) {
		try {
			if (isAvilible(context, "com.weltetia.app.mall")) {
				Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage("com.weltetia.app.mall");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(intent);
			}
			else {
				Uri uri = Uri.parse("http://m.jd.com/download/downApp.html");

				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same install check for the logistics app. The launch intent carries jdAccount (the
	 * plain user code here, unlike createReportSetting), pin, tgt and sid from JDSendApp. When the
	 * app is absent, a toast asks the user to install it.
	 */
	private void startAnWei(Context context) {
		try {
			if (isAvilible(context, "com.jd.mrd.jdhelp")) {
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage("com.jd.mrd.jdhelp");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				Bundle bd=new Bundle();
				bd.putString("jdAccount", JDSendApp.getInstance().getUserInfo().getUserCode());
				bd.putString("pin",  JDSendApp.getInstance().getUserPin());
				bd.putString("tgt",  JDSendApp.getInstance().getTgt());
				bd.putString("sid",  JDSendApp.getInstance().getClientUUid());
				intent.putExtras(bd);
				context.startActivity(intent);
			}else{
				CommonUtil.showToast(context,"您暂未安装京东物流,请下载安装后使用此功能");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	  /**
	   * Returns true only if packageName exactly equals one of the names from
	   * getInstalledPackages(0); a null list gives false. All names are copied into a list first,
	   * so the cost grows with the number of installed apps.
	   */
	  private boolean isAvilible(Context context, String packageName) { 
	        //获取packagemanager 
	        final PackageManager packageManager = context.getPackageManager(); 
	        //获取所有已安装程序的包信息 
	        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0); 
	        //用于存储所有已安装程序的包名 
	        List<String> pName = new ArrayList<String>(); 
	        //从pinfo中将包名字逐一取出，压入pName list中 
	        if(pinfo != null){ 
	        for(int i = 0; i < pinfo.size(); i++){ 
	          String pn = pinfo.get(i).packageName; 
	          pName.add(pn); 
	          } 
	        } 
	        //判断pName中是否有目标程序的包名，有TRUE，没有FALSE 
	        return pName.contains(packageName); 
	 }
}
