/*
 * Holds integer codes for dialog button, delete, save, update-cancel, list, switch and checkbox
 * events, numbered 10001 to 10011 with 10008 and 10009 unassigned. Each value is distinct, so a
 * receiving handler can tell the events apart in one switch.
 */
package com.jd.mrd.villagemgr.utils;

public class HandlerMsgId {

    /**
     * 弹出框-- 左边按钮事件
     */
    public static final int MSG_DIALOG_LEFT_BUTTON = 10001;
    /**
     * 弹出框-- 右边按钮事件
     */
    public static final int MSG_DIALOG_RIGHT_BUTTON = 10002;
    // 只有一个按钮
    public static final int MSG_DIALOG_SINGLE_BUTTON = 10003;

    /**
     * 弹出框 删除事件
     */
    public static final int MSG_DIALOG_DEL = 10004;
    /**
     * 弹出框 保存事件
     */
    public static final int MSG_DIALOG_SAVE = 10005;

    // app更新时，取消事件
    public static final int MSG_APK_DOWN_CANCEL = 10006;

    // 下拉列表消息事件
    public static final int MSG_DIALOG_SINGLE_LIST = 10007;
    // 开关控件变化消息事件 buttonView.isChecked()
    public static final int MSG_FROZEN_BUTTON = 10010;
    // ChekBox控件变化消息事件
    public static final int MSG_FROZEN_CHECKBOX = 10011;

}
