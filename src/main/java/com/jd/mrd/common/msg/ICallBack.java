/*
 * Single callback through which incoming message text reaches the application.
 */
package com.jd.mrd.common.msg;

/**
 * 收到长连接消息(一条完整的json文本)时回调
 */
public interface ICallBack {
	void read(String message);
}
