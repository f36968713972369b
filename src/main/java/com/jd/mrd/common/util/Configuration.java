/*
 * Holds app-wide settings as mutable static fields with built-in defaults. The static initializer
 * loads config.properties from the class loader once, when the class is loaded, and overrides
 * those defaults. HOST is replaced whenever its key is present, numeric values only when they
 * parse to a positive number, and every log flag is re-derived from the file whenever the file is
 * read. If the resource is missing, all defaults stay.
 */
package com.jd.mrd.common.util;

import android.util.Log;

import com.jd.mrd.common.msg.ClientConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取配置文件信息
 */
public class Configuration {

	private static final String TAG = "Configuration";
	/**
	 * Property keys are case-sensitive, so the file must use these exact strings, mixed case
	 * included.
	 */
	private static final String CONFIG_LOG = "logMode";
	private static final String CONFIG_LOG_I = "LOGMODE_I";
	private static final String CONFIG_LOG_D = "LOGMode_D";
	private static final String CONFIG_LOG_E = "LOGMode_E";
	private static final String CONFIG_LOG_V = "LOGMode_V";
	private static final String CONFIG_LOG_W = "LOGMode_W";
	private static final String CONFIG_MAX_IMAGE_THREAD = "MAX_IMAGE_THREAD";
	private static final String CONFIG_MAX_DEFAULT_THREAD = "MAX_DEFAULT_THREAD";
	private static final String CONFIG_MAX_RETRY = "MAX_RETRY";
	private static final String CONFIG_MAX_RETRY_TIME_MS = "MAX_RETRY_TIME_MS";
	private static final String CONFIG_MAX_TIME_OUT = "CONFIG_MAX_TIME_OUT";
	private static final String CONFIG_MAX_READ_TIME_OUT = "MAX_READ_TIME_OUT";
	private static final String CONFIG_HOST = "HOST";
	
	public static boolean LOGMODE = false;
	public static boolean LOGMODE_I = false;
	public static boolean LOGMODE_D = false;
	public static boolean LOGMODE_E = false;
	public static boolean LOGMODE_W = false;
	public static boolean LOGMODE_V = false;
	public static boolean LOG_LOCAL = false;
	public static int MAX_IMAGE_THREAD = 2;
	public static int MAX_DEFAULT_THREAD = 5;	
	public static int MAX_RETRY = 2;
	public static int MAX_RETRY_TIME_MS = 2000;	
	public static int MAX_TIME_OUT = 5000;
	public static int MAX_READ_TIME_OUT = 5000;
	
	/**
	 * Field initializers run before the static block below, so a HOST in the file replaces this
	 * server-derived value.
	 */
	public static String HOST = ClientConfig.getHttpServerAddress(ClientConfig.isRealServer);
	
	public static final int RESPONSE_HANDLER_SUCCESS_CODE = 0; // 0为成功
	
	// 下载缓存文件夹名称
	public static final String SAVE_FILE_PATH="/JDCoo";
	public static final String SAVE_SQL_PATH="/JDCoo/sqls/";
	
	// 日志文件保存路径
	public static final String LOCAL_LOG_PATH="/JDCoo/log/";
	public static final String IMAGE_CACHE_PATH = "/JDCoo/cache/";
	public static final String IMAGE_UPLOAD_PATH = "/JDCoo/upload/";
	public static final String IMAGE_CACHE_SHARE = "/JDCoo/share/";
	
	/**
	 * 是否验证http返回string
	 */
	public final static boolean HTTP_RESPONSE_STRING_VERIFICATION = true;
	
	static {
		try {
			// getResourceAsStream returns null when the resource is absent, and then nothing is
			// overridden.
			InputStream is = Configuration.class.getClassLoader().getResourceAsStream("config.properties");
			if (is != null) {
				Properties properties = new Properties();
				properties.load(is);
				initConfig(properties);
			}
		} catch (IOException e) {
			Log.e(TAG, "建立配置失败 = " + e.getMessage());
		}
	}

	/**
	 * 初始化信息
	 * 
	 * @param properties 配置文件内容
	 */
	private static void initConfig(final Properties properties) {
		String log = properties.getProperty(CONFIG_LOG);
		String log_i = properties.getProperty(CONFIG_LOG_I);
		String log_d = properties.getProperty(CONFIG_LOG_D);
		String log_e = properties.getProperty(CONFIG_LOG_E);
		String log_v = properties.getProperty(CONFIG_LOG_V);
		String log_w = properties.getProperty(CONFIG_LOG_W);
		String max_img_thread = properties.getProperty(CONFIG_MAX_IMAGE_THREAD);
		String max_default_thread = properties.getProperty(CONFIG_MAX_DEFAULT_THREAD);
		String max_retry = properties.getProperty(CONFIG_MAX_RETRY);
		String max_time_out = properties.getProperty(CONFIG_MAX_TIME_OUT);
		String max_read_time_out = properties.getProperty(CONFIG_MAX_READ_TIME_OUT);
		String max_retry_time_ms = properties.getProperty(CONFIG_MAX_RETRY_TIME_MS);
		String host = properties.getProperty(CONFIG_HOST);

		if(host != null)
			HOST = host;
		
		// Missing, blank, non-numeric, zero and negative values all convert to 0 and keep the
		// default: "0" leaves MAX_IMAGE_THREAD at 2, while "3" sets it to 3.
		if(convertStringToInt(max_img_thread) > 0)
			MAX_IMAGE_THREAD = convertStringToInt(max_img_thread);
		if(convertStringToInt(max_default_thread) > 0)
			MAX_DEFAULT_THREAD = convertStringToInt(max_default_thread);
		if(convertStringToInt(max_retry) > 0)
			MAX_RETRY = convertStringToInt(max_retry);
		if(convertStringToInt(max_time_out) > 0)
			MAX_TIME_OUT = convertStringToInt(max_time_out);
		if(convertStringToInt(max_read_time_out) > 0)
			MAX_READ_TIME_OUT = convertStringToInt(max_read_time_out);
		if(convertStringToInt(max_retry_time_ms) > 0)
			MAX_RETRY_TIME_MS = convertStringToInt(max_retry_time_ms);
		
		// Only the trimmed, lower-case "true" enables a flag: " true " turns it on, but "True" or
		// a missing key sets it to false.
		if (log != null && log.trim().equals("true")) {
			LOGMODE = true;
		} else {
			LOGMODE = false;
		}
		if (log_i != null && log_i.trim().equals("true")) {
			LOGMODE_I= true;
		} else {
			LOGMODE_I = false;
		}
		if (log_d != null && log_d.trim().equals("true")) {
			LOGMODE_D = true;
		} else {
			LOGMODE_D = false;
		}
		if (log_e != null && log_e.trim().equals("true")) {
			LOGMODE_E= true;
		} else {
			LOGMODE_E= false;
		}
		if (log_v != null && log_v.trim().equals("true")) {
			LOGMODE_V= true;
		} else {
			LOGMODE_V= false;
		}
		if (log_w != null && log_w.trim().equals("true")) {
			LOGMODE_W= true;
		} else {
			LOGMODE_W= false;
		}
	}
	
	/**
	 * Returns 0 for null, blank or unparseable input. The string is not trimmed before parsing, so
	 * " 5" fails and yields 0.
	 */
	private static int convertStringToInt(String str) {
		int value = 0;
		try {
			if(str != null && !str.trim().equals(""))
				value = Integer.valueOf(str);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return value;
	}
}
