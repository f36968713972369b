/*
 * Lets a caller replace default parsing with its own conversion of the response text.
 */
package com.jd.mrd.network_common.Interface;

/**
 * 自定义解析：把返回的原始字符串转成回调收到的对象
 */
public interface IHttpParseObject<T> {

	T parseObject(String json);
}
