/*
 * Static wrappers that forward unchanged to fastjson for object, typed, generic and list parsing.
 * TypeReference keeps generic types, such as a List of beans, that a Class argument would lose.
 */
package com.jd.mrd.network_common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

/**
 * fastjson 解析工具
 */
public class MyJSONUtil {

	public static JSONObject parseObject(String text) {
		return JSON.parseObject(text);
	}

	public static <T> T parseObject(String text, Class<T> clazz) {
		return JSON.parseObject(text, clazz);
	}

	public static <T> T parseObject(String text, TypeReference<T> type) {
		return JSON.parseObject(text, type);
	}

	public static <T> List<T> parseArray(String text, Class<T> clazz) {
		return JSON.parseArray(text, clazz);
	}
}
