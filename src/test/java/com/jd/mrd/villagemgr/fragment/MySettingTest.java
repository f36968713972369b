/*
 * Tests the "me" tab. openMeTab is package-level so other tests can use it. It signs in, clicks
 * the tab, waits for the name and drains every screen already started, so the next nextStarted
 * call sees only what the test's own click opens. The tests check the address line, that each row
 * opens its screen, and that confirming logout starts the login screen and finishes the main one.
 */
package com.jd.mrd.villagemgr.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.AboutActivity;
import com.jd.mrd.villagemgr.page.BusinessIntroduceActivity;
import com.jd.mrd.villagemgr.page.CheckUpdateActivity;
import com.jd.mrd.villagemgr.page.ContactCustomerServiceActivity;
import com.jd.mrd.villagemgr.page.HomeMessageActivity;
import com.jd.mrd.villagemgr.page.LoginActivity;
import com.jd.mrd.villagemgr.page.MainFragActivity;
import com.jd.mrd.villagemgr.page.MyContractActivity;
import com.jd.mrd.villagemgr.page.NewWebViewActivity;
import com.jd.mrd.villagemgr.page.OpinionReportActivity;
import com.jd.mrd.villagemgr.page.PersonalInfoActivity;
import com.jd.mrd.villagemgr.page.PromotionURLAcitivity;
import com.jd.mrd.villagemgr.page.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab of the main screen: the profile header, its rows, and logging out. */
public class MySettingTest extends AppTestCase {

	/** Signs in the spreader, opens the "me" tab and waits for the stand-in's person record. */
	static MainFragActivity openMeTab() throws Exception {
		final MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		main.findViewById(R.id.rela_mypage).performClick();
		// The name view is null until the tab's view exists, so the test checks for it before
		// reading its text.
		waitFor(() -> main.findViewById(R.id.tv_user_name) != null
				&& "王小明".equals(((TextView) main.findViewById(R.id.tv_user_name)).getText().toString()));
		// getNextStartedActivity removes each intent it returns, so looping until null empties the
		// queue.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// screens started before the tab was opened are not this test's
		}
		return main;
	}

	@Test
	public void profileShowsThePersonRecord() throws Exception {
		MainFragActivity main = openMeTab();
		// The address line joins the station name and its code in brackets.
		assertEquals("涿州松林店服务站( 130681001 )",
				((TextView) main.findViewById(R.id.tv_user_address)).getText().toString());
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		MainFragActivity main = openMeTab();
		// Each pair is a row id and the screen that row must start. Rows are clicked in this
		// order, and each click's intent is taken before the next click.
		Object[][] rows = { { R.id.rl_my_info, PersonalInfoActivity.class }, { R.id.rl_my_shop, NewWebViewActivity.class },
				{ R.id.rl_my_order_layout, WebViewActivity.class }, { R.id.rl_my_online, PromotionURLAcitivity.class },
				{ R.id.rl_my_contract, MyContractActivity.class }, { R.id.rl_my_introduce, BusinessIntroduceActivity.class },
				{ R.id.my_message_layout, HomeMessageActivity.class },
				{ R.id.my_promotionhotline_layout, ContactCustomerServiceActivity.class },
				{ R.id.my_proposal_layout, OpinionReportActivity.class }, { R.id.my_check_update_layout, CheckUpdateActivity.class },
				{ R.id.my_about_layout, AboutActivity.class } };
		for (Object[] row : rows) {
			// The ids sit boxed in the Object array and are unboxed back to int for findViewById.
			main.findViewById((Integer) row[0]).performClick();
			Intent next = nextStarted(main);
			assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void logoutReturnsToLogin() throws Exception {
		MainFragActivity main = openMeTab();
		main.findViewById(R.id.btn_my_logout).performClick();
		// Logout asks first; the latest dialog is that confirm dialog, with its question in
		// tv_content.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出登陆吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
		// The right button confirms; the main screen then starts the login screen and finishes
		// itself.
		dialog.findViewById(R.id.tv_btnRight).performClick();
		Intent next = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
