/*
 * Walks the commission screens downward from the summary: this month's income with its paging and
 * per-type details, the unsettled order types and their lines, and the settled history by month,
 * then by bill, then by bill line. At each level it checks the figures shown. Every test starts
 * from summary(), which signs in and waits for the stored station code before it builds the
 * summary screen. Later screens are reached with follow, which clicks a view and opens the intent
 * the previous screen started. rows and row read list rows through the unwrapped adapter, so
 * positions skip header and footer rows and rows need not be on screen.
 */
package com.jd.mrd.villagemgr.mycommission.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.project.activity.H5WebPageActivity;
import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.CommissionCompanyItemActivity;
import com.jd.mrd.villagemgr.page.CommissionHistoryClearingActivity;
import com.jd.mrd.villagemgr.page.CommissionMoneyItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/**
 * The commission jobs from the "佣金" tile: summary, this month's income, unsettled orders and the
 * settled history, against the stand-in's records of station 130681001 (tuiguang01).
 */
public class CommissionTest extends AppTestCase {

	/**
	 * Signs in, waits until the home tab has stored the account's station code (cep/index), and
	 * opens the summary with the intent the home tab's tile sends.
	 */
	private ActivityController<MyCommissionActivity> summary(String account, String password, final String station) {
		// Opens the screen that signIn leads to. That screen stores the account's station code in
		// the background.
		open(signIn(account, password));
		// Polls the shared user info until the station code matches the expected value, then
		// builds the summary.
		waitFor(() -> station.equals(JDSendApp.getInstance().getUserInfo().getStationCode()));
		Intent tile = new Intent(RuntimeEnvironment.getApplication(), MyCommissionActivity.class);
		// setup() takes the activity through create, start and resume, the same way a real launch
		// from the tile would.
		ActivityController<MyCommissionActivity> controller = Robolectric.buildActivity(MyCommissionActivity.class, tile).setup();
		final TextView month = (TextView) controller.get().findViewById(R.id.tv_myCommission_monthnum);
		// A non-empty monthly figure is the sign that the summary's data has arrived. The empty
		// account shows a hint text there, so this wait also ends for that account.
		waitFor(() -> month.getText().length() > 0);
		return controller;
	}

	private MyCommissionActivity summary() {
		return summary("tuiguang01", "Tg@123456", "130681001").get();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The adapter of a list without its header and footer rows. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Unwraps HeaderViewListAdapter so that position 0 is the first data row and getCount
		// excludes header and footer rows. A plain adapter is returned unchanged.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** A row as the list shows it. */
	private static View row(ListView list, int position) {
		// Passes no convertView, so getView inflates a new row. This works for positions that are
		// not laid out on screen.
		return rows(list).getView(position, null, list);
	}

	/** Clicks the view and opens the screen it starts. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Activity from, View view) throws Exception {
		// The cast is unchecked: the caller's target type decides T, and a different started
		// screen fails with ClassCastException at the assignment.
		view.performClick();
		return (T) open(nextStarted(from));
	}

	@Test
	public void summaryShowsTheFiguresAndHelpClearsItsMark() {
		ActivityController<MyCommissionActivity> controller = summary("tuiguang01", "Tg@123456", "130681001");
		MyCommissionActivity screen = controller.get();
		assertEquals("356.80", text(screen, R.id.tv_myCommission_monthnum));
		assertEquals("(昨日佣金12.50元，继续加油！)", text(screen, R.id.tv_myCommission_yestodaynum));
		assertEquals("120.00", text(screen, R.id.tv_myCommission_lastmonthnum));
		assertEquals("3", text(screen, R.id.tv_myCommission_ranking));
		assertEquals("12680.5", text(screen, R.id.tv_myCommission_salesAmount));
		assertEquals("6222 **** **** 1234", text(screen, R.id.caredNum_tv));
		// The help mark must be visible before help has been opened.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_commission_cicle).getVisibility());

		screen.findViewById(R.id.ll_commission_help).performClick();
		Intent help = nextStarted(screen);
		assertEquals(H5WebPageActivity.class.getName(), help.getComponent().getClassName());
		assertTrue(help.getStringExtra("paramurl").endsWith("/commission/explanation.do"));
		// A full pause-to-resume round trip, as when the user comes back from the help page. After
		// it, the mark has to be hidden.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_commission_cicle).getVisibility());
	}

	@Test
	public void emptySummaryShowsHints() {
		// An account with no commission records, so every figure falls back to its hint text.
		MyCommissionActivity screen = summary("guanjia01", "Gj@123456", "321311002").get();
		assertEquals("加油推广哦~", text(screen, R.id.tv_myCommission_monthnum));
		assertEquals("(昨日佣金0元，继续加油！)", text(screen, R.id.tv_myCommission_yestodaynum));
		assertEquals("暂未结算", text(screen, R.id.tv_myCommission_lastmonthnum));
		assertEquals("-", text(screen, R.id.tv_myCommission_salesAmount));
		assertEquals("您还未绑定银行卡", text(screen, R.id.myCard_tv));
	}

	@Test
	public void thisMonthListsTwoPagesAndEachTypesDetail() throws Exception {
		MyCommissionActivity summary = summary();
		ThisMonthIncomeActivity income = follow(summary, summary.findViewById(R.id.ll_commission_curmonth));
		final ListView list = (ListView) income.findViewById(R.id.this_month_income_listview);
		// the sums and the first page come from two requests
		waitFor(() -> rows(list).getCount() == 10 && !"+0".equals(text(income, R.id.this_month_income_daigou_num_tv)));
		// The sums are checked only after the wait has seen both the 10 first-page rows and a
		// daigou sum other than its "+0" initial text.
		assertEquals("+73", text(income, R.id.this_month_income_daigou_num_tv));
		assertEquals("+84", text(income, R.id.this_month_income_tuiguang_num_tv));
		assertEquals("-4", text(income, R.id.this_month_income_daigou_tuihuo_num_tv));
		assertEquals("-3", text(income, R.id.this_month_income_tuiguang_tuihuo_num_tv));
		assertEquals("+5", text(income, R.id.this_month_income_tiaozhang_num_tv));
		View newest = row(list, 0);
		assertEquals("+10", text(newest, R.id.this_month_income_list_adapter_money_tv));
		assertEquals("代购订单", text(newest, R.id.this_month_income_list_adapter_type_tv));
		assertEquals("订单号：D70120015", text(newest, R.id.this_month_income_list_adapter_order_number_tv));
		assertEquals("佣金比例：5%", text(newest, R.id.this_month_income_list_adapter_commission_tv));

		// The footer asks for the next page. Fifteen records give 10 rows, then 5 more.
		list.findViewById(R.id.foot_contentLayout).performClick();
		waitFor(() -> rows(list).getCount() == 15);
		// Row 9 is the last row of the first page, a refund line.
		assertEquals("-4", text(row(list, 9), R.id.this_month_income_list_adapter_money_tv));
		// A third tap with every record shown must add nothing. settle gives any stray request
		// time to land before the count is checked.
		list.findViewById(R.id.foot_contentLayout).performClick();
		settle(500);
		assertEquals("no third page", 15, rows(list).getCount());

		// Each pair is a type layout id and the number of rows its detail list must reach. sums is
		// aligned by index: i = 0 opens the daigou detail, expects 8 rows and "+73".
		int[][] types = { { R.id.this_month_income_daigou_layout, 8 }, { R.id.this_month_income_tuiguang_layout, 4 },
				{ R.id.this_month_income_daigou_tuihuo_layout, 1 }, { R.id.this_month_income_tuiguang_tuihuo_layout, 1 } };
		String[] sums = { "+73", "+84", "-4", "-3" };
		for (int i = 0; i < types.length; i++) {
			// Each pass starts a new detail screen from the same income screen. nextStarted takes
			// the newest start, so earlier detail screens do not interfere.
			ThisMonthIncomeDetailActivity detail = follow(income, income.findViewById(types[i][0]));
			final ListView lines = (ListView) detail.findViewById(R.id.this_month_income_listview);
			final int count = types[i][1];
			waitFor(() -> rows(lines).getCount() == count);
			assertEquals(sums[i], text(detail, R.id.this_month_income_detail_money_tv));
		}
	}

	@Test
	public void unsettledOrderRowOpensItsLines() throws Exception {
		MyCommissionActivity summary = summary();
		ThisMonthIncomeActivity income = follow(summary, summary.findViewById(R.id.ll_commission_curmonth));
		UnsettledOrdersActivity unsettled = follow(income, income.findViewById(R.id.this_month_income_wufajiesuan_layout));
		final ListView list = (ListView) unsettled.findViewById(R.id.unsettled_orders_list);
		waitFor(() -> rows(list).getCount() == 2);
		View first = row(list, 0);
		assertEquals("代购订单", text(first, R.id.tv_typename));
		assertEquals("3", text(first, R.id.tv_numsum));
		assertEquals("356.5元", text(first, R.id.tv_amountsum));
		// The hidden arrow on the second row marks a type that has no orders to open.
		assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.iv_turnright).getVisibility());

		// the list's first row is its pull-to-refresh header; a type without orders opens nothing
		list.performItemClick(null, 2, 0);
		assertNull(shadowOf(unsettled).getNextStartedActivity());
		// Position 1 is the first data row, the type that has 3 orders, so it opens the detail
		// screen.
		list.performItemClick(null, 1, 0);
		UnsettledOrdersDetailActivity detail = (UnsettledOrdersDetailActivity) open(nextStarted(unsettled));
		final ListView lines = (ListView) detail.findViewById(R.id.unsettled_orders_detail_list);
		waitFor(() -> rows(lines).getCount() == 3);
		assertEquals("XS160709003", text(row(lines, 0), R.id.unsettled_orders_no));
		assertEquals("150元", text(row(lines, 0), R.id.unsettled_orders_money));
		assertEquals("86.5元", text(row(lines, 1), R.id.unsettled_orders_money));
	}

	/** The history list's row of a month, laid out as the screen shows it. */
	private static View monthRow(final ListView list, String month) {
		// Counts months as year*12 + zero-based month. Position 0 is the current month, so a month
		// 14 months back gives position 14. The -1 turns the one-based month parsed from "YYYY-MM"
		// into Calendar's zero-based form.
		Calendar now = Calendar.getInstance();
		int position = now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH)
				- (Integer.parseInt(month.substring(0, 4)) * 12 + Integer.parseInt(month.substring(5)) - 1);
		// setSelection scrolls the target month to the top of the list. After layout, child 0 is
		// that row. This assumes one row per month and no header row.
		list.setSelection(position);
		waitFor(() -> list.getFirstVisiblePosition() == position && list.getChildCount() > 0);
		View row = list.getChildAt(0);
		// Checks the row's title against the requested month, which shows whether the position
		// arithmetic landed on the right row.
		assertEquals(month.replace("-", "年") + "月", text(row, R.id.commission_historyclearing_year_tv));
		return row;
	}

	@Test
	public void settledMonthOpensItsBillsAndABillItsLines() throws Exception {
		MyCommissionActivity summary = summary();
		CommissionHistoryClearingActivity history = follow(summary, summary.findViewById(R.id.ll_commission_history));
		final ListView months = (ListView) history.findViewById(R.id.commission_history_clearing_listview);
		// The newest month opens expanded on its own, so its visible details layout shows the
		// history has loaded.
		waitFor(() -> months.getChildCount() > 0
				&& months.getChildAt(0).findViewById(R.id.commission_details_lay).getVisibility() == View.VISIBLE);
		// Tapping the month title expands it and loads that month's figures.
		monthRow(months, "2016-06").findViewById(R.id.commission_title_item_lay).performClick();
		// Looks the row up again on every poll, because relayout may give the month a different
		// child view.
		waitFor(() -> monthRow(months, "2016-06").findViewById(R.id.commission_details_lay).getVisibility() == View.VISIBLE);
		View june = monthRow(months, "2016-06");
		// Amount minus tax equals the real payment: 344.50 − 8.00 = 336.50.
		assertEquals("344.50", text(june, R.id.commission_money_value_tv));
		assertEquals("8.00", text(june, R.id.commission_tax_value_tv));
		assertEquals("336.50", text(june, R.id.commission_real_value_tv));
		assertEquals("已发放", text(june, R.id.commission_status_value_tv));

		CommissionCompanyItemActivity bills = follow(history, june.findViewById(R.id.commission_details_lay));
		assertEquals("2016年06月佣金明细", text(bills, R.id.commission_company_titleName_tv));
		ListView billList = (ListView) bills.findViewById(R.id.company_listview);
		// The bill list is read right away, with no wait, so its rows must already be present when
		// the bill screen opens.
		assertEquals(2, rows(billList).getCount());
		View bill = row(billList, 0);
		assertEquals("涿州松林店服务站", text(bill, R.id.commission_companyname_tv));
		assertEquals("9001", text(bill, R.id.commission_clearingnumber_value_tv));
		assertEquals("280", text(bill, R.id.commission_money_value_tv));
		assertEquals("待发放", text(row(billList, 1), R.id.commission_status_value_tv));

		// Clicks the first bill, which opens its commission lines.
		billList.performItemClick(bill, 0, 0);
		CommissionMoneyItem item = (CommissionMoneyItem) open(nextStarted(bills));
		final ListView lines = (ListView) item.findViewById(R.id.commission_moneyitem_listview);
		// The first bill's 9 lines, including refund lines, which are shown with a minus sign.
		waitFor(() -> rows(lines).getCount() == 9);
		assertEquals("共 280 元", text(item, R.id.commission_total_price_tv));
		View line = row(lines, 0);
		assertEquals("订单号：D60230001", text(line, R.id.commission_item_orderid_tv));
		assertEquals("+50", text(line, R.id.commission_item_percentage_tv));
		assertEquals("佣金比率：5%", text(line, R.id.commission_item_rate_tv));
		assertEquals("代购订单", text(line, R.id.commission_item_monye_type_tv));
		assertEquals("-20", text(row(lines, 7), R.id.commission_item_percentage_tv));
	}

	@Test
	public void monthWithoutBillsShowsTheEmptyState() throws Exception {
		MyCommissionActivity summary = summary();
		CommissionHistoryClearingActivity history = follow(summary, summary.findViewById(R.id.ll_commission_history));
		final ListView months = (ListView) history.findViewById(R.id.commission_history_clearing_listview);
		// the newest month is open from the start and has no bills yet
		waitFor(() -> months.getChildCount() > 0
				&& months.getChildAt(0).findViewById(R.id.commission_details_lay).getVisibility() == View.VISIBLE);
		// Child 0 is the current month, which is already expanded.
		View current = months.getChildAt(0);
		assertEquals("0.00", text(current, R.id.commission_money_value_tv));
		assertEquals("暂无结算单", text(current, R.id.commission_status_value_tv));
		CommissionCompanyItemActivity bills = follow(history, current.findViewById(R.id.commission_details_lay));
		// Opening a month with no bills has to give an empty list rather than fail.
		assertEquals(0, rows((ListView) bills.findViewById(R.id.company_listview)).getCount());
	}
}
