/*
 * Signs in, opens MyCustomerActivity and waits for the total count. It then opens the detail list
 * for a period and checks its rows, paging through the list's footer, and the switch to all
 * customers. Pages hold 10 rows: the week's 3 customers fit on one page, the month's 12 take two
 * pages, and a tap once every customer is shown loads nothing more.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The "我的客户" tile: the counts, then the new customers of each period, paged, against the
 * stand-in's records of tuiguang01 (3 this week, 12 this month, 25 in all).
 */
public class CustomersTest extends AppTestCase {

	private MyCustomerActivity counts() {
		signIn("tuiguang01", "Tg@123456");
		final MyCustomerActivity screen = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
		// The total count of 25 being shown is the sign that the counts have arrived. The week and
		// month counts are then read without waiting.
		waitFor(() -> "25".equals(text(screen, R.id.myCustomer_a_tv)));
		return screen;
	}

	private MyCustomerDetailActivity detail(MyCustomerActivity from, int button) throws Exception {
		from.findViewById(button).performClick();
		// The return type is inferred from open, so a different started screen fails with
		// ClassCastException here.
		return open(nextStarted(from));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static ListView list(MyCustomerDetailActivity screen) {
		return (ListView) screen.findViewById(R.id.customer_detail_list_view);
	}

	/** The customer rows, without the list's header and footer. */
	private static ListAdapter rows(MyCustomerDetailActivity screen) {
		// The cast expects the list to carry a header or footer. Counts and positions then cover
		// only customer rows.
		return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
	}

	private static String account(MyCustomerDetailActivity screen, int position) {
		return text(rows(screen).getView(position, null, list(screen)), R.id.my_customer_detail_list_item_user_tv);
	}

	/** Taps the list's "load more" footer. */
	private static void more(MyCustomerDetailActivity screen) {
		ListAdapter all = list(screen).getAdapter();
		// The footer is the last position of the full adapter. HeaderViewListAdapter returns the
		// registered footer view itself there, so the click reaches the footer the list uses.
		all.getView(all.getCount() - 1, null, list(screen)).findViewById(R.id.foot_contentLayout).performClick();
	}

	@Test
	public void countsAndThisWeeksNewCustomers() throws Exception {
		MyCustomerActivity screen = counts();
		assertEquals("3", text(screen, R.id.myCustomer_w_tv));
		assertEquals("12", text(screen, R.id.myCustomer_m_tv));
		screen.findViewById(R.id.tvRight).performClick();
		// The top-right button opens the customer experience screen.
		assertEquals(MyCustomerExperienceActivity.class, open(nextStarted(screen)).getClass());

		final MyCustomerDetailActivity week = detail(screen, R.id.my_customer_week_detail_but_layout);
		waitFor(() -> rows(week).getCount() == 3);
		assertEquals("本周新增", text(week, R.id.tvTitleName));
		assertEquals("3", text(week, R.id.my_customer_detail_new_customer_num_tip_tv));
		assertEquals("jd_zhangwei", account(week, 0));
		assertEquals("jd_liuyang", account(week, 2));
	}

	@Test
	public void thisMonthPagesOnAndStopsAtTheCount() throws Exception {
		final MyCustomerDetailActivity month = detail(counts(), R.id.my_customer_month_detail_but_layout);
		waitFor(() -> rows(month).getCount() == 10);
		assertEquals("本月新增客户(个)", text(month, R.id.my_customer_detail_new_customer_tip_tv));

		more(month);
		// The second page adds the remaining 2, for 10 + 2 = 12.
		waitFor(() -> rows(month).getCount() == 12);
		assertEquals("jd_sunhao", account(month, 10));

		// 12 of 12 shown: a further tap asks for nothing
		more(month);
		// Gives any request the tap might have sent time to land before checking that the count is
		// still 12.
		settle(1500);
		assertEquals(12, rows(month).getCount());
	}

	@Test
	public void switchingToAllStartsAgainFromPageOne() throws Exception {
		final MyCustomerDetailActivity screen = detail(counts(), R.id.my_customer_week_detail_but_layout);
		waitFor(() -> rows(screen).getCount() == 3);

		// The switch button shows the choice layer. Picking "all" hides it and changes the title
		// and the count.
		screen.findViewById(R.id.my_customer_switch_but_layout).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.my_customer_switch_layout).getVisibility());
		screen.findViewById(R.id.my_customer_switch_all_layout).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.my_customer_switch_layout).getVisibility());
		assertEquals("所有", text(screen, R.id.tvTitleName));
		assertEquals("25", text(screen, R.id.my_customer_detail_new_customer_num_tip_tv));
		// The list starts again from page one: 10 rows, not the 3 week rows plus 10.
		waitFor(() -> rows(screen).getCount() == 10);
		assertEquals("jd_zhangwei", account(screen, 0));

		more(screen);
		// A second page brings 20 of the 25 customers.
		waitFor(() -> rows(screen).getCount() == 20);
	}
}
