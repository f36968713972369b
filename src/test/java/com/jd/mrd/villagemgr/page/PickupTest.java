/*
 * Stores pickup orders directly through PickupOP, three for guanjia01 and one for another account,
 * then opens the pickup screen and reads its pager's two lists: pending at child 0 and finished at
 * child 1. An order is opened by clicking its pending row and building the started
 * PickInfoActivity. confirm taps an action and the dialog's right button, then waits until the
 * page closes after the server answers. Outcomes are checked both in the toast and in the status
 * PickupOP stores. The last test delivers an order through a StubServer push instead of storing
 * it.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.database.PickupOP;
import com.jd.mrd.villagemgr.entity.TakeCommodityBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The "取件" jobs: the pickup orders stored from push messages for the signed-in account, one opened,
 * called, and finished or stopped on the stand-in (whose records say VC20240601002 is already done).
 */
public class PickupTest extends AppTestCase {

	private static void store(String waybill, String name, String account) {
		TakeCommodityBean bean = new TakeCommodityBean();
		bean.setWaybillCode(waybill);
		// The order id is "801" plus the waybill's last three characters; VC20240601003 gives
		// 801003.
		bean.setOrderId("801" + waybill.substring(waybill.length() - 3));
		bean.setCustomName(name);
		bean.setCustomTel("13900002222");
		bean.setCustomAddress("河北省涿州市东城坊镇");
		bean.setEstimateFetchTime(System.currentTimeMillis());
		bean.setSupportType(10);
		// The owning account decides which list an order belongs to; the 004 order is tuiguang01's
		// and must not show for guanjia01.
		bean.setAppertain(account);
		new PickupOP().insertTakeCommodity(bean);
	}

	/** Signs in as guanjia01 with its orders and one of another account stored, opens "取件". */
	private ActivityController<TakeCommodityActivity> open() {
		signIn("guanjia01", "Gj@123456");
		store("VC20240601001", "赵春生", "guanjia01");
		store("VC20240601002", "孙美兰", "guanjia01");
		store("VC20240601003", "周永利", "guanjia01");
		store("VC20240601004", "别人的单", "tuiguang01");
		Intent tile = new Intent(RuntimeEnvironment.getApplication(), TakeCommodityActivity.class);
		return Robolectric.buildActivity(TakeCommodityActivity.class, tile).setup();
	}

	private static ListView page(TakeCommodityActivity screen, int index) {
		View tab = ((ViewPager) screen.findViewById(R.id.take_commodity_viewpage)).getChildAt(index);
		return (ListView) tab.findViewById(R.id.task_commodity_listview);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ArrayList<String> names(ListView list) {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TakeCommodityBean) list.getAdapter().getItem(i)).getCustomName());
		}
		return names;
	}

	/** Opens the order of the pending list with this name. */
	private static PickInfoActivity openOrder(TakeCommodityActivity screen, String name) throws Exception {
		ListView pending = page(screen, 0);
		// Rows are found by name because the test does not fix their order in the pending list.
		int position = names(pending).indexOf(name);
		shadowOf(pending).performItemClick(position);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(PickInfoActivity.class.getName(), intent.getComponent().getClassName());
		return open(intent);
	}

	/** Taps the button, confirms the dialog and waits until the answer closes the page. */
	private static void confirm(PickInfoActivity order, int button) {
		order.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_btnRight).performClick();
		// The page closes only once the answer arrives, so the wait also holds the stored status
		// and the toast until then.
		waitFor(() -> order.isFinishing());
	}

	private static int localStatus(String waybill) {
		// A null result is treated as empty. Stopped orders are found in this list too, since the
		// stop test reads ORDER_INTERRUPTION through it; 0 means the waybill is in neither state.
		ArrayList<TakeCommodityBean> done = new PickupOP().queryTakeCommodityfinishList("guanjia01");
		for (TakeCommodityBean bean : done == null ? new ArrayList<TakeCommodityBean>() : done) {
			if (bean.getWaybillCode().equals(waybill)) {
				return bean.getStatus();
			}
		}
		return 0;
	}

	@Test
	public void anOrderIsListedOpenedAndFinishedThenShowsAsFinished() throws Exception {
		ActivityController<TakeCommodityActivity> controller = open();
		TakeCommodityActivity screen = controller.get();
		ArrayList<String> pending = names(page(screen, 0));
		assertEquals(3, pending.size());
		assertTrue(!pending.contains("别人的单"));
		// Nothing is finished yet, so the second page starts empty.
		assertEquals(0, page(screen, 1).getAdapter().getCount());

		PickInfoActivity order = openOrder(screen, "赵春生");
		assertEquals("VC20240601001", text(order, R.id.pickupinfo_singlenumber_tv));
		assertEquals("待取件", text(order, R.id.pickupinfo_status_tv));
		confirm(order, R.id.pickupinfo_complete_tv);
		assertEquals("已完成取件", ShadowToast.getTextOfLatestToast());
		assertEquals(TakeCommodityBean.ORDER_COMPLETED, localStatus("VC20240601001"));

		// Pause and resume reload both lists, so pending goes from 3 to 2 and finished from 0 to
		// 1.
		controller.pause().resume();
		assertEquals(2, page(screen, 0).getAdapter().getCount());
		ListView finished = page(screen, 1);
		assertEquals(1, finished.getAdapter().getCount());
		View row = finished.getAdapter().getView(0, null, finished);
		assertEquals("赵春生", text(row, R.id.take_commodity_listview_item_name_tv));
		// A finished row labels its time as a completion time.
		assertEquals("完成时间:", text(row, R.id.take_commodity_listview_item_designation_time_tip_tv));
	}

	@Test
	public void callingTheCustomerDialsAndKeepsTheCount() throws Exception {
		TakeCommodityActivity screen = open().get();
		PickInfoActivity order = openOrder(screen, "周永利");
		// The label starts with a space and gains "(2)" after two taps.
		assertEquals(" 拨打", text(order, R.id.pickupinfo_dial_tv));
		order.findViewById(R.id.pickupinfo_dial_lay).performClick();
		order.findViewById(R.id.pickupinfo_dial_lay).performClick();
		assertEquals(" 拨打(2)", text(order, R.id.pickupinfo_dial_tv));
		// This is the first tap's dial intent, to the customer phone every stored order has.
		Intent dial = shadowOf(order).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900002222", dial.getDataString());
		// The count is stored per order: only the dialled order holds 2, the others 0.
		for (TakeCommodityBean bean : new PickupOP().queryTakeCommodityUnfinishList("guanjia01")) {
			assertEquals(bean.getCustomName().equals("周永利") ? 2 : 0, bean.getCallPhoneNum());
		}
	}

	@Test
	public void stoppingAnOrderStopsItAndTheRefusalCodeShowsItsMessage() throws Exception {
		TakeCommodityActivity screen = open().get();
		confirm(openOrder(screen, "周永利"), R.id.pickupinfo_termination_tv);
		assertEquals("已中止取件", ShadowToast.getTextOfLatestToast());
		assertEquals(TakeCommodityBean.ORDER_INTERRUPTION, localStatus("VC20240601003"));

		// the stand-in has VC20240601002 finished already: it refuses with -5
		confirm(openOrder(screen, "孙美兰"), R.id.pickupinfo_termination_tv);
		assertEquals("大爷,您的单在其他端完成取件了。", ShadowToast.getTextOfLatestToast());
		// Although a stop was requested, the refusal leaves the order stored as completed.
		assertEquals(TakeCommodityBean.ORDER_COMPLETED, localStatus("VC20240601002"));
	}

	@Test
	public void anOrderPushedWhileTheListIsOpenJoinsItWithoutANotification() {
		// Messages the stub had already received are skipped, so the wait below sees only what
		// this screen sends after opening.
		final int before = StubServer.received().size();
		signIn("guanjia01", "Gj@123456");
		final TakeCommodityActivity screen = Robolectric.buildActivity(TakeCommodityActivity.class).setup().get();
		// The screen must have sent guanjia01 in quotes, so the push below is sent only after
		// that.
		waitFor(() -> String.join("", StubServer.received().subList(before, StubServer.received().size()))
				.contains("\"guanjia01\""));
		JsonObject order = new JsonObject();
		order.addProperty("orderId", "80188");
		order.addProperty("waybillCode", "VC20240601001");
		order.addProperty("customName", "赵春生");
		order.addProperty("customAddress", "河北省涿州市东城坊镇");
		JsonObject data = new JsonObject();
		data.addProperty("message", order.toString());
		JsonObject message = new JsonObject();
		message.addProperty("uuid", "fetch-9");
		message.addProperty("receiverId", "guanjia01");
		message.addProperty("receiverAppId", "com.jd.mrd.villagemgr");
		message.addProperty("socketCategory", "60");
		message.addProperty("jsonData", data.toString());
		// The push must reach at least one receiver, or the list would never change.
		assertTrue(StubServer.push(message.toString()) > 0);
		// The pushed order joins the pending list without being stored by the test, and no
		// notification is posted while the list is open.
		waitFor(() -> page(screen, 0).getAdapter().getCount() == 1);
		assertEquals("赵春生", names(page(screen, 0)).get(0));
		NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());
	}
}
