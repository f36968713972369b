/*
 * Tests notices fetched by the polling service. poll finds the alarm that the main screen
 * scheduled with MessagePollingService.ALARM_MILLIS as its interval and takes the intent saved in
 * its PendingIntent. It then runs the service once on the test thread in place of the alarm going
 * off. Clearing isAlarmRun first makes the main screen schedule that alarm again in each test.
 * After polling, the tests check the badge totals, and that listing each tab clears its count and
 * lets a notice be opened.
 */
package com.jd.mrd.villagemgr.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.CompanyMessageInfoActivity;
import com.jd.mrd.villagemgr.page.HomeMessageActivity;
import com.jd.mrd.villagemgr.page.MainFragActivity;
import com.jd.mrd.villagemgr.page.PersonalMessageInfoActivity;
import com.jd.mrd.villagemgr.service.MessagePollingService;
import com.weltetia.jdmanew.IJDMAService;
import com.weltetia.jdmanew.service.JDMAService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Notices polled from the stand-in (its company notice 103 of yesterday, and for tuiguang01 the
 * personal notices 201 of 2024 and 203 of two days ago): stored, counted on the badges, listed (the
 * company list keeps a year, the personal list a month), opened, and read once listed.
 */
public class MessagesTest extends AppTestCase {

	/** The main screen's 30-minute alarm goes off once: the polling service runs. */
	private static void poll(MainFragActivity main) {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm polling = null;
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// Only the alarm with the polling interval is taken; if several match, the last one
			// wins.
			if (alarm.interval == MessagePollingService.ALARM_MILLIS) {
				polling = alarm;
			}
		}
		Intent intent = shadowOf(polling.operation).getSavedIntent();
		// The intent service is created and its intent handled directly, so the fetch runs without
		// waiting for the alarm.
		Robolectric.buildIntentService(MessagePollingService.class, intent).create().handleIntent();
	}

	private static String text(View screen, int id) {
		View v = screen.findViewById(id);
		// A hidden badge reads as the empty string, so a hidden badge and an empty text compare
		// alike.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
	}

	/** Notices in the list (the pull-to-refresh head and foot rows aside). */
	private static int rows(ListView list) {
		// Before its adapter is set the list counts as empty; after that, the pull-to-refresh head
		// and foot rows are subtracted.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void polledNoticesAreCountedOnTheBadges() throws Exception {
		// a new process: the main screen sets the polling alarm
		MessagePollingService.isAlarmRun = false;
		final MainFragActivity main = MySettingTest.openMeTab();
		poll(main);
		// the badge of the "me" tab's message row (MainFragActivity passes its total on)
		final View row = main.findViewById(R.id.my_message_layout);
		// Three is one company notice plus two personal ones.
		waitFor(() -> "3".equals(text(row, R.id.tvMsgNum)));
	}

	@Test
	public void listingShowsTheNoticesReadsThemAndOpensOne() throws Exception {
		MessagePollingService.isAlarmRun = false;
		MainFragActivity main = MySettingTest.openMeTab();
		poll(main);
		// The poll's results are given 1500 ms to be stored before the message screen opens.
		settle(1500);

		main.findViewById(R.id.my_message_layout).performClick();
		final HomeMessageActivity messages = open(nextStarted(main));
		final ListView company = (ListView) messages.findViewById(R.id.message_company_list_lv);
		waitFor(() -> rows(company) > 0);
		// Exactly one company notice is listed.
		assertEquals(1, rows(company));
		// the company notices are read now: only the personal tab counts
		waitFor(() -> "2".equals(text(messages.getWindow().getDecorView(), R.id.personal_msg_sum)));
		assertEquals("", text(messages.getWindow().getDecorView(), R.id.company_msg_sum));

		shadowOf(company).clickFirstItemContainingText("本周农资团购开团");
		CompanyMessageInfoActivity notice = open(nextStarted(messages));
		assertEquals("本周农资团购开团", ((TextView) notice.findViewById(R.id.mess_noticeTitle_tv)).getText().toString());
		assertEquals("本周化肥、种子团购已开团，服务站可在“农资”中为村民下单，周五截止。",
				((TextView) notice.findViewById(R.id.mess_noticeContent_tv)).getText().toString());

		messages.findViewById(R.id.relaRight).performClick();
		final ListView personal = (ListView) messages.findViewById(R.id.message_personal_list_lv);
		waitFor(() -> rows(personal) > 0);
		// Only one personal notice is listed though two were counted, because the older one falls
		// outside the month the list keeps.
		assertEquals(1, rows(personal));
		// Once listed, the personal notices count as read and that badge empties too.
		waitFor(() -> "".equals(text(messages.getWindow().getDecorView(), R.id.personal_msg_sum)));

		shadowOf(personal).clickFirstItemContainingText("推广奖励到账");
		// reportServiceBindable must run before the personal notice screen is opened.
		reportServiceBindable();
		PersonalMessageInfoActivity mine = open(nextStarted(messages));
		assertEquals("您上周推广的12笔订单奖励共48.00元已到账，请在“我的佣金”中查看。",
				((TextView) mine.findViewById(R.id.mess_personal_noticeContent_tv)).getText().toString());
	}
}
