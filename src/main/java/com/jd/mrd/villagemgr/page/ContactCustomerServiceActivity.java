/*
 * Shows a customer-service page with two entries: the online entry opens
 * OnlineCustomerServiceActivity, and the phone entry reveals a hidden call panel whose call button
 * dials a fixed number. Each tap on an entry is reported to StatService as a custom event, and the
 * page is tracked with begin and end page calls under one name. initCallLay must run in onCreate
 * before any click, since onClick shows the panel view that it looks up.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

public class ContactCustomerServiceActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout llOnlineservice;
	private LinearLayout llPhoneservice;
	private TextView callTheHotlineTv;
	private TextView cancelHotlineTv;
	private View callTheHotlinelay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_customer_service_activity);
		llOnlineservice = (LinearLayout) findViewById(R.id.ll_onlineservice);
		llPhoneservice = (LinearLayout) findViewById(R.id.ll_phoneservice);
		llOnlineservice.setOnClickListener(this);
		llPhoneservice.setOnClickListener(this);
		
		// Runs before the user can tap, so callTheHotlinelay is already set when onClick shows it.
		initCallLay();
		TitleView titleView = (TitleView) findViewById(R.id.titleView);
		titleView.getBackImage().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		StatService.trackBeginPage(this, "kefu");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "kefu");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_onlineservice:
			Intent intent = new Intent(this,OnlineCustomerServiceActivity.class);
			startActivity(intent);
			StatService.trackCustomEvent(this, "country_kefu_zaixian");
			break;
		case R.id.ll_phoneservice:
			// Only shows the panel; the call itself waits for a tap on the call text inside it.
			callTheHotlinelay.setVisibility(View.VISIBLE);
			StatService.trackCustomEvent(this, "country_kefu_dianhua");
			break;

		default:
			break;
		}
	}
	/**
	 * Tapping the panel background, the cancel text or the call text all hide the panel, so it
	 * closes whichever way the user leaves it.
	 */
	private void initCallLay() {
		callTheHotlineTv = (TextView) this.findViewById(R.id.call_the_hotline_tv);
		cancelHotlineTv = (TextView) this.findViewById(R.id.cancel_tv);
		callTheHotlinelay = this.findViewById(R.id.call_the_hotline_lay);
		callTheHotlinelay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callTheHotlinelay.setVisibility(View.GONE);
			}

		});
		callTheHotlineTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = "4001234567";
				// ACTION_CALL places the call at once instead of opening the dialer, which Android
				// allows only when the app holds the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
				startActivity(intent);
				callTheHotlinelay.setVisibility(View.GONE);
			}

		});
		cancelHotlineTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				callTheHotlinelay.setVisibility(View.GONE);
			}

		});
	}
}
