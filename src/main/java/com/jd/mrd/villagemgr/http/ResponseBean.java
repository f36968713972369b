/*
 * Generic envelope in which T is the type of data. Gson fills data as T only when it is given the
 * full generic type, e.g. through a TypeToken; otherwise data comes back as a map.
 */
package com.jd.mrd.villagemgr.http;

/**
 * 业务返回：code 为 0 表示成功
 */
public class ResponseBean<T> {
	private int code;
	private String msg;
	private String msgCode;
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
