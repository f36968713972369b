/*
 * Passes JSON text to fastjson to build an object of the given class.
 */
package com.jd.mrd.common.util;

import com.alibaba.fastjson.JSON;

public class JSONHelper {

	public static <T> T parseObject(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
