/*
 * Shows a static explanation page whose back image closes it, and reports page begin and end to
 * StatService. It clears the inherited needLoadOnStart flag, and its request, parse and bind hooks
 * return null or do nothing.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.tencent.stat.StatService;

import org.json.JSONObject;

public class DetailedExplanation extends JdActivity {

	private ImageView imgBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_explanation_layout);
		needLoadOnStart = false;
		StatService.trackBeginPage(this, "mainonghuo2");
		imgBack = (ImageView) findViewById(R.id.explanation_imgBack);
		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this, "mainonghuo2");
	};

	@Override
	protected HttpSetting onCreatHttpSetting() {

		return null;
	}

	@Override
	protected void onBindView(Object object) {

	}

	@Override
	public Object parser(JSONObject jsonObject) {

		return null;
	}

}
