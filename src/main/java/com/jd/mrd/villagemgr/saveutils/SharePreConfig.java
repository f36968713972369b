/*
 * String keys under which screens store values in SharedPreferences. Only the values matter on
 * disk, so changing a value loses access to entries already saved under the old one, while
 * renaming a field alone does not.
 */
package com.jd.mrd.villagemgr.saveutils;

/**
 * SharePreference存储数据的键
 * 
 *
 */
public class SharePreConfig {  

	//登陆界面，存储最后一次的登陆用户名和密码
	public static final String searchSwitchFlag = "searchSwitchFlag";
	public static final String username ="username";
	public static final String password ="password";
	public static final String isAdmin = "isAdmin";
	public static final String userinfo = "userinfo";
	public static final String grabOrderArray = "grabOrderArray";
	public static final String InformationOrders = "InformationOrders";
	public static final String CompleteOrders = "CompleteOrders";
	public static final String DAY_FIRST = "DAY_FIRST";
    public static final String REJ_MESSAGE = "rej_message";
	 
	/**
	 * pin and userpin are distinct keys, so neither constant reads the other's entry.
	 */
	public static final String SAVE_PIN = "pin";
    public static final String SAVE_TGT = "tgt";
    public static final String SAVE_CLIENT_INFO_UUID = "client_info_uuid";
    public static final String SAVE_USERPIN = "userpin";
    // 保存经纬度
    public static final String loc_lng = "loc_lng";
    public static final String loc_lat = "loc_lat";
    // 登录时刻
    public static final String loginTime = "loginTime";
    public static final String LOGIN_TIME = "Login_time";

    // 地图缓存的提示语
    public static final String offMapDownShare = "offMapDownShare";
    // 地图缓存的提示语不再提示
    public static final String mapDownTipNoAppear = "mapDownTipNoAppear";

    // 上次刷新的时刻
    public static final String ACHIEVEMENT_REFRESH_TIME = "ACHIEVEMENT_REFRESH_TIME";
    // 记录是否已提示刷新
    public static final String ACHIEV_REFRESH_TIPED = "ACHIEV_REFRESH_TIPED";

    // O2O设置开关
	public static final String O2O_SETTING_SWITCH = "O2O_SETTING_SWITCH";
}
