/*
 * Shows one personal notice. It reads the "noticeId" extra and loads the matching MessageInfoBean
 * from the local MessagePersonalOP store. Title, publish time and content are rendered through
 * Html.fromHtml. onCreate also sends a page-view report. If no record matches, the views keep
 * their layout text.
 */
package com.jd.mrd.villagemgr.page;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.MessagePersonalOP;
import com.jd.mrd.villagemgr.entity.MessageInfoBean;
import com.jd.mrd.villagemgr.view.TitleView;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.sdkinterface.MaReportCommonInfo;

public class PersonalMessageInfoActivity extends BaseActivity{

	private TextView mess_personal_noticeTitle_tv;
	private TextView mess_personal_publishTime_tv;
	private TextView mess_personal_noticeContent_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_personal_info_layout);
		initView();
		initData();
		MaReportCommonInfo info = new MaReportCommonInfo();
		info.curPage = "PersonalMessageInfoActivity";
		info.bussinessType = JDMaUtils.LogType.LOGPV;
		JDMaUtils.sendPagePv(this, JDSendApp.getInstance()
				.getMaInitCommonInfo(), info, null);
	}

	private void initView() {
		mess_personal_noticeTitle_tv = (TextView) findViewById(R.id.mess_personal_noticeTitle_tv);
		mess_personal_publishTime_tv = (TextView) findViewById(R.id.mess_personal_publishTime_tv);
		mess_personal_noticeContent_tv = (TextView) findViewById(R.id.mess_personal_noticeContent_tv);
		TitleView titleview = (TitleView) findViewById(R.id.message_personal_info_titleView);
		titleview.getBackImage().setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	private void initData() {
		// The starting intent must carry extras. If getExtras returns null, the getString call on
		// the next line throws.
		Bundle extras = getIntent().getExtras();
		String noticeId = extras.getString("noticeId");
		MessagePersonalOP op = new MessagePersonalOP();
		MessageInfoBean messageInfoBean = op.getPersonalMessageInfo(noticeId);
		if(messageInfoBean != null){
			// A null field is passed as null, which TextView shows as empty text. Non-null fields
			// are parsed as HTML, so tags in the stored text are rendered rather than shown
			// literally.
			mess_personal_noticeTitle_tv.setText(messageInfoBean.getNoticeTitle()==null?null:Html.fromHtml(messageInfoBean.getNoticeTitle()));
			mess_personal_publishTime_tv.setText(messageInfoBean.getPublishTime()==null?null:Html.fromHtml(messageInfoBean.getPublishTime()));
			mess_personal_noticeContent_tv.setText(messageInfoBean.getTxtContent()==null?null:Html.fromHtml(messageInfoBean.getTxtContent()));
		}
	}
}
