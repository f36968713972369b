/*
 * Lets the user pick one of two roles. Tapping either text view writes the chosen role code into
 * the app-wide RoleAndAuthorityInfo, then opens MainFragActivity and closes this screen.
 */
package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.benefit.entity.FrozenInfo;
import com.jd.mrd.villagemgr.entity.RoleAndAuthorityInfo;

/**
 * 
 * @Description:切换身份主界面
 */
public class ChooseRoleActivity extends BaseActivity {
	
	public static final String PARAM_RESULT = "result";
	
	private TextView jdbang;
	private TextView promoter;
	private FrozenInfo frozenInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_role_layout);
		frozenInfo = (FrozenInfo) getIntent().getSerializableExtra("frozeInfo");
		jdbang = (TextView) findViewById(R.id.tv_choose_role_jdbang);
		promoter = (TextView) findViewById(R.id.tv_choose_role_promoter);
		jdbang.setOnClickListener(listener);
		promoter.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The app-wide role object is changed in place and then stored back; it must already
			// exist, because setCurRole is called on it directly.
			RoleAndAuthorityInfo roleAndAuth = JDSendApp.getInstance()
					.getRoleAndAuth();
			int id = v.getId();
			Intent intent = new Intent(ChooseRoleActivity.this,
					MainFragActivity.class);

			if (id == R.id.tv_choose_role_jdbang) {
				roleAndAuth.setCurRole("JDHELP_MANAGER_APP");
			}
			
			if (id == R.id.tv_choose_role_promoter) {
				roleAndAuth.setCurRole("COUNTRY_SPREADER_APP");
				// Only the promoter choice forwards the FrozenInfo received under "frozeInfo".
				intent.putExtra("frozeInfo", frozenInfo);
			}
			JDSendApp.getInstance().setRoleAndAuth(roleAndAuth);
			
			intent.setClass(ChooseRoleActivity.this, MainFragActivity.class);
			startActivity(intent);
			// Finishing removes this screen, so pressing back in MainFragActivity does not return
			// here.
			finish();
		}
	};
}
