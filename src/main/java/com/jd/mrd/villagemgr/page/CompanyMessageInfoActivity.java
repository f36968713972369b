package com.jd.mrd.villagemgr.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.MessageCompanyOP;
import com.jd.mrd.villagemgr.entity.MessageInfoBean;
import com.jd.mrd.villagemgr.view.TitleView;
import com.tencent.stat.StatService;

import java.util.LinkedList;

/**
 * 通知消息详情页面
 */
public class CompanyMessageInfoActivity extends BaseActivity {

	private TextView mess_noticeTitle_tv;
	private TextView mess_publishTime_tv;
	private TextView mess_noticeContent_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_info_layout);
		// 页面统计标记
		StatService.trackBeginPage(this, "xiaoxi3");

		initView();
		initData();
	}

	/**
	 * Ends the page tracking that onCreate started.
	 */
	@Override
	protected void onResume() {
		// 页面统计标记
		StatService.trackEndPage(this, "xiaoxi3");
		super.onResume();
	}

	private void initView() {
		mess_noticeTitle_tv = (TextView) findViewById(R.id.mess_noticeTitle_tv);
		mess_publishTime_tv = (TextView) findViewById(R.id.mess_publishTime_tv);
		mess_noticeContent_tv = (TextView) findViewById(R.id.mess_noticeContent_tv);
		TitleView titleView = (TitleView) findViewById(R.id.message_info_titleView);
		titleView.getBackImage().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initData() {
		// Expects the intent to carry extras that include "noticeId".
		Bundle bun = getIntent().getExtras();
		String noticeId = bun.getString("noticeId");
		MessageCompanyOP messageop = new MessageCompanyOP();
		MessageInfoBean mib = messageop.getCompanyMessageInfo(noticeId);
		// If no notice is found, all three views keep their layout text.
		if (mib != null) {
			// Null fields clear the view; other fields are parsed as HTML, so <a> tags in them
			// become URLSpans.
			mess_noticeTitle_tv.setText(mib.getNoticeTitle() == null ? null : Html.fromHtml(mib.getNoticeTitle()));
			mess_publishTime_tv.setText(mib.getPublishTime() == null ? null : Html.fromHtml(mib.getPublishTime()));
			mess_noticeContent_tv.setText(mib.getTxtContent() == null ? null : Html.fromHtml(mib.getTxtContent()));
			// Must run after the content text is set, because it reads the link spans from that
			// text.
			SetLinkClickIntercept(mess_noticeContent_tv);
		}

	}


	/**
	 * Adds a ClickableSpan over the same range as the given link; a click starts WebViewActivity
	 * with "paramurl" set to the link's URL and "paramtitle" set to a fixed title.
	 */
	private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final int start, final int end,
			final int flags, final URLSpan uri) {
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(CompanyMessageInfoActivity.this, WebViewActivity.class);
				intent.putExtra("paramurl", uri.getURL());
				intent.putExtra("paramtitle", "消息详情");
				startActivity(intent);
			}
		};
		clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
	}

	private void SetLinkClickIntercept(TextView tv) {
		// Without LinkMovementMethod, the TextView would not pass touches to its clickable spans.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		// Only Spannable text can carry link spans; otherwise the text is left as it is.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

			if (urls.length == 0) {
				return;
			}

			// Works on a copy, so the new spans are added to the copy and not to the view's
			// current text.
			SpannableStringBuilder spannable = new SpannableStringBuilder(text);

			LinkedList<String> myurls = new LinkedList<String>();
			for (URLSpan uri : urls) {
				String uriString = uri.getURL();
				if (uriString.indexOf("http://") == 0) {
					myurls.add(uriString);
				}
			}
			for (URLSpan uri : urls) {
				if (uri.getURL().indexOf("http://") == 0) {
					setLinkClickable(spannable, sp.getSpanStart(uri), sp.getSpanEnd(uri), 0x11, uri);
				}
			}

			// Puts the copy, with the added click spans, back into the view.
			tv.setText(spannable);
		}
	}

}
