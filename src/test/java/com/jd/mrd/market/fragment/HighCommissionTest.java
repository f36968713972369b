/*
 * Exercises the market tab against StubServer. The high-commission list is checked through its
 * first page, a second page of four and an empty third page that hides the footer. It is then
 * refiltered by category and sort order through the filter popups, opened into the web screen and
 * shared. A second test opens the purchase tab and checks both the URL its WebView loads and that
 * the user agent carries the app marker once.
 */
package com.jd.mrd.market.fragment;

import static com.jd.mrd.villagemgr.ListRows.footer;
import static com.jd.mrd.villagemgr.ListRows.row;
import static com.jd.mrd.villagemgr.ListRows.rowText;
import static com.jd.mrd.villagemgr.ListRows.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.MainFragActivity;
import com.jd.mrd.villagemgr.page.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The market tab: high-commission goods by category and sort order, paged, opened and shared; and
 * the purchase page.
 */
public class HighCommissionTest extends AppTestCase {

	@Test
	public void marketTabListsTheChosenCategorysGoodsAndPagesOn() throws Exception {
		final MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		main.findViewById(R.id.jdstreet_model_layout).performClick();
		// The market fragment's views are built asynchronously after the tab tap, so the list is
		// looked up only once it exists.
		waitFor(() -> main.findViewById(R.id.high_commission_list) != null);
		final ListView list = (ListView) main.findViewById(R.id.high_commission_list);
		TextView category = (TextView) main.findViewById(R.id.tv_classification);

		// the first category is chosen on first use
		waitFor(() -> rows(list) == 10);
		assertEquals("食品饮料", category.getText().toString());
		assertEquals("百草味 芒果干 120g", rowText(list, 0, R.id.tv_name));
		assertEquals("佣金比例 15%", rowText(list, 0, R.id.tv_commission_rate));
		footer(list).performClick();
		// The second page adds four goods: 10 + 4 = 14.
		waitFor(() -> rows(list) == 14);
		footer(list).performClick();
		// A third tap finds nothing more and hides the footer while the count stays at 14.
		waitFor(() -> footer(list).getVisibility() == View.GONE);
		assertEquals(14, rows(list));

		// another category, then the goods that end soonest first
		main.findViewById(R.id.ll_classification).performClick();
		// Entry 2 of the category grid is expected to be the household-appliance category, which
		// has four goods.
		pick(R.id.gridView1, 2);
		waitFor(() -> rows(list) == 4);
		assertEquals("家用电器", category.getText().toString());
		main.findViewById(R.id.ll_order).performClick();
		pick(R.id.listView1, 2);
		// Waits on the first name rather than the row count, because re-sorting keeps the same
		// four goods.
		waitFor(() -> rowText(list, 0, R.id.tv_name).equals("九阳 豆浆机"));
		assertEquals("即将结束", ((TextView) main.findViewById(R.id.tv_order)).getText().toString());
		// In this sort the first good shows a countdown and the second a promotion time.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_count_down).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_promotion_time).getVisibility());

		// open one, share one
		list.performItemClick(row(list, 0), 1, 0);
		Intent item = nextStarted(main);
		assertEquals(WebViewActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("http://item.m.jd.com/product/5010016.html", item.getStringExtra("paramurl"));
		row(list, 0).findViewById(R.id.ll_share).performClick();
		// The share tap only shows the share panel; no screen is started.
		assertEquals(View.VISIBLE, main.findViewById(R.id.product_detail_share_layout).getVisibility());
	}

	@Test
	public void purchaseTabLoadsThePurchasePageOnce() throws Exception {
		final MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		main.findViewById(R.id.jdstreet_model_layout).performClick();
		waitFor(() -> main.findViewById(R.id.purchase_layout) != null);
		main.findViewById(R.id.purchase_layout).performClick();
		waitFor(() -> main.findViewById(R.id.wv_web) != null);
		WebView web = (WebView) main.findViewById(R.id.wv_web);
		// The purchase tab loads this page once its WebView exists.
		assertEquals("https://sale.shop.example/m/act/promo.html", shadowOf(web).getLastLoadedUrl());
		String ua = web.getSettings().getUserAgentString();
		// indexOf equal to lastIndexOf means the marker occurs at most once, and the next line
		// requires it to be present, so the user agent carries it exactly once.
		assertEquals(ua.indexOf(" villagemgr/"), ua.lastIndexOf(" villagemgr/"));
		assertTrue(ua.contains(" villagemgr/"));
	}

	/** Picks an entry of the filter popup that is showing. */
	private static void pick(int listId, int position) {
		// The filter popup that the last tap opened is the latest popup the application shows.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> entries = (AdapterView<?>) popup.getContentView().findViewById(listId);
		entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, 0);
	}
}
