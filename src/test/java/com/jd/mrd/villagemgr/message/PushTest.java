/*
 * Tests the push link end to end through StubServer. A user is signed in, the test waits until the
 * app's register message for that account has reached the server, and then it pushes messages
 * tagged with a socketCategory. Category -10 must raise the kick-out dialog, whose single button
 * leads to LoginActivity. Category 60 must store a pickup order that PickupOP can then find.
 * Pushes are sent only after signedInAndRegistered returns, so the app is registered before
 * anything is delivered to it.
 */
package com.jd.mrd.villagemgr.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.PickupOP;
import com.jd.mrd.villagemgr.entity.TakeCommodityBean;
import com.jd.mrd.villagemgr.page.LoginActivity;
import com.jd.mrd.villagemgr.page.MainFragActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.StubServer;

/** Messages pushed over the long link to the signed-in user. */
public class PushTest extends AppTestCase {

	private static final String KICK_OUT = "你的账号已在其他设备登录。如果这不是你的操作，你的登录密码可能已经泄露。";

	/** Signs in, waits until the user is registered on the push link, and answers the main screen. */
	private static MainFragActivity signedInAndRegistered() throws Exception {
		// Marks how many messages the server has already received, so register messages from
		// earlier sign-ins are not counted.
		final int before = StubServer.received().size();
		MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		waitFor(() -> {
			// Re-reads received() on every poll and scans only the messages that arrived after the
			// mark.
			for (String m : StubServer.received().subList(before, StubServer.received().size())) {
				// Matches quoted JSON tokens as substrings, so one message must contain both the
				// register token and the account id.
				if (m.contains("\"register\"") && m.contains("\"tuiguang01\"")) {
					return true;
				}
			}
			return false;
		});
		return main;
	}

	/** A message of the long link to tuiguang01: its category and its jsonData text. */
	private static String message(String uuid, String category, String jsonData) {
		// jsonData is added as a string property. A nested JSON payload therefore travels as
		// escaped text, not as an object.
		JsonObject m = new JsonObject();
		m.addProperty("uuid", uuid);
		m.addProperty("receiverId", "tuiguang01");
		m.addProperty("receiverAppId", "com.jd.mrd.villagemgr");
		m.addProperty("socketCategory", category);
		m.addProperty("jsonData", jsonData);
		return m.toString();
	}

	/**
	 * Returns the first showing dialog whose tv_content equals content exactly, or null. Dialogs
	 * that have no tv_content view are skipped.
	 */
	private static Dialog shownDialogSaying(String content) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView tv = (TextView) d.findViewById(R.id.tv_content);
			if (d.isShowing() && tv != null && content.equals(tv.getText().toString())) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void kickOutSendsTheUserToSignInAgain() throws Exception {
		MainFragActivity main = signedInAndRegistered();
		// Switches to the "me" tab first. That makes the later assertion meaningful: the kick-out
		// dialog must appear instead of that tab's log-out confirmation.
		main.findViewById(R.id.rela_mypage).performClick();
		settle(500);
		// The test requires push to return a positive value before it waits for the dialog.
		assertTrue(StubServer.push(message("kick-1", "-10", "{}")) > 0);
		waitFor(() -> shownDialogSaying(KICK_OUT) != null);
		assertNull("the \"me\" tab does not ask to log out", shownDialogSaying("确定要退出登陆吗？"));
		shownDialogSaying(KICK_OUT).findViewById(R.id.tv_btnSingle).performClick();
		Intent next = nextStarted(main);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void pushedPickupOrderIsStored() throws Exception {
		signedInAndRegistered();
		JsonObject order = new JsonObject();
		order.addProperty("orderId", "8801");
		order.addProperty("waybillCode", "VA20261201");
		order.addProperty("customName", "赵大娘");
		order.addProperty("customTel", "13700003333");
		order.addProperty("customAddress", "松林店镇东街12号");
		order.addProperty("goodsAmount", 2);
		JsonObject data = new JsonObject();
		// The order goes in as JSON text under "message", and that data text then becomes
		// jsonData, so the payload is encoded three levels deep.
		data.addProperty("message", order.toString());
		assertTrue(StubServer.push(message("fetch-1", "60", data.toString())) > 0);
		final PickupOP pickups = new PickupOP();
		// Polls the database by waybill code until the pushed order has been stored.
		waitFor(() -> pickups.queryTakeCommodityExist("VA20261201"));
		// The check reads element 0, so it holds only while the pushed order is the first
		// unfinished one for this account.
		ArrayList<TakeCommodityBean> open = pickups.queryTakeCommodityUnfinishList("tuiguang01");
		assertNotNull(open);
		assertEquals("赵大娘", open.get(0).getCustomName());
	}
}
