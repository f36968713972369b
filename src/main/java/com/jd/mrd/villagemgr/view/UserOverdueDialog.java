/*
 * A dialog that shows a message with either a pair of buttons or a single button and reports the
 * tap to the caller's Handler. Every button posts a message whose what is the instance's tag plus
 * a fixed code, then dismisses the dialog. The pair of buttons also attaches an UpgradeBean
 * holding the must-update flag and download address. The text and button setters touch views that
 * are only looked up in onCreate, so they must be called after the dialog has been created.
 */
package com.jd.mrd.villagemgr.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.UpgradeBean;

public class UserOverdueDialog extends Dialog {
    private boolean isMustUpdate;
    private String apkUrl;
    private TextView tv_content;
    public static final int HANDLER_MESSAGE_QUIT = 10;
    private Handler mHandler;
    /**
     * Added to every message code, so dialogs with different tags send different codes: with tag
     * 100, the left button sends 10101.
     */
    private int tag;

    private LinearLayout linearTwoBtn;
    private TextView tv_btnLeft;
    private TextView tv_btnRight;
    private LinearLayout linearSingleBtn;
    private TextView tv_btnSingle;

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setMustUpdate(boolean isMustUpdate) {
        this.isMustUpdate = isMustUpdate;
    }

    /**
     * Leaves tag at 0, so the codes are plain 10001, 10002 and 10003.
     */
    public UserOverdueDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        mHandler = handler;
    }

    public UserOverdueDialog(Context context, int theme, Handler handler, int tag) {
        super(context, theme);
        mHandler = handler;
        this.tag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_overdue_dialog_layout);
        tv_content = (TextView) findViewById(R.id.tv_content);
        linearTwoBtn = (LinearLayout) findViewById(R.id.linearTwoBtn);
        tv_btnLeft = (TextView) findViewById(R.id.tv_btnLeft);
        tv_btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is built at tap time, so it carries whatever setMustUpdate and
                // setApkUrl stored last.
                Message msg = new Message();
                msg.what = tag + 10001;
                UpgradeBean uBean = new UpgradeBean();
                uBean.setMustUpdate(isMustUpdate);//设置是否必须升级
                uBean.setApkUrl(apkUrl);//设置下载地址
                msg.obj = uBean;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                dismiss();
            }
        });
        tv_btnRight = (TextView) findViewById(R.id.tv_btnRight);
        tv_btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same payload as the left button; only the code differs, tag + 10002, so the
                // handler can tell the two choices apart.
                Message msg = new Message();
                msg.what = tag + 10002;
                UpgradeBean uBean = new UpgradeBean();
                uBean.setMustUpdate(isMustUpdate);//设置是否必须升级
                uBean.setApkUrl(apkUrl);//设置下载地址
                msg.obj = uBean;
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
                dismiss();
            }
        });


        linearSingleBtn = (LinearLayout) findViewById(R.id.linearSingleBtn);
        tv_btnSingle = (TextView) findViewById(R.id.tv_btnSingle);
        tv_btnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single button sends an empty message with no bean, code tag + 10003.
                mHandler.sendEmptyMessage(tag + 10003);
                dismiss();
            }
        });
    }
    /**
     * Shows the pair of buttons and hides the single one; the two setters toggle which row is
     * visible.
     */
    public void setTwoBntText(String LeftText,String rightText){
        linearTwoBtn.setVisibility(View.VISIBLE);
        linearSingleBtn.setVisibility(View.GONE);
        tv_btnLeft.setText(LeftText);
        tv_btnRight.setText(rightText);
    }
    /**
     * Hides the pair of buttons; the message it then sends carries no upgrade data.
     */
    public void setSingleBtnText(String singleText){
        linearTwoBtn.setVisibility(View.GONE);
        linearSingleBtn.setVisibility(View.VISIBLE);
        tv_btnSingle.setText(singleText);
    }
    /**
     * Like the button setters, this needs onCreate to have run first, or tv_content is still null.
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }
}
