/*
 * Update prompt that reports the user's choice to the caller's Handler instead of acting itself.
 * Each button sends a message whose obj is the current UpdateBean, then dismisses the dialog. The
 * views are looked up in onCreate, so setContent and setTwoBntText can only be used after the
 * dialog has been created.
 */
package com.jd.mrd.network_common.xutils.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.network_common.R;
import com.jd.mrd.network_common.apk_update.UpdateBean;

/**
 * 版本更新提示框。左键发 10006（取消/退出），右键发 10007（更新），消息带 UpdateBean
 */
public class UpdateDialog extends Dialog {
	private Handler handler;
	private UpdateBean updateBean;
	private TextView tvContent;
	private TextView tvLeft;
	private TextView tvRight;

	public UpdateDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_dialog_layout);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvLeft = (TextView) findViewById(R.id.tv_btnLeft);
		tvRight = (TextView) findViewById(R.id.tv_btnRight);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(10006);
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(10007);
			}
		});
	}

	private void send(int what) {
		// obtainMessage attaches updateBean as obj; if setUpdateBean was never called, receivers
		// get null.
		Message msg = handler.obtainMessage(what, updateBean);
		handler.sendMessage(msg);
		dismiss();
	}

	public void setUpdateBean(UpdateBean updateBean) {
		this.updateBean = updateBean;
	}

	public void setContent(String content) {
		tvContent.setText(content);
	}

	/** 显示左右两个按钮 */
	public void setTwoBntText(String leftText, String rightText) {
		// Switches from the single-button row to the two-button row; without this call, the rows
		// keep whatever visibility the layout gives them.
		findViewById(R.id.linearTwoBtn).setVisibility(View.VISIBLE);
		findViewById(R.id.linearSingleBtn).setVisibility(View.GONE);
		tvLeft.setText(leftText);
		tvRight.setText(rightText);
	}
}
