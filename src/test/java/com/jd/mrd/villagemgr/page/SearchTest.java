/*
 * Exercises the search page and the two result pages it leads to. search() types a keyword and
 * fires the send action, which is how every test submits. The keyword history is kept in
 * SharePreUtil's shared preferences under search_history as one comma-separated string, newest
 * first. Opened from the category tab, a search leads to RankingListActivity; opened with
 * OPEN_TYPE_BROWSER, as the home page does, it leads to SearchResultActivity. The filter test
 * hands FilterResultActivity's result back by hand through receiveResult.
 */
package com.jd.mrd.villagemgr.page;

import static com.jd.mrd.villagemgr.ListRows.footer;
import static com.jd.mrd.villagemgr.ListRows.row;
import static com.jd.mrd.villagemgr.ListRows.rowText;
import static com.jd.mrd.villagemgr.ListRows.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.benefit.page.RankingListActivity;
import com.jd.mrd.villagemgr.saveutils.SharePreUtil;
import com.jd.mrd.villagemgr.search.FilterResultActivity;
import com.jd.mrd.villagemgr.search.SearchResultActivity;
import com.jd.mrd.villagemgr.view.TagListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Searching by keyword: the history, the hot words, the results as a ranking list (category tab)
 * or as a filtered and sorted list (home page), and the refusal of an empty keyword.
 */
public class SearchTest extends AppTestCase {

	private static SharedPreferences prefs() {
		return SharePreUtil.getJdSharedPreferences();
	}

	/**
	 * For 0 the open_type extra is not put at all, so the screen gets whatever default it reads
	 * for a missing extra.
	 */
	private static SearchActivity openSearch(int openType) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		if (openType != 0) {
			intent.putExtra("open_type", openType);
		}
		return open(intent);
	}

	/** Types the keyword and presses the keyboard's send key. */
	private static void search(SearchActivity search, String keyword) {
		EditText et = (EditText) search.findViewById(R.id.search_et);
		et.setText(keyword);
		// TextView.onEditorAction runs the EditText's editor action listener with IME_ACTION_SEND,
		// as if the keyboard key had been pressed.
		et.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	@Test
	public void searchFromTheCategoryTabIsKeptInTheHistoryAndListsTheMatchingProducts() throws Exception {
		MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		main.findViewById(R.id.rela_category).performClick();
		waitFor(() -> main.findViewById(R.id.rl_search) != null
				&& main.findViewById(R.id.rl_search).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.edt_search).performClick();
		SearchActivity search = open(nextStarted(main));
		final TagListView tags = (TagListView) search.findViewById(R.id.search_taglistview);
		waitFor(() -> tags.getChildCount() == 7);
		// With no history yet, the history and hot word block stays GONE even after the seven hot
		// words have loaded.
		assertEquals(View.GONE, search.findViewById(R.id.search_hot_key_and_history_layout).getVisibility());

		search(search, "核桃");
		// A successful search finishes the search page, saves the keyword and starts the ranking
		// list marked RANK_FROM_SEARCH.
		assertTrue(search.isFinishing());
		assertEquals("核桃", prefs().getString("search_history", ""));
		Intent intent = nextStarted(search);
		assertEquals(RankingListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("RANK_FROM_SEARCH", intent.getStringExtra("rankFromPage"));
		RankingListActivity rank = open(intent);
		final ListView list = (ListView) rank.findViewById(R.id.rank_list_discount);
		// Six ranking rows are expected for this keyword, each naming it in tv_commodityInfo, and
		// the ranking page's own search box shows the keyword too.
		waitFor(() -> rows(list) == 6);
		for (int i = 0; i < 6; i++) {
			assertTrue(rowText(list, i, R.id.tv_commodityInfo).contains("核桃"));
		}
		assertEquals("核桃", ((TextView) rank.findViewById(R.id.edt_search)).getText().toString());

		// the next search page shows the history; a hot word searches at once
		search = openSearch(0);
		ListView history = (ListView) search.findViewById(R.id.search_history_list_view);
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_hot_key_and_history_layout).getVisibility());
		// The one keyword saved above is now the only history row, and the block is VISIBLE
		// because the history is no longer empty.
		assertEquals(1, history.getCount());
		assertEquals("核桃", history.getItemAtPosition(0));
		final TagListView hot = (TagListView) search.findViewById(R.id.search_taglistview);
		waitFor(() -> hot.getChildCount() == 7);
		// The tag at index 1 searches for its word straight away, without the send key.
		hot.getChildAt(1).performClick();
		assertEquals("大米", nextStarted(search).getStringExtra("searchKey"));
	}

	@Test
	public void anEmptyKeywordIsRefused() throws Exception {
		SearchActivity search = openSearch(0);
		search(search, "");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
		// An empty keyword leaves the page open, starts nothing and writes no history; an empty
		// string from getString is how the test reads no history.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("", prefs().getString("search_history", ""));
	}

	@Test
	public void historyKeepsFifteenNewestFirstWithoutRepeatsAndIsCleared() throws Exception {
		// Seeds exactly fifteen keywords, k1 to k15, which is as many as the history keeps.
		StringBuilder old = new StringBuilder("k1");
		for (int i = 2; i <= 15; i++) {
			old.append(",k").append(i);
		}
		prefs().edit().putString("search_history", old.toString()).commit();

		// Searching k3 again moves it to the front instead of adding a second copy, so there are
		// still fifteen entries.
		search(openSearch(0), "k3");
		assertEquals("k3,k1,k2,k4,k5,k6,k7,k8,k9,k10,k11,k12,k13,k14,k15", prefs().getString("search_history", ""));
		// A new keyword on a full history goes to the front and pushes out the oldest entry, k15.
		search(openSearch(0), "玉米种子");
		assertEquals("玉米种子,k3,k1,k2,k4,k5,k6,k7,k8,k9,k10,k11,k12,k13,k14", prefs().getString("search_history", ""));

		SearchActivity search = openSearch(0);
		ListView history = (ListView) search.findViewById(R.id.search_history_list_view);
		assertEquals(15, history.getCount());
		// The adapter is asked for a fresh view of row 1; tapping its delete layout removes k3,
		// the second entry, from both the adapter and the stored string.
		history.getAdapter().getView(1, null, history).findViewById(R.id.search_item_history_delete_layout).performClick();
		assertEquals(14, history.getAdapter().getCount());
		assertEquals("玉米种子,k1,k2,k4,k5,k6,k7,k8,k9,k10,k11,k12,k13,k14", prefs().getString("search_history", ""));

		// Clearing asks for confirmation first, and tv_btnLeft is the confirming button here;
		// settle(200) gives the clear time before the stored history and the hidden block are
		// checked.
		search.findViewById(R.id.search_clean_history_but).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_btnLeft).performClick();
		settle(200);
		assertEquals("", prefs().getString("search_history", ""));
		assertEquals(View.GONE, search.findViewById(R.id.search_hot_key_and_history_layout).getVisibility());
	}

	@Test
	public void resultsPageOnSortByPriceAndAFilterNarrowsThem() throws Exception {
		// Signs in and opens the main screen; the search page itself is then started directly,
		// with the home page's open type.
		open(signIn("tuiguang01", "Tg@123456"));
		// the home page's search box opens the search page this way
		SearchActivity search = openSearch(SearchActivity.OPEN_TYPE_BROWSER);
		search(search, "核桃");
		Intent intent = nextStarted(search);
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		SearchResultActivity result = open(intent);
		final ListView list = (ListView) result.findViewById(R.id.search_result_list);
		// The first load gives ten rows, and tapping the footer loads more, for eleven in all.
		waitFor(() -> rows(list) == 10);
		footer(list).performClick();
		waitFor(() -> rows(list) == 11);

		result.findViewById(R.id.ll_price).performClick();
		// Sorting by price reloads the list, so the wait needs both the count back at ten and the
		// first price at ￥9.9.
		waitFor(() -> rows(list) == 10 && rowText(list, 0, R.id.tv_price).equals("￥9.9"));
		assertEquals("核桃夹子 不锈钢 剥壳器", rowText(list, 0, R.id.tv_name));

		// only goods with a commission
		result.findViewById(R.id.ll_filter).performClick();
		FilterResultActivity filter = open(nextStarted(result));
		filter.findViewById(R.id.cb_filter_commission).performClick();
		filter.findViewById(R.id.tv_confirm).performClick();
		// The filter's result code and intent are handed to the result page by hand, with the
		// filter's own intent as the request.
		shadowOf(result).receiveResult(intent(filter), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		// With the commission filter on, seven rows remain, each showing its commission price, and
		// the result page's own checkbox now mirrors the filter.
		waitFor(() -> rows(list) == 7);
		for (int i = 0; i < 7; i++) {
			assertEquals(View.VISIBLE, row(list, i).findViewById(R.id.tv_price_commission).getVisibility());
		}
		assertTrue(((android.widget.CheckBox) result.findViewById(R.id.cb_filter_commission)).isChecked());

		// a lowest price above the highest is taken the other way round: 30 to 40
		result.findViewById(R.id.ll_filter).performClick();
		filter = open(nextStarted(result));
		((EditText) filter.findViewById(R.id.et_low_price)).setText("40");
		((EditText) filter.findViewById(R.id.et_high_price)).setText("30");
		filter.findViewById(R.id.tv_confirm).performClick();
		shadowOf(result).receiveResult(intent(filter), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
		// Two goods fall in the swapped range, in this order.
		waitFor(() -> rows(list) == 2);
		assertEquals("新疆 纸皮核桃 1kg", rowText(list, 0, R.id.tv_name));
		assertEquals("养元 六个核桃 精品型 240ml*12罐", rowText(list, 1, R.id.tv_name));
	}

	/**
	 * Returns the intent the filter page was started with, which receiveResult needs as the
	 * request.
	 */
	private static Intent intent(FilterResultActivity filter) {
		return filter.getIntent();
	}
}
