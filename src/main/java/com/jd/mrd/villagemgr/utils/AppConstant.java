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
}
