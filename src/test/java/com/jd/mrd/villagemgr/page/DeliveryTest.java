/*
 * Walks guanjia01 through the delivery screen under Robolectric and checks its task lists, totals
 * and tab moves, its dial intents, the call counts kept through DeliveryOP, and the reject-reason
 * preference. Every test enters through open(), which reaches the screen by the home grid's tile
 * rather than building it directly. Tasks come from the server into the DeliveryOP store for
 * guanjia01 and from there into the adapters. The last test calls open() twice, the second time
 * with the handover-message flag, to check that reopening does not add the same tasks again.
 */
package com.jd.mrd.villagemgr.page;

import static com.jd.mrd.villagemgr.ListRows.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.adapter.CompleteDeliverAdapter;
import com.jd.mrd.villagemgr.database.DeliveryOP;
import com.jd.mrd.villagemgr.entity.DeliverInfoBean;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;
import com.jd.mrd.villagemgr.utils.VersionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The "送货" jobs: the stand-in's recent delivery tasks, stored for the signed-in account, in three tabs, moving a task
 * along, the call count, and the daily reject reasons from the stand-in.
 */
public class DeliveryTest extends AppTestCase {

	/** Signs in as guanjia01 and opens "送货" from the older home grid; its first tab fetches the stand-in's tasks. */
	private ActivityController<DeliverGoodsActivity> open(boolean fromMessage) {
		ActivityController<DeliverGoodsActivity> controller;
		try {
			// The version is 2 only while the main and delivery screens are built, since the grid
			// lookup below depends on it; the finally puts 3 back even when a lookup throws, so no
			// other test inherits the lowered value.
			VersionUtils.version = 2;
			MainFragActivity main = open(signIn("guanjia01", "Gj@123456"));
			GridView grid = (GridView) main.getSupportFragmentManager().findFragmentById(R.id.linearMain).getView()
					.findViewById(R.id.gridview);
			// Position 2 is the delivery tile, and performItemClick gets a real cell view for it;
			// the tile's start intent is then read back through nextStarted instead of being
			// launched.
			grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
			Intent tile = nextStarted(main);
			// The flag goes onto the captured tile intent, so one route serves both the normal
			// open and the handover-message open.
			tile.putExtra(DeliverGoodsActivity.Message2DeliverMessage, fromMessage);
			controller = Robolectric.buildActivity(DeliverGoodsActivity.class, tile).setup();
		} finally {
			VersionUtils.version = 3;
		}
		// This sits outside the try so the restored version is in place before the first tab's
		// fetch is given time to land and callers read the lists.
		settle(300);
		return controller;
	}

	private static ListView list(DeliverGoodsActivity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void tasksShowInTheirTabsAndMoveFromTabToTab() {
		DeliverGoodsActivity screen = open(false).get();
		ListView unHand = list(screen, R.id.lv_unhandover);
		assertEquals(2, unHand.getAdapter().getCount());
		assertEquals("2", text(screen, R.id.unhandover_totalnum_tv));
		assertEquals("150.50", text(screen, R.id.unhandover_totalprice_tv));

		// 确认交接: both move to the unfinished tab, which the pager shows next
		screen.findViewById(R.id.unhandover_confirm_btn).performClick();
		settle(300);
		ListView unFinish = list(screen, R.id.lv_unfinish);
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.deliver_list_vp)).getCurrentItem());
		// After the handover the first list is empty and the unfinished list holds both tasks, so
		// nothing is copied and left behind.
		assertEquals(0, unHand.getAdapter().getCount());
		assertEquals(2, unFinish.getAdapter().getCount());

		// finish the first, refuse the second: both reach the completed tab with their state
		row(unFinish, 0).findViewById(R.id.unfinish_finish_btn).performClick();
		// Each finish or refuse click removes its row at once, so row 0 at the refuse click is the
		// task that was second.
		assertEquals(1, unFinish.getAdapter().getCount());
		row(unFinish, 0).findViewById(R.id.unfinish_refuse_btn).performClick();
		assertEquals(0, unFinish.getAdapter().getCount());
		screen.findViewById(R.id.complete_rbtn).performClick();
		settle(300);
		// page 0 is detached now, so this id finds the completed tab's list
		ListView done = list(screen, R.id.lv_unhandover);
		assertTrue(done.getAdapter() instanceof CompleteDeliverAdapter);
		assertEquals(2, done.getAdapter().getCount());
		// The test does not fix the row order of the completed tab, so both state texts are joined
		// and checked for each word.
		String states = text(row(done, 0), R.id.complete_state) + text(row(done, 1), R.id.complete_state);
		assertTrue(states, states.contains("送完") && states.contains("拒收"));
	}

	@Test
	public void callingAReceiverDialsAndRaisesTheCount() {
		DeliverGoodsActivity screen = open(false).get();
		View first = list(screen, R.id.lv_unhandover).getChildAt(0);
		String code = text(first, R.id.unhandover_code);
		// Before any call the count label is empty; the second click below shows "(2)", one per
		// click.
		assertEquals("", text(first, R.id.tv_call_num));
		first.findViewById(R.id.unhandover_call_btn).performClick();
		// This reads the intent of the first click only; the second click's dial intent is left
		// unread.
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800001111", dial.getDataString());
		first.findViewById(R.id.unhandover_call_btn).performClick();
		assertEquals("(2)", text(first, R.id.tv_call_num));
		// The count is stored per waybill: the clicked task must hold 2 and every other stored
		// task 0.
		for (DeliverInfoBean bean : new DeliveryOP().getAllUnHandTask("guanjia01")) {
			assertEquals(bean.getWaybillCode().equals(code) ? 2 : 0, bean.getCallNum());
		}
	}

	@Test
	public void rejectReasonsAreFetchedOnTheFirstOpenOfTheDayOnly() {
		open(false);
		// The first open of the day writes the reasons; the test waits for the key before reading
		// it.
		waitFor(() -> SharePreUtil.getJdSharedPreferences().getString("rej_message", null) != null);
		assertTrue(SharePreUtil.getJdSharedPreferences().getString("rej_message", "").contains("客户不在家"));

		SharePreUtil.getJdSharedPreferences().edit().remove("rej_message").commit();
		// After removing the key, a second open on the same day must not fetch again, so the key
		// is still absent after a long settle.
		Robolectric.buildActivity(DeliverGoodsActivity.class).setup();
		settle(1000);
		assertEquals(null, SharePreUtil.getJdSharedPreferences().getString("rej_message", null));
	}

	@Test
	public void openedAgainFromTheHandoverMessageFetchesTheTasksWithoutDoubling() {
		open(false);
		// The second open repeats the whole sign-in and tile route with the message flag, and the
		// list must show 2 rows, not 4.
		ActivityController<DeliverGoodsActivity> controller = open(true);
		assertEquals(2, list(controller.get(), R.id.lv_unhandover).getAdapter().getCount());

		DeliveryOP op = new DeliveryOP();
		// One stored task is deleted directly. The expected 2 rows and total of "2" after resume,
		// rather than 1 or 3, hold the screen to fetching the tasks again without duplicating the
		// task that is still stored.
		op.delDeliverInfo(op.getAllUnHandTask("guanjia01").get(0));
		controller.pause().resume();
		settle(300);
		assertEquals(2, list(controller.get(), R.id.lv_unhandover).getAdapter().getCount());
		assertEquals("2", text(controller.get(), R.id.unhandover_totalnum_tv));
	}
}
