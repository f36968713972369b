/*
 * Splash screen that shows one of four rotating backgrounds on launches after the first, asks for
 * the location, feeds it into an update check, and then routes to the guide, the login screen or
 * role validation. Control runs from onCreate into LocationTX. Its callbacks call
 * update.checkUpdate with updateListener, or call startLoginActivity directly when there is no
 * network. Both update hooks lead back to startLoginActivity, which waits until SHOW_TIME has
 * passed since startTime and then reads the first-launch flag from sp.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.jd.mrd.common.location.TencentLocationHelper;
import com.jd.mrd.common.update_apk.UpdateSuccessListener;
import com.jd.mrd.project.inf.IProjectLoginCallBack;
import com.jd.mrd.project.util.LoginUtils;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.download.UpdateManager;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.utils.AppUtils;
import com.jd.mrd.villagemgr.utils.CheckUpdate;
import com.jd.mrd.villagemgr.utils.LoginProcessUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import org.json.JSONObject;

public class WelcomeActivity extends JdActivity{
	private String TAG = "WelcomeActivity";
	public static final String SHAREDPREFERENCES_NAME ="login_remeber";
	
	private Handler handler = new Handler();
	/**
	 * Minimum time in milliseconds the splash stays up, counted from startTime, which onCreate
	 * sets.
	 */
	private final int SHOW_TIME = 3000;
	private final int MSG_CHECK_UPDATE =0 ;
	private final int MSG_GOTO_LOGIN= 1;
	
	private long startTime;
	private CheckUpdate update = null;
	private UpdateManager mUpdateManager;
	
	private String APP_ID = "YOUR_MTA_APP_ID";//官方获取的APPID
	private String APP_KEY = "YOUR_MTA_APP_KEY";
	
	public static final String ISFIRST_IN = "isFirstIn_543";
	private SharedPreferences sp=null;
	public static final String CURRET_BG_INDEX = "curret_bg_index";
	
	/**
	 * The index stored under CURRET_BG_INDEX is used without a range check, so it must stay below
	 * this array's length.
	 */
	private int[] startBgs = new int[]{ R.drawable.welcome_start_1,
			R.drawable.welcome_start_2,
			R.drawable.welcome_start_3,
			R.drawable.welcome_start_4
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_layout);
		sp =getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		View view = findViewById(R.id.rl_welcome);
		//判断当前是否是第一次登陆
		if(!sp.getBoolean(ISFIRST_IN, true)){
			int bgIndex = sp.getInt(CURRET_BG_INDEX, 0);
			view.setBackgroundResource(startBgs[bgIndex]);
			if(++bgIndex > startBgs.length - 1){
				bgIndex = 0;
			}
			//将当前背景坐标存储
			sp.edit().putInt(CURRET_BG_INDEX, bgIndex).commit();
		}
		
		isLoaded = true;
		
		startTime = System.currentTimeMillis();
		handler = new Handler();
		// 检查更新
		update = new CheckUpdate(){
			protected void startNextActivity() {
				startLoginActivity();
			};

		};
		
		// 获取经纬度
		LocationTX mLocationTX = new LocationTX(this);
		mLocationTX.startLocation(1000, true);

		initMTAConfig();
	}
	
	private void initMTAConfig() {
		// 配置MTA参数,设置即时发送策略
		StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
		try {
			// 初始化并启动MTA
			StatService.startStatService(this, APP_KEY, "2.0.4");
		} catch (Exception e) {// MTA初始化失败
		}
	}

	private void startLoginActivity(){
		// Pads the wait up to SHOW_TIME. If this runs 1200 ms after onCreate, time is 1800. At
		// 4000 ms, time stays 0 and the runnable is posted with no delay.
		long startDiff = System.currentTimeMillis() - startTime;
		int time = 0;
		if(startDiff < SHOW_TIME){
			time = (int)(SHOW_TIME - startDiff);
		}
		handler.postDelayed(new Runnable() { 
			@Override
			public void run() {
				//判断当前是否是第一次登陆
				Boolean isFirstIn = sp.getBoolean(ISFIRST_IN, true);
				if(!isFirstIn){
					//校验登录状态，失败则跳至LoginActivity，成功则直接进入
					LoginUtils.checkLogin(JDSendApp.getInstance().getLoginHelp(), new IProjectLoginCallBack() {
						
						@Override
						public void onLoginSuccess() {
							// On a valid login this branch hands off to role validation and does
							// not call finish here, unlike the fail and guide branches.
							LoginProcessUtils.validateCepAccountRole(JDSendApp.getInstance().getLoginHelp().getUserAccount(), WelcomeActivity.this);
						}
						@Override
						public void onLoginFail(String paramString) {
							Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
							startActivity(intent);
							WelcomeActivity.this.finish();
						}

					});
				}
				else{
						//第一次进入，显示引导页
						Intent intent = new Intent(WelcomeActivity.this, BeginnerGuideActivity.class);
						startActivity(intent);
						WelcomeActivity.this.finish();
				}

			}
		}, time);
	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	public void onShowLoading() {

	}

	@Override
	public void onCloseLoading() {

	}

	@Override
	protected void onBindView(Object v) {

	}

	@Override
	public Object parser(JSONObject jb) {
		return null;
	}
	class LocationTX extends TencentLocationHelper {

		public LocationTX(Context context) {
			super(context);
		}

		@Override
		protected void statusUpdate(String location, int src, String flag) {

		}

		@Override
		protected void locationChanged(TencentLocation mLocation, int level,
				String flag) {

			// Without network the update check is skipped, isNoNetMode is set and routing starts
			// at once. With network the coordinates are sent as decimal strings, or as "0","0"
			// when the fix is null.
			if (AppUtils.isNetworkAvailable(WelcomeActivity.this)) {
				AppUtils.isNoNetMode = false;
				if (mLocation != null) {
					update.checkUpdate(mLocation.getLatitude() + "",
							mLocation.getLongitude() + "", updateListener);
				} else
					update.checkUpdate("0", "0", updateListener);
			} else {
				AppUtils.isNoNetMode = true;
				Toast.makeText(WelcomeActivity.this,
						"当前没有网络，登录后可查看我的订单", Toast.LENGTH_LONG).show();
				startLoginActivity();
			}

		}

		@Override
		protected void locationError() {
			// A location error does not skip the update check; the coordinates fall back to
			// "0","0", as they do for a null fix.
			update.checkUpdate("0", "0", updateListener);
		}
	}
	
	
	
	/**
	 * Initialized as a field, so it exists before onCreate starts location and the LocationTX
	 * callbacks can pass it on.
	 */
	UpdateSuccessListener updateListener = new UpdateSuccessListener() {

		@Override
		protected void setAppName() {
			appName = "乡亲";
		}

		@Override
		protected void setActivity() {
			activity = WelcomeActivity.this;
		}

		@Override
		public void startNextActivity() {
			startLoginActivity();
		}

		// The listener calls startNextActivity after noNeedUpdate and checkFail, so these two
		// open nothing themselves.
		@Override
		public void noNeedUpdate() {
		}

		@Override
		public void exitApp() {
			// finish closes this screen, then System.exit(0) ends the whole process.
			WelcomeActivity.this.finish();
			System.exit(0);
		}

		@Override
		public void checkFail() {
		}
	};

}
