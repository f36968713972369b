/*
 * A mutable static feature level, 3 by default, which callers can change at runtime.
 */
package com.jd.mrd.villagemgr.utils;

/**
 * 版本功能开关：1 早期版本(分类、配送、揽件未开放)，大于1 开启消息轮询，3 新首页
 */
public class VersionUtils {
	public static int version = 3;
}
