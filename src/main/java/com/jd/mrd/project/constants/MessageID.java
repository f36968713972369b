/*
 * Integer codes for Handler messages: a dialog was confirmed, a dialog was cancelled, or the
 * network timed out.
 */
package com.jd.mrd.project.constants;

/** 和Handler consumer有关的ID*/

public class MessageID {
    public static final int MESSAGE_CONFIRM_DIALOG_SINGLE = 1000;  //确认dialog事件
    public static final int MESSAGE_CANCEL_DIALOG_SINGLE = 1001;  //取消dialog事件
    public static final int MESSAGE_FAIL_DIALOG_NETWORK = 1002; //网络超时
}
