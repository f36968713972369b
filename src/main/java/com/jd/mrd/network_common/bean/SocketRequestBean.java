package com.jd.mrd.network_common.bean;

/**
 * Socket 请求参数：url 为 host:port，bodyMap 以一行 JSON 发送
 */
public class SocketRequestBean<T> extends HttpRequestBean<T> {
}
