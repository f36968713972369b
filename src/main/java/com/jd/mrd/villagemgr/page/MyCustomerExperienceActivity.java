/*
 * Shows a static customer-experience screen whose title-bar back button closes it, reporting page
 * begin and end events to the statistics service from onCreate and onResume.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.view.View;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

public class MyCustomerExperienceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycustomer_experience_layout);
		initView();
		StatService.trackBeginPage(this,"kehu2");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackEndPage(this,"kehu2");
	}

	private void initView() {
		TitleView titleview = (TitleView) findViewById(R.id.myCustomer_experience_titleView);

		// The back arrow finishes this activity, returning to the screen that launched it.
		titleview.getBackImage().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyCustomerExperienceActivity.this.finish();
			}

		});
	}
}
