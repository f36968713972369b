/*
 * Plain bean for the gateway envelope; its data field holds business JSON as a string that must be
 * parsed a second time.
 */
package com.jd.mrd.project.entity;

/**
 * 网关返回：{"code":0,"msg":"...","msgCode":"...","data":"..."}，data 为业务数据的 JSON 文本
 */
public class WGResponse {
	/**
	 * A primitive, so a missing code stays 0.
	 */
	private int code;
	private String msg;
	private String msgCode;
	private String data;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
