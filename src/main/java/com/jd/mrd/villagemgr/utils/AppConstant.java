package com.jd.mrd.villagemgr.utils;

/**
 * 常量公共类
 *
 */
public class AppConstant {
    /**
     * 系统异常提示信息
     */
    public static final String MSG_SYSTEM_ERROR = "系统开小差了，请稍候再试~";

    /**
     * 应用内广播权限（signature），只有本应用能发出会话失效、踢出等广播
     */
    public static final String BROADCAST_PERMISSION = "com.jd.mrd.villagemgr.permission.BROADCAST";
}
