/*
 * Hosts MessageFragment on the message page, under a title bar whose back image finishes the
 * activity.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.view.View;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.fragment.MessageFragment;
import com.jd.mrd.villagemgr.view.TitleView;

/**
 * 消息页
 * */
public class HomeMessageActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_message_activity_layout);
		
		TitleView mTitleView = (TitleView) findViewById(R.id.activity_title_view);
		mTitleView.setTitleName("消息");
		mTitleView.getBackImage().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeMessageActivity.this.finish();
			}
		});
		
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores the existing one, so adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.linearMain, new MessageFragment()).commit();
		}
		
	}
}
