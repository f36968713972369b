/*
 * Holds the app's init info in a process-wide singleton and turns it, with device and network
 * details, into the head of a report body. Static helpers hash the login name and cut text to a
 * given length.
 */
package com.weltetia.jdmanew.model;

import android.content.Context;
import android.os.Build;

import com.weltetia.jdmanew.common.utils.MaCommonUtil;
import com.weltetia.jdmanew.common.utils.NetUtils;
import com.weltetia.jdmanew.sdkinterface.MaInitCommonInfo;

import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app's common information, sent once per report body around the records.
 */
public class CommonInfoModel {

	private static CommonInfoModel mInstance = null;
	private MaInitCommonInfo mInitInfo;

	private CommonInfoModel(MaInitCommonInfo initInfo) {
		mInitInfo = initInfo;
	}

	/**
	 * The first info given is kept; a later call only fills it in when none was given yet.
	 */
	public static synchronized CommonInfoModel getInstance(Context context, MaInitCommonInfo initInfo) {
		if (mInstance == null) {
			mInstance = new CommonInfoModel(initInfo);
		} else if (mInstance.mInitInfo == null) {
			mInstance.mInitInfo = initInfo;
		}
		return mInstance;
	}

	/**
	 * MD5 of the login name as lower-case hex; "" for a missing name.
	 */
	public static String getEncryptLoginUserName(String loginName) {
		if (loginName == null || loginName.length() == 0) {
			return "";
		}
		try {
			// MD5 gives 16 bytes, written out as 32 hex digits.
			byte[] digest = MessageDigest.getInstance("MD5").digest(loginName.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes from printing sign-extended, and %02x
				// pads single digits, so 0x0a becomes "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The text cut to at most len characters; "" for null.
	 */
	public static String spilitSubString(String str, int len) {
		if (str == null) {
			return "";
		}
		// Cutting "12.3.4" to 3 gives "12."; shorter text is returned whole.
		return str.length() > len ? str.substring(0, len) : str;
	}

	/**
	 * Report body without its "data" array: method, business type, the init info and device.
	 */
	public JSONObject dataToJson(Context context, int type, String method) {
		JSONObject json = new JSONObject();
		try {
			json.put("method", method);
			json.put("type", type);
			// Without init info, only the method, type, device fields and time are sent.
			if (mInitInfo != null) {
				// JSONObject.put with a null value removes the key, so unset init fields are left
				// out of the body.
				json.put("uuid", mInitInfo.uuid);
				json.put("siteId", mInitInfo.siteId);
				json.put("osPlant", mInitInfo.osPlant);
				json.put("appVersion", mInitInfo.appVersion);
				json.put("appVersionC", mInitInfo.appVersionC);
				json.put("appBuild", mInitInfo.appBuild);
				json.put("channelInfo", mInitInfo.channelInfo);
				json.put("itemId", mInitInfo.itemId);
				if (mInitInfo.map != null) {
					// Extra map entries are put after the named fields, so a key such as uuid
					// replaces that field; the device fields put after them override the map in
					// turn.
					for (Map.Entry<String, String> entry : mInitInfo.map.entrySet()) {
						json.put(entry.getKey(), entry.getValue());
					}
				}
			}
			json.put("osVersion", spilitSubString(Build.VERSION.RELEASE, 12));
			json.put("model", Build.MODEL);
			json.put("net_type", NetUtils.getNetworkType(context));
			json.put("reportTime", MaCommonUtil.getCurrentMicrosecond());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
