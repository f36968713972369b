/*
 * Builds the shared query-string and JSON device parameters sent with reports, and derives a
 * device id from the device identifier and the Wi-Fi MAC. getReportString starts from a cached
 * string. getParamStr builds that string once, as the uuid from readDeviceUUID followed by a
 * cached device and version block. The network type and login ticket are then added fresh on each
 * call. The caches and the MAC are static and shared by all callers until clearParamStr empties
 * the caches, and the first MAC lookup can block while readDeviceUUID waits for the listener
 * callback.
 */
package com.jd.mrd.villagemgr.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组建通用参数
 * 
 */
public class StatisticsReportUtil {
	private static final String TAG = "StatisticsReportUtil";
	private static final String DEVICE_INFO_STR = "deviceInfoStr";
	private static final String DEVICE_INFO_UUID = "uuid";
	private static final String SHOPPING_CART_UUID = "shoppingCartUUID";
	// 使用wifi状态设置的参数
	public static final String REPORT_PARAM_NETWORK_TYPE = "&networkType=";
	// 当前的位置ID
	public static final String REPORT_PARAM_LBS_AREA = "&area=";
	private static String macAddress;
	private static boolean already;
	/**
	 * The callback locks this listener instance, the same object readDeviceUUID waits on, so
	 * notifyAll wakes that waiter. Setting already under the lock lets a caller that arrives after
	 * the callback skip waiting, even when the callback fired inside getLocalMacAddress.
	 */
	private static CommonUtil.MacAddressListener macAddressListener = new CommonUtil.MacAddressListener() {

		@Override
		public void setMacAddress(String mac) {
			synchronized (this) {
				macAddress = mac;
				already = true;
				notifyAll();
			}
		}
	};
	private static String paramStr;// 公用参数
	private static String paramStrWithOutDeviceUUID;// 公用参数

	/**
	 * Empties both caches so the next getReportString rebuilds them, including a fresh
	 * readDeviceUUID.
	 */
	public static void clearParamStr() {
		paramStr = null;
		paramStrWithOutDeviceUUID = null;
	}

	private static String deivceUUID;

	/**
	 * The screen entry is height then width, e.g. "1920*1080", and brand and model are cut to 12
	 * characters. A JSONException is only printed, so the keys added before it remain.
	 */
	public static String getDeviceInfoStr() {
		JSONObject deviceInfoObj = new JSONObject();
		try {
			deviceInfoObj.put("uuid", null);
			deviceInfoObj.put("platform", 105);
			deviceInfoObj.put("brand", spilitSubString(Build.MANUFACTURER, 12));
			deviceInfoObj.put("model", spilitSubString(Build.MODEL, 12));
			Display display = ((WindowManager) JDSendApp.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			deviceInfoObj.put("screen", new StringBuilder().append(display.getHeight()).append("*").append(display.getWidth()).toString());
			deviceInfoObj.put("clientVersion", getSoftwareVersionName());
			deviceInfoObj.put("osVersion", Build.VERSION.RELEASE);
			deviceInfoObj.put("nettype", getNetworkTypeName(JDSendApp.getInstance()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = deviceInfoObj.toString();
		return result;
	}

	public static String getNetworkTypeName(Context myContext) {
		ConnectivityManager cm = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager tm = (TelephonyManager) myContext.getSystemService(Context.TELEPHONY_SERVICE);
		String netString = null;
		// Every connected network overwrites netString, so when several are connected the last one
		// in the array decides. A mobile link gives TelephonyManager's numeric network type as
		// digits, while an exception or no connection gives "UNKNOWN".
		NetworkInfo info[] = cm.getAllNetworkInfo(); // 判断所有的网络的连接信息
		try {
			for (int i = 0; i < info.length; i++) {
				if (info[i].isConnected()) {
					if (info[i].getTypeName().toUpperCase().contains("MOBILE")) {
						netString = new StringBuilder().append(tm.getNetworkType()).toString();
					} else if (info[i].getTypeName().toUpperCase().contains("WIFI")) {
						netString = "WIFI";
					} else {
						netString = "UNKNOWN";
					}
				}
			}
		} catch (Exception e) {
			netString = "UNKNOWN";
		}
		if (netString == null) {
			netString = "UNKNOWN";
		}
		return netString.toString();
	}

	public static String getReportString(boolean mustDeviceUUID, boolean isUseJDClient) {
		String reportString = getParamStr(isUseJDClient);
		// 增加网络访问方式和使用者身份ID作为公用参数.
		StringBuffer sbNet = new StringBuffer();
		sbNet.append(reportString);
		sbNet.append(REPORT_PARAM_NETWORK_TYPE).append(NetUtils.getNetworkType());
		if(JDSendApp.getInstance()!=null&&JDSendApp.getInstance().getUserInfo()!=null)
			sbNet.append("&ticket="+JDSendApp.getInstance().getUserInfo().getTicket());
		else sbNet.append("&ticket=");
		JDLog.i(TAG,"getReportString-->>"+reportString);
		return sbNet.toString();
	}

	private static String getParamStr(boolean isUseJdClient) {
		// An empty cache counts as missing. Once the string is built, the isUseJdClient flag of
		// later calls has no effect until clearParamStr.
		if (!TextUtils.isEmpty(paramStr)) {
			JDLog.d(TAG, "getParamStr() -->> " + paramStr);
			return paramStr;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("&uuid=").append(readDeviceUUID());
		sb.append(getParamStrWithOutDeviceUUID(isUseJdClient));
		paramStr = sb.toString();
		JDLog.d(TAG, "getParamStr() create -->> " + paramStr);
		return paramStr;
	}

	/**
	 * Joins the device id and MAC as "id-mac" after stripping separators, so id "ab-12" and MAC
	 * "aa:bb:cc" give "ab12-aabbcc". Either side may be empty, as in "ab12-".
	 */
	public static String readDeviceUUID() {
		JDLog.d(TAG, "readDeviceUUID() create -->> ");
 		StringBuilder deivceUUID = new StringBuilder();
		String deviceId = CommonUtil.getDeviceId();
		if (!TextUtils.isEmpty(deviceId)) {
			deviceId = deviceId.trim().replaceAll("-", "");
		}
		String wifiMAC = macAddress;
		// After the first lookup the MAC is held statically and later calls skip the wait. A null
		// result becomes "", so the id never contains "null".
		if (wifiMAC == null) {
			CommonUtil.getLocalMacAddress(macAddressListener);
			synchronized (macAddressListener) {
				try {
					if (!already) {
						JDLog.d(TAG, "mac wait start -->> ");
						macAddressListener.wait();
						JDLog.d(TAG, "mac wait end -->> ");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			wifiMAC = (macAddress == null) ? "" : macAddress;
		}
		if (!TextUtils.isEmpty(wifiMAC)) {
			wifiMAC = wifiMAC.trim().replaceAll("-|\\.|:", "");
		}
		if (!TextUtils.isEmpty(deviceId)) {
			deivceUUID.append(deviceId);
		}
		deivceUUID.append("-");
		if (!TextUtils.isEmpty(wifiMAC)) {
			deivceUUID.append(wifiMAC);
		}
		String deivceUUIDStr = deivceUUID.toString();
		// The id is saved under "uuid" only when it has a MAC part, so "-aabbcc" is stored but
		// "ab12-" is not. A storage failure is logged and the id is still returned.
		if (isValidDeviceUUID(deivceUUIDStr)) {
			JDLog.d(TAG, "readDeviceUUID() write -->> ");
			try {
				SharedPreferences sharedPreferences = SharePreUtil.getJdSharedPreferences();
				sharedPreferences.edit().putString(DEVICE_INFO_UUID, deivceUUIDStr).commit();
			} catch (Exception e) {
				JDLog.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
		JDLog.d(TAG, "readDeviceUUID() create deivceUUID -->> "+ deivceUUIDStr);
		return deivceUUIDStr;
	}

	private static String getParamStrWithOutDeviceUUID(boolean isUseJdClient) {
		if (!TextUtils.isEmpty(paramStrWithOutDeviceUUID)) {
			JDLog.d(TAG, "getParamStrWithOutDeviceUUID() -->> "+ paramStrWithOutDeviceUUID);
			return paramStrWithOutDeviceUUID;
		}

		StringBuffer sb = new StringBuffer();
		// With isUseJdClient the version is fixed at "1.0.1". Otherwise the app's own version name
		// is used, cut to 12 characters.
		if (isUseJdClient) {
			sb.append("&clientVersion=").append("1.0.1");
			sb.append("&client=").append("android");
		} else {
			sb.append("&clientVersion=").append(
					StatisticsReportUtil.spilitSubString(getSoftwareVersionName(), 12));
			sb.append("&client=").append("android");
		}
		
		// Brand and model are cut to 12 characters and their spaces removed. If a build value is
		// null, replaceAll throws, the catch logs it, and the brand/model parameters not yet
		// appended are left out.
		try {
			String brand = StatisticsReportUtil.spilitSubString(Build.MANUFACTURER, 12).replaceAll(" ", "");
			sb.append("&d_brand=").append(brand);
			String model = StatisticsReportUtil.spilitSubString(Build.MODEL, 12).replaceAll(" ", "");
			sb.append("&d_model=").append(model);
		} catch (Exception e) {
			JDLog.e(TAG, "getParamStrWithOutDeviceUUID-->>Exception：" + e.getMessage());
		}
		
		sb.append("&osVersion=").append(StatisticsReportUtil.spilitSubString(Build.VERSION.RELEASE, 12));
		Display display = ((WindowManager) JDSendApp.getInstance().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();
		sb.append("&screen=").append(
				new StringBuilder().append(display.getHeight()).append("*").append(
						display.getWidth()).toString());
		sb.append("&remoteIp=").append(CommonUtil.getClientIpAddress());
		paramStrWithOutDeviceUUID = sb.toString();
		JDLog.d(TAG, "getParamStrWithOutDeviceUUID() create -->> "+ paramStrWithOutDeviceUUID);
		return paramStrWithOutDeviceUUID;
	}

	/**
	 * Keeps at most num characters, so "ABCDEFGHIJKLMNOP" with 12 gives "ABCDEFGHIJKL". Null and
	 * shorter strings come back unchanged.
	 */
	public static String spilitSubString(String str, int num) {
		try {
			if (str != null) {
				if (str.length() > num)
					str = str.substring(0, num);
			}
		} catch (Exception e) {
			JDLog.e(TAG, "spilitSubString-->>Exception：" + e.getMessage());
		}
		return str;
	}

	/**
	 * Prefers the id already saved under "uuid". Only when none is saved does it compute one and
	 * store it, even one lacking a MAC part; readDeviceUUID later overwrites it only with an id
	 * that has a MAC part.
	 */
	public static String readUniqueUUID() {
		SharedPreferences sharedPreferences = SharePreUtil.getJdSharedPreferences();
		String shoppingCartUUID = sharedPreferences.getString(StatisticsReportUtil.DEVICE_INFO_UUID, null);
		if (TextUtils.isEmpty(shoppingCartUUID)) {
			shoppingCartUUID = readDeviceUUID();
			sharedPreferences.edit().putString(StatisticsReportUtil.DEVICE_INFO_UUID, shoppingCartUUID).commit();
		}
		return shoppingCartUUID;
	}

	/**
	 * Needs a non-empty piece after the hyphen. "ab12-" splits into a single piece because split
	 * drops trailing empty strings, so it fails.
	 */
	private static boolean isValidDeviceUUID(String deivceUUID) {
		if (!TextUtils.isEmpty(deivceUUID)) {
			String[] arrayOfString = deivceUUID.split("-");
			if (arrayOfString.length > 1) {
				if(!TextUtils.isEmpty(arrayOfString[1]))
				return true;
			}
		}
		return false;
	}

	public static String getSoftwareVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public static int getSoftwareVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * Any failure, including a missing application instance, yields null. getSoftwareVersionName
	 * then returns "" and getSoftwareVersionCode returns 0.
	 */
	public static PackageInfo getPackageInfo() {
		PackageInfo info = null;
		try {
			Context cxt = JDSendApp.getInstance();
			info = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
		} catch (Exception ignored) {
		}
		return info;
	}

	/**
	 * 客户端的名字
	 * 
	 * @return
	 */
	public static String getAppName() {
		String name = "stuan";
		return name;
	}

	/**
	 * 客户端的版本
	 * 
	 * @return
	 */
	public static String getAppVersionName() {
		return spilitSubString(getSoftwareVersionName(), 12);
	}

	/**
	 * 系统的名字
	 * 
	 * @return
	 */
	public static String getPlantform() {

		return "androidst";
	}

	/**
	 * 屏幕的大小
	 * 
	 * @return
	 */
	public static String getScreenSize() {
		Context cxt = JDSendApp.getInstance();
		Display display = ((WindowManager) cxt.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return new StringBuilder().append(display.getHeight()).append("*").append(display.getWidth())
				.toString();
	}

	public static String getType() {
		return "test";
	}

}
