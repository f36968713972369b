/*
 * Independent static helpers. Only a few of them hold or read state: the screen size fields set by
 * getScreenMetrics, the day_first preferences used by isDayFirst, and the app instance from
 * JDSendApp for device lookups. The date helpers build a new SimpleDateFormat per call with the
 * default locale and time zone. Most helpers that can fail catch the exception and return a
 * fallback value ("0.00", 0, "", or null to the listener).
 */
package com.jd.mrd.villagemgr.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jd.mrd.villagemgr.JDSendApp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 公用工具方法：提示、金额/日期格式化、屏幕尺寸、剪贴板、设备信息等
 */
public class CommonUtil {

	/** getScreenMetrics 之后可用 */
	public static int screen_width;
	/**
	 * Both stay 0 until getScreenMetrics runs. getScreenWidth reads the display directly and does
	 * not use them.
	 */
	public static int screen_height;

	/** 本地缓存目录(sd卡) */
	public static final String CACHE_DIR = "/JDCoo/cache/";

	/**
	 * A separate preferences file whose key holds the last yyyy-MM-dd on which isDayFirst returned
	 * true.
	 */
	private static final String DAY_FIRST_SP = "day_first";
	private static final String DAY_FIRST_KEY = "last_day";

	/**
	 * getLocalMacAddress 的结果回调，取不到时回调 null
	 */
	public interface MacAddressListener {
		void setMacAddress(String macAddress);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same as showToast.
	 */
	public static void showToastShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示 time 毫秒后收起的提示
	 */
	public static void showToastTime(Context context, String msg, int time) {
		// Shown as LONG and cancelled after time ms, so a shorter time cuts it early. A time past
		// the LONG duration cannot keep it longer.
		final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.show();
		// Uses the main looper, so the cancel runs on the UI thread whichever thread called.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, time);
	}

	/**
	 * 金额保留两位小数，空串或非数字按 0 处理
	 */
	public static String toMoneyString(String money) {
		try {
			// HALF_UP on the decimal text, e.g. "12.345" gives "12.35" and " 3 " gives "3.00". A
			// null input throws inside the try and gives "0.00".
			return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0.00";
		}
	}

	public static String toMoneyString(float money) {
		// Going through Float.toString keeps the short decimal form, e.g. 2.675f becomes "2.675",
		// then "2.68", not the binary value just below it.
		return new BigDecimal(Float.toString(money)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String getCurTimeStr(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * 毫秒时间按 pattern 格式化，null 返回空串
	 */
	public static String dateToString(Long time, String pattern) {
		if (time == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * 按 pattern 解析时间串为毫秒，解析不了返回 0
	 */
	public static long StringTodate(String time, String pattern) {
		try {
			// A null or unparsable time gives 0, the same value as the epoch.
			return new SimpleDateFormat(pattern).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 帖子时间：刚刚 / n分钟前 / n小时前 / 今年内 MM-dd HH:mm / 更早 yyyy-MM-dd
	 */
	public static String getCardDateString(Long time) {
		if (time == null) {
			return "";
		}
		// A time in the future gives a negative diff and so "刚刚". Division truncates, e.g. 90
		// minutes (5,400,000 ms) gives "1小时前".
		long diff = System.currentTimeMillis() - time;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		// From 24 hours back, the calendar year decides: this year gives month, day and time, and
		// an earlier year gives the full date.
		if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
			return new SimpleDateFormat("MM-dd HH:mm").format(c.getTime());
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/**
	 * 当天第一次调用返回 true，同一天之后的调用返回 false
	 */
	public static boolean isDayFirst() {
		SharedPreferences sp = JDSendApp.getInstance().getSharedPreferences(DAY_FIRST_SP, Context.MODE_PRIVATE);
		String today = getCurTimeStr("yyyy-MM-dd");
		// The day changes at local midnight because the stored day comes from getCurTimeStr with
		// the default time zone.
		if (today.equals(sp.getString(DAY_FIRST_KEY, ""))) {
			return false;
		}
		// Saved before returning true, so the next call on the same day finds it and returns
		// false.
		sp.edit().putString(DAY_FIRST_KEY, today).commit();
		return true;
	}

	/**
	 * JSON 的每个键值转为字符串 Map(表单参数)
	 */
	public static Map<String, String> getMapForJson(JSONObject json) {
		Map<String, String> map = new HashMap<String, String>();
		if (json == null) {
			return map;
		}
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString turns numbers, booleans and nested objects into their text form.
			map.put(key, json.optString(key));
		}
		return map;
	}

	/**
	 * url 后拼接编码后的参数
	 */
	public static String mergerUrlAndParams(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		// An existing '?' means the parameters are added with '&'. For example, "a?x=1" plus {y:"b
		// c"} gives "a?x=1&y=b+c". Keys are added unencoded, and an empty map returns url
		// unchanged.
		boolean first = url.indexOf('?') < 0;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(first ? '?' : '&');
			first = false;
			sb.append(entry.getKey()).append('=').append(toUrlEncode(entry.getValue(), "utf-8"));
		}
		return sb.toString();
	}

	public static String toUrlEncode(String str, String charset) {
		if (str == null) {
			// A null value becomes an empty parameter, e.g. "k=".
			return "";
		}
		try {
			return URLEncoder.encode(str, charset);
		} catch (Exception e) {
			// An unsupported charset name returns the text unencoded.
			return str;
		}
	}

	public static void setClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}

	/**
	 * 二维码图片存到相册目录并通知媒体库
	 */
	public static void saveQRCodeToPhotos(Context context, Bitmap bitmap) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// The current millisecond in the file name keeps repeated saves from overwriting each
		// other.
		File file = new File(dir, "qrcode_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			// The scan broadcast makes the new file appear in the gallery. Failures are only
			// printed, and the caller gets no signal.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 是否安装了包名为 packageName 的应用
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		// Null or empty names return false without asking PackageManager.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void hideSoftInput(View view, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void createCacheDir() {
		// Created only when external storage is mounted, at the storage root plus CACHE_DIR.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(Environment.getExternalStorageDirectory().getPath() + CACHE_DIR);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	public static void getScreenMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screen_width = dm.widthPixels;
		screen_height = dm.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 设备标识(ANDROID_ID)
	 */
	public static String getDeviceId() {
		return Settings.Secure.getString(JDSendApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 取 wifi 的 MAC 地址，结果(取不到为 null)总会交给 listener
	 */
	public static void getLocalMacAddress(MacAddressListener listener) {
		// Stays null if the lookup throws. The listener is called synchronously on the caller's
		// thread in every case.
		String mac = null;
		try {
			WifiManager wm = (WifiManager) JDSendApp.getInstance().getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			mac = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.setMacAddress(mac);
	}

	/**
	 * 本机第一个非回环 IPv4 地址，没有时返回空串
	 */
	public static String getClientIpAddress() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// Returns the first match in interface order. IPv6 and loopback addresses are
					// skipped.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
