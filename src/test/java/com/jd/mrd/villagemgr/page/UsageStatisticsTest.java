package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.weltetia.jdmanew.JDMaUtils;
import com.weltetia.jdmanew.db.DBCore;
import com.weltetia.jdmanew.model.RecordModel;
import com.weltetia.jdmanew.record.JDMaDbImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Usage statistics: the statistics SDK (com.weltetia.jdmanew) stores the page views and clicks the
 * screens send, and its report service uploads them to the stand-in, which answers with a strategy
 * of 3 records a report on the mobile network that Robolectric reports.
 */
public class UsageStatisticsTest extends AppTestCase {

	/** Each test is a new process for the SDK, and bindService creates and binds the real service. */
	@Before
	public void newSdk() throws Exception {
		dropSdk();
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@After
	public void dropSdk() throws Exception {
		System.clearProperty("robolectric.bindRealServices");
		clear(JDMaUtils.class, "mCore");
		clear(JDMaDbImpl.class, "mInstance");
		DBCore.destoryInstance();
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The records stored in the SDK's table ("statistic": page views and clicks, "exception"). */
	private static List<JSONObject> rows(String table) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		try {
			for (RecordModel r : DBCore.getInstance(RuntimeEnvironment.getApplication()).queryLimit(table, null)) {
				list.add(new JSONObject(r.getRecordJsonData()));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return list;
	}

	/**
	 * Waits, the main looper standing still, until the SDK's own thread has stored n records. The
	 * report service binds only when the looper runs, so nothing is uploaded meanwhile.
	 */
	private static void stored(int n) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (rows("statistic").size() != n) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The page view and click records of the reports the stand-in received. */
	private static List<JsonObject> uploaded() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject report : StubServer.reports()) {
			if (report.get("type").getAsInt() == 1) {
				for (JsonElement e : report.getAsJsonArray("data")) {
					list.add(e.getAsJsonObject());
				}
			}
		}
		return list;
	}

	private PromotionURLAcitivity promotion() {
		signIn("tuiguang01", "Tg@123456");
		final PromotionURLAcitivity screen = Robolectric.buildActivity(PromotionURLAcitivity.class).setup().get();
		// the QR code too: the app's image loader is shared, and a load left in flight would hold
		// the same address in later tests
		final ImageView qr = (ImageView) screen.findViewById(R.id.iv_qr_code);
		waitFor(() -> ((TextView) screen.findViewById(R.id.tv_phone_copy_url)).getText().length() > 0
				&& PersonalInfoTest.loaded(qr) != null);
		return screen;
	}

	@Test
	public void openingAPersonalNoticeRecordsItsPageView() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		Context app = RuntimeEnvironment.getApplication();
		Intent open = new Intent(app, PersonalMessageInfoActivity.class).putExtra("noticeId", "201");
		// onCreate sends the page view; the looper is not run, so the service does not upload it yet
		Robolectric.buildActivity(PersonalMessageInfoActivity.class, open).create();
		stored(1);
		JSONObject pv = rows("statistic").get(0);
		assertEquals("LOGPV", pv.getString("log_type"));
		assertEquals("PersonalMessageInfoActivity", pv.getString("page"));
	}

	@Test
	public void tappingAPromotionCopyButtonRecordsTheClick() throws Exception {
		PromotionURLAcitivity screen = promotion();
		screen.findViewById(R.id.btn_phone_copy).performClick();
		stored(1);
		JSONObject click = rows("statistic").get(0);
		assertEquals("LOGCLICK", click.getString("log_type"));
		assertEquals("tuiguang01", click.getString("pin"));
	}

	@Test
	public void recordsAreUploadedWhenTheCountIsReachedAndThenDeleted() throws Exception {
		View copy = promotion().findViewById(R.id.btn_phone_copy);
		copy.performClick();
		stored(1);
		// the first record binds the report service, whose first pass uploads what is stored
		waitFor(() -> uploaded().size() == 1 && rows("statistic").isEmpty());
		settle(500);

		copy.performClick();
		copy.performClick();
		stored(2);
		settle(1000);
		assertEquals(1, uploaded().size());
		copy.performClick();
		// the third record reaches the count: the next report takes all three, then they are gone
		waitFor(() -> uploaded().size() == 4 && rows("statistic").isEmpty());
		assertEquals("LOGCLICK", uploaded().get(3).get("log_type").getAsString());
	}

	@Test
	public void aRefusedUploadLeavesTheRecordsInPlace() throws Exception {
		StubServer.refuseReports(true);
		promotion().findViewById(R.id.btn_pc_copy).performClick();
		stored(1);
		// the service's first pass uploads the click; refused, it stays and the failure is recorded
		waitFor(() -> uploaded().size() == 1 && rows("exception").size() == 1);
		assertEquals(1, rows("statistic").size());
		assertEquals("1", rows("exception").get(0).getString("errCode"));
	}
}
