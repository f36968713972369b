/*
 * Shows a page with the app version and the title 扫码下载乡亲. The back image finishes the activity and
 * the right title button is hidden. Statistics page tracking starts in onCreate and ends in
 * onResume.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.tencent.stat.StatService;

/**
 * 关于我们
 *
 */
public class AboutActivity extends BaseActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity_layout);
		//数据采集SDK
		StatService.trackBeginPage(this,"saoma");
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		TextView aboutVersionTv = (TextView) findViewById(R.id.about_version_tv);
		
		// The version is the appVersion entry of the application's device info map, giving for
		// example "V2.1版". A null lookup prints as "Vnull版".
		aboutVersionTv.setText("V"+JDSendApp.getInstance().getDeviceInfoMap().get("appVersion")+"版");
		((TextView)findViewById(R.id.tvTitleName)).setText("扫码下载乡亲");
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.tvRight).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		//数据采集SDK
		StatService.trackEndPage(this,"saoma");
		super.onResume();
	}
	
}
