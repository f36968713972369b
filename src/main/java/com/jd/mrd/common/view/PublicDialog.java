/*
 * Update prompt dialog that reports a button press to the caller's Handler and then closes. Each
 * press sends a new Message. Its obj is an UpdateBean holding the force flag and apk URL as they
 * stand at the moment of the press.
 */
package com.jd.mrd.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.commod.R;
import com.jd.mrd.common.update_apk.UpdateBean;

/**
 * 升级提示对话框：左键发10006，右键发10007，msg.obj为带是否强制升级与apk地址的UpdateBean
 */
public class PublicDialog extends Dialog {

	private TextView tv_content;
	private LinearLayout linearTwoBtn;
	private LinearLayout linearSingleBtn;
	private TextView tv_btnLeft;
	private TextView tv_btnRight;

	private Handler mHandler;
	private boolean isMustUpdate;
	private String apkUrl;

	public PublicDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		mHandler = handler;
	}

	public void setMustUpdate(boolean isMustUpdate) {
		this.isMustUpdate = isMustUpdate;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_dialog_layout);
		tv_content = (TextView) findViewById(R.id.tv_content);
		linearTwoBtn = (LinearLayout) findViewById(R.id.linearTwoBtn);
		linearSingleBtn = (LinearLayout) findViewById(R.id.linearSingleBtn);
		tv_btnLeft = (TextView) findViewById(R.id.tv_btnLeft);
		tv_btnRight = (TextView) findViewById(R.id.tv_btnRight);
		tv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The left button sends 10006 and the right button sends 10007; the Handler tells
				// them apart by what.
				sendClick(10006);
			}
		});
		tv_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendClick(10007);
			}
		});
	}

	private void sendClick(int what) {
		UpdateBean uBean = new UpdateBean();
		uBean.setMustUpdate(isMustUpdate);
		uBean.setApkUrl(apkUrl);
		Message msg = new Message();
		msg.what = what;
		msg.obj = uBean;
		// Without a handler the press is lost, but the dialog still closes.
		if (mHandler != null) {
			mHandler.sendMessage(msg);
		}
		// Every press, on either button, closes the dialog.
		dismiss();
	}

	/**
	 * show()之后调用：显示两个按钮并设置文字
	 */
	public void setTwoBntText(String leftText, String rightText) {
		// The views are found only in onCreate, which runs on the first show(). Before that these
		// fields are null, so this call and setContent must come after show().
		linearTwoBtn.setVisibility(View.VISIBLE);
		linearSingleBtn.setVisibility(View.GONE);
		tv_btnLeft.setText(leftText);
		tv_btnRight.setText(rightText);
	}

	public void setContent(String content) {
		tv_content.setText(content);
	}
}
