/*
 * Shows the commission billing history layout; it clears the start-up load flag, returns no
 * request setting, parses nothing and binds nothing.
 */
package com.jd.mrd.villagemgr.mycommission.page;

import android.os.Bundle;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.page.JdActivity;

import org.json.JSONObject;

public class CommissionBillingHistoryActivity extends JdActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_commission_billing_history_layout);
		// Set after the layout is in place; this screen supplies no request for JdActivity to
		// load.
		needLoadOnStart = false;
	}

	@Override
	protected HttpSetting onCreatHttpSetting() {
		return null;
	}

	@Override
	protected void onBindView(Object httpResponse) {
	}

	@Override
	public Object parser(JSONObject root) {
		return null;
	}

}
