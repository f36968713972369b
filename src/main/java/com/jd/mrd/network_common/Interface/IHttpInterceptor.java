package com.jd.mrd.network_common.Interface;

/**
 * 请求拦截器（标记接口，由 HttpUtils 持有）
 */
public interface IHttpInterceptor {
}
