/*
 * Holds process-wide static switches and per-environment endpoint tables. Each getter takes a flag
 * and returns entry 0 when it is true and entry 1 when it is false, so every table must keep the
 * production entry first and the test entry second. Callers pass the static isRealServer, so
 * changing that one field switches every endpoint together. The public flags are plain mutable
 * statics with no synchronization. getPreServer ignores the environment entirely.
 */
package com.jd.mrd.common.msg;

public class ClientConfig {

	public static String deployFlag = "1"; // 服务部署方式，0、集群部署，1、服务部署
	public static boolean isRealServer = true;// 是否是正式工人app
	public static boolean isReportCrashToServer = true;// 是否上传crash异常信息
	public static boolean isReportCrashForTest = false;// 是否仅有当数据连接WiFi才回传异常信息,true为测试版本，false为正式版本
	public static boolean isAllowLocationInCrashMonitor = false;// 是否允许定位
	public static boolean isMustUpdateForTest = false;// 是否是测试强制升级的版本
	public static boolean isUploadDebugLog = false; //是否上传debug信息
	public static boolean isUploadInfoLog = true; //是否上传info信息
	public static boolean isUploadWarnLog = true; //是否上传warn信息
	public static boolean isUploadErrorLog = true; //是否上传error信息
	public static boolean isUploadFatalLog = true; //是否上传fatal信息
	public static boolean isForTestPlatform = false; //判断是内测平台还是正式平台
	public static boolean isOfficial = true;//true 是正式安装包 false是移动定制安装包

	/**
	 * Entries here pair by index with port, so getNIOAddress and getNIOPort given the same flag
	 * return a matching host and port.
	 */
	private static String ipAddress[] = { "delivery.example", // 正式服地址
	"192.168.157.146",// 测试地址
	};

	/**
	 * Keep this array the same length and order as ipAddress; a port added or removed here without
	 * a matching host would pair a host with the wrong environment's port.
	 */
	private static int port[] = { 2000, // 正式服端口
	20003, 	};// 测试端口

	private static String httpServerAddress[] = { "http://delivery.example", // 正式服地址
			"http://192.168.157.146:8014",// 测试地址 
	};
	
	private static String apkHttpServerAddress[] = {"http://apk.example", // 正式环境
			"http://192.168.157.146:8007"
	};
		
	private static String apkMrdHttpServerAddress[] = {"http://apk-mrd.example", // mrd的apk更新地址
		"http://192.168.157.146:8007"
	};
	
	private static String mrdHttpServerAddress[] = { "https://mrd.example",// mrd
			"http://192.168.157.146:8006"
	};
	
	//gw_prod
	private static String gwHttpServerAddress[] = {
		 "http://gw.example", //生产环境
		 "http://192.168.157.146:8018"//测试地址
	};

	private static String getZiWuXianStr[] = {
		"JA2015_313177", //正式环境的业务线
		"cs05"//测试地址
	};
	
	private static String jsfAlias[] = {
		"cep_china", //正式环境
		"cep_test"//测试地址
	};

	/**
	 * The parameter shadows the static isRealServer field, so the static is consulted only when a
	 * caller passes it in.
	 */
	public static String getZiwuxian(boolean isRealServer){
		return isRealServer ? getZiWuXianStr[0]: getZiWuXianStr[1];
	}
	
	/**
	 * Like every getter here, any value other than true selects the second entry.
	 */
	public static String getJsfAlias(boolean isRealServer){
		return isRealServer ? jsfAlias[0]: jsfAlias[1];
	}

	
	public static String getNIOAddress(boolean isRealServer) {
		return isRealServer ? ipAddress[0] : ipAddress[1];// 服务器地址
	}

	public static int getNIOPort(boolean isRealServer) {
		return isRealServer ? port[0] : port[1];// 服务器端口
	}

	public static String getHttpServerAddress(boolean isRealServer) {
		return isRealServer ? httpServerAddress[0] : httpServerAddress[1];// HTTP访问地址
	}
	
	/**
	 * 后台首页地址
	 * @return
	 */
	public static String getPreServer() {
		// Unlike the other getters this takes no environment flag and returns the same value for
		// both environments.
		return "http://delivery1.example";
	}

	public static String getApkHttpServerAddress(boolean isRealServer) {
		return isRealServer ? apkHttpServerAddress[0] : apkHttpServerAddress[1];// HTTP访问地址
	}
    
	
	public static String getApkMrdHttpServerAddress(boolean isRealServer) {
		return isRealServer ? apkMrdHttpServerAddress[0] : apkMrdHttpServerAddress[1];// HTTP访问地址
	}
	
	
	public static String getMrdHttpServerAddress(boolean isRealServer) {
		return isRealServer ? mrdHttpServerAddress[0] : mrdHttpServerAddress[1];// HTTP访问地址
	}
	
	public static String getGWHttpServerAddress(boolean isRealServer) {
		return isRealServer ? gwHttpServerAddress[0] : gwHttpServerAddress[1];// HTTP访问地址
	}

	
	
}
