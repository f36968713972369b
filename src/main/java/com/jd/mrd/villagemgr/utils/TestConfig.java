package com.jd.mrd.villagemgr.utils;

/**
 * 测试开关
 */
public class TestConfig {
	/** 为 true 时长按首页菜单把数据库拷到 sd 卡 */
	public static boolean isSaveDataOpen = false;
}
