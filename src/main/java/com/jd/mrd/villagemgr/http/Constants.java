/*
 * Fixed client identifiers and network tuning values shared by the request classes.
 */
package com.jd.mrd.villagemgr.http;

public class Constants {

    // android 的POS分配的客户端标识
    public static final int PLATFORM = 105;
    // 客户端版本
    public static final String CLINET_VERSION_JD = "1.0.1";
    // 客户端
    public static final String CLINET = "android";
    public static final String CLINET_JD = "android";



    // JSF APPCODE
    public static final String userAppCode = "123";

    /**
     * RequestManager.addRequest uses this as the per-attempt timeout, and only for requests that
     * have a non-null tag.
     */
    public static final int DEFAULT_TIMEOUT_MS = 5000;//超时时间

    /**
     * Counts retries after the first attempt, so a tagged request is tried at most twice.
     */
    public static final int DEFAULT_MAX_RETRIES = 1;//最大重试次数

    public static final String JDSEND_SHARE_PREFERENCE = "JdSendAndroidClient";//共享文件名称
}
