/*
 * Message dialog with either one button or two, whose clicks reach the caller's Handler as message
 * ids offset by tag, after which the dialog closes. Two-button clicks carry an UpgradeBean holding
 * the must-update flag and APK url, both read at click time. Views exist only after onCreate, so
 * the text and button setters need the dialog to have been created first.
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
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

public class PublicDialog extends Dialog {

	private TextView tv_content;
	private LinearLayout linearSingleBtn;
	private LinearLayout linearTwoBtn;
	private TextView tv_btnSingle;
	private TextView tv_btnLeft;
	private TextView tv_btnRight;
	public static final int HANDLER_MESSAGE_QUIT = 10;

	private Handler mHandler;

    private boolean isMustUpdate;

	/**
	 * Added to each message id so one handler can tell several dialogs apart; tag 3 turns
	 * MSG_DIALOG_LEFT_BUTTON into MSG_DIALOG_LEFT_BUTTON + 3. Stays 0 with the three-argument
	 * constructor.
	 */
	private int tag;

	public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setMustUpdate(boolean isMustUpdate) {
		this.isMustUpdate = isMustUpdate;
	}

	private String apkUrl;

	public PublicDialog(Context context, int theme, Handler handler) {
		super(context, theme);
		mHandler = handler;
	}
	
	public PublicDialog(Context context, int theme, Handler handler, int tag) {
		super(context, theme);
		mHandler = handler;
		this.tag = tag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_layout);
		tv_content = (TextView) this.findViewById(R.id.tv_content);
		linearTwoBtn = (LinearLayout) this.findViewById(R.id.linearTwoBtn);

		tv_btnLeft = (TextView) this.findViewById(R.id.tv_btnLeft);
		tv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = HandlerMsgId.MSG_DIALOG_LEFT_BUTTON + tag;
                // A fresh bean per click holds whatever flag and url were set at the moment of the
                // click.
                UpgradeBean uBean = new UpgradeBean();
                uBean.setMustUpdate(isMustUpdate);
                uBean.setApkUrl(apkUrl);
				msg.obj = uBean;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
				dismiss();
			}
		});

		tv_btnRight = (TextView) this.findViewById(R.id.tv_btnRight);
		tv_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = HandlerMsgId.MSG_DIALOG_RIGHT_BUTTON + tag;
                UpgradeBean uBean = new UpgradeBean();
                uBean.setMustUpdate(isMustUpdate);
                uBean.setApkUrl(apkUrl);
                msg.obj = uBean;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
				dismiss();
			}
		});

		linearSingleBtn = (LinearLayout) this
				.findViewById(R.id.linearSingleBtn);
		tv_btnSingle = (TextView) this.findViewById(R.id.tv_btnSingle);
		tv_btnSingle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sent with no null check on mHandler, so the single-button form needs a handler;
				// the message carries no payload.
				mHandler.sendEmptyMessage(HandlerMsgId.MSG_DIALOG_SINGLE_BUTTON + tag);
				dismiss();
			}
		});
	}

	/**
	 * Shows the two-button row and hides the single one; setSingleBtnText does the reverse, so
	 * whichever is called last decides the layout.
	 */
	public void setTwoBntText(String LeftText, String rightText) {
		linearTwoBtn.setVisibility(View.VISIBLE);
		linearSingleBtn.setVisibility(View.GONE);
		tv_btnLeft.setText(LeftText);
		tv_btnRight.setText(rightText);
	}

	public void setSingleBtnText(String singleText) {
		linearTwoBtn.setVisibility(View.GONE);
		linearSingleBtn.setVisibility(View.VISIBLE);
		tv_btnSingle.setText(singleText);
	}

	public void setContent(String content) {
		tv_content.setText(content);
	}

}
