/*
 * Gathers the shared constants of the statistics SDK, debug-only logging, and the reading and
 * writing of one private SharedPreferences file. The three per-type arrays are all indexed by the
 * business type number. The session counter is read once into a SessionParamInfo and later
 * advanced in place through the instance JDMaUtils caches. The page parameters are split into utm
 * values and ad keys, which separate calls save but one call reads back together.
 */
package com.weltetia.jdmanew.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.weltetia.jdmanew.JDMaUtils;

import java.util.Locale;

/**
 * Constants, logging and the saved session / page parameters of the statistics SDK.
 */
public class MaCommonUtil {

	/** Table per business type: 0 exception, 1 statistic. */
	public static final String[] TABLE_NAME_LIST = new String[] {"exception", "statistic"};

	/** Report thread class per business type. */
	public static final String[] RECORD_CLASS_ANME = new String[] {
			"com.weltetia.jdmanew.servicereport.ExceptionReportDemon",
			"com.weltetia.jdmanew.servicereport.StatisticReportDemon"};

	/** Strategy address per business type. */
	public static final String[] GET_STRATEGY_URL_LIST = new String[] {
			"http://policy.stats.example/m/exception/v1",
			"http://policy.stats.example/m/log/v1"};

	// keys of the page parameters exchanged with web pages
	public static final String M_TO_APP_PRE_SESSION_PRMAN_KEY = "psn";
	public static final String M_TO_APP_PRE_SEQ_PRMAN_KEY = "psq";
	public static final String M_TO_APP_CURRENT_URL_PRMAN_KEY = "ref";
	public static final String M_TO_APP_PRE_APP_KEY = "pap";
	/**
	 * The utm and ad keys below also serve as the SharedPreferences keys under which those values
	 * are saved.
	 */
	public static final String M_TO_APP_UTM_SOURCE_PRMAN_KEY = "utm_source";
	public static final String M_TO_APP_UTM_CAMPAIN_PRMAN_KEY = "utm_campaign";
	public static final String M_TO_APP_UTM_MEDIUM_PRMAN_KEY = "utm_medium";
	public static final String M_TO_APP_UTM_TERM_PRMAN_KEY = "utm_term";
	public static final String M_TO_APP_ADK_KEY = "adk";
	public static final String M_TO_APP_ADS_KEY = "ads";
	public static final String M_TO_APP_RESAVER_EXT = "ext";

	/**
	 * One preferences file holds both the session counter and the page parameters.
	 */
	private static final String PREF_NAME = "maSdksetting";
	private static final String KEY_SESSION = "cursession";

	/**
	 * Process-wide switch; while it is false, MaCommonUtilLog writes nothing.
	 */
	private static boolean isDebugMode = false;

	public static void setIsDebugMode(boolean debug) {
		isDebugMode = debug;
	}

	public static void MaCommonUtilLog(String tag, String msg) {
		if (isDebugMode) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Current time in seconds with six decimal places.
	 */
	public static String getCurrentMicrosecond() {
		// Locale.US keeps the decimal point a dot on every device; 1234 ms gives "1.234000", with
		// real precision only to the millisecond.
		return String.format(Locale.US, "%.6f", System.currentTimeMillis() / 1000.0);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static SessionParamInfo initCurrSessionInfo(Context context) {
		SessionParamInfo info = new SessionParamInfo();
		// Returns 0 when nothing has been saved yet.
		info.curSession = prefs(context).getInt(KEY_SESSION, 0);
		return info;
	}

	/**
	 * Advances the session that JDMaUtils caches and saves it.
	 */
	public static void incSessionInfo(Context context) {
		// Changes the very object JDMaUtils returns, so later readers see the new value without
		// reloading; commit writes synchronously.
		SessionParamInfo info = JDMaUtils.getCurSession(context);
		info.curSession++;
		prefs(context).edit().putInt(KEY_SESSION, info.curSession).commit();
	}

	public static MparmInfo getMpageParam(Context context) {
		SharedPreferences sp = prefs(context);
		MparmInfo info = new MparmInfo();
		// Values never saved come back as null.
		info.mUtmSource = sp.getString(M_TO_APP_UTM_SOURCE_PRMAN_KEY, null);
		info.mUtmCampain = sp.getString(M_TO_APP_UTM_CAMPAIN_PRMAN_KEY, null);
		info.mUtmMedium = sp.getString(M_TO_APP_UTM_MEDIUM_PRMAN_KEY, null);
		info.mUtmTerm = sp.getString(M_TO_APP_UTM_TERM_PRMAN_KEY, null);
		info.mAdk = sp.getString(M_TO_APP_ADK_KEY, null);
		info.mAds = sp.getString(M_TO_APP_ADS_KEY, null);
		return info;
	}

	public static void mPageParamSave(Context context, MparmInfo info) {
		// Writes only the utm values; adsInfoSave writes the ad keys, so each call leaves the
		// other group untouched.
		prefs(context).edit()
				.putString(M_TO_APP_UTM_SOURCE_PRMAN_KEY, info.mUtmSource)
				.putString(M_TO_APP_UTM_CAMPAIN_PRMAN_KEY, info.mUtmCampain)
				.putString(M_TO_APP_UTM_MEDIUM_PRMAN_KEY, info.mUtmMedium)
				.putString(M_TO_APP_UTM_TERM_PRMAN_KEY, info.mUtmTerm)
				.commit();
	}

	public static void adsInfoSave(Context context, MparmInfo info) {
		prefs(context).edit()
				.putString(M_TO_APP_ADK_KEY, info.mAdk)
				.putString(M_TO_APP_ADS_KEY, info.mAds)
				.commit();
	}
}
