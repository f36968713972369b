/*
 * Confirmation dialog whose action button reports a frozen-item id back through the caller's
 * Handler and then closes. A check box gates the button, enabling it in red when checked and
 * disabling it in grey when not. Views are looked up in onCreate, so setContent only works once
 * the dialog has been created.
 */
package com.jd.mrd.villagemgr.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

public class FrozenDialog extends Dialog {
	public FrozenDialog(Activity act, int theme, Handler handler, int frozenId) {
		super(act, theme);
		mHandler = handler;
		this.act = act;
		this.frozenId = frozenId;
	}

	private TextView tv_content;
	private TextView tv_btnSingle;
	private Button froze_button;
	private CheckBox froze_checkBox;
	public static final int HANDLER_MESSAGE_QUIT = 10;
	private Handler mHandler;
	private Activity act;

	private int frozenId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.frozen_dialog_layout);
		tv_content = (TextView) this.findViewById(R.id.tv_content);
	
		froze_button = (Button) this.findViewById(R.id.froze_button);
		froze_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Message msg = new Message();
				msg.what = HandlerMsgId.MSG_FROZEN_BUTTON;
				// frozenId travels in arg1 so the handler knows which item the click refers to;
				// the message is sent before dismiss.
				msg.arg1 = frozenId;
				mHandler.sendMessage(msg);
				dismiss();
			}
		});

		froze_checkBox = (CheckBox) this.findViewById(R.id.froze_checkBox);
		froze_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					froze_button.setBackgroundColor(0xffe84c3d);
					froze_button.setEnabled(true);
				} else {
					froze_button.setBackgroundColor(0xffcccccc);
					froze_button.setEnabled(false);
				}
			}
		});
	}

	/**
	 * tv_content is assigned in onCreate, so calling this earlier hits a null reference.
	 */
	public void setContent(String content) {
		tv_content.setText(content);
	}

}
