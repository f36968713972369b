/*
 * Walks the category tab against StubServer. It checks the first-level list and the second and
 * third levels shown on the right, switches categories both ways, and opens a third-level
 * category's ranking list. There the four sort tabs each load a first page, the like tab shows
 * follower counts, a row shares, a tab tap logs a StatService event, and the discount tab pages to
 * its end.
 */
package com.jd.mrd.villagemgr.category.fragment;

import static com.jd.mrd.villagemgr.ListRows.footer;
import static com.jd.mrd.villagemgr.ListRows.row;
import static com.jd.mrd.villagemgr.ListRows.rowText;
import static com.jd.mrd.villagemgr.ListRows.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.benefit.page.RankingListActivity;
import com.jd.mrd.villagemgr.page.MainFragActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The category tab: first-level categories, their second and third levels, and a third-level
 * category's ranking list with its four sort tabs.
 */
public class CategoryTest extends AppTestCase {

	@Test
	public void thirdLevelCategoryOpensItsRankingListInEverySortAndPagesOn() throws Exception {
		MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		main.findViewById(R.id.rela_category).performClick();
		waitFor(() -> main.findViewById(R.id.left_list) != null);
		final ListView left = (ListView) main.findViewById(R.id.left_list);
		final ListView right = (ListView) main.findViewById(R.id.right_List);
		// Both lists fill asynchronously; five first-level categories are expected, and the right
		// list must have at least one row.
		waitFor(() -> left.getCount() == 5 && right.getCount() > 0);
		assertEquals("食品生鲜", rowText(left, 0, R.id.text));
		assertEquals("休闲零食", rowText(right, 0, R.id.right_item_title));

		// another first-level category shows its own second and third levels
		clickRow(left, 1);
		// Switching waits on the first second-level title, because the right list keeps its old
		// rows until the new answer arrives.
		waitFor(() -> "大家电".equals(rowText(right, 0, R.id.right_item_title)));
		// Row 1 is a third-level row; its first picture slot holds a category name.
		assertEquals("电视", slotText(right, 1, R.id.category_item_have_picture_ll_1));
		assertEquals("厨房小电", rowText(right, 2, R.id.right_item_title));

		// Switching back restores the first category, whose first third-level slot is opened next.
		clickRow(left, 0);
		waitFor(() -> "休闲零食".equals(rowText(right, 0, R.id.right_item_title)));
		// Tapping the slot's layout starts the ranking list with that third-level category's id.
		right.getAdapter().getView(1, null, right).findViewById(R.id.category_item_have_picture_ll_1).performClick();
		Intent intent = nextStarted(main);
		assertEquals(RankingListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("10101", intent.getStringExtra("categoryId"));

		RankingListActivity rank = open(intent);
		final ListView discount = (ListView) rank.findViewById(R.id.rank_list_discount);
		final ListView like = (ListView) rank.findViewById(R.id.rank_list_like);
		final ListView price = (ListView) rank.findViewById(R.id.rank_list_price);
		final ListView drop = (ListView) rank.findViewById(R.id.rank_list_drop);
		// All four tabs load their first page together, 20 products each.
		waitFor(() -> rows(discount) == 20 && rows(like) == 20 && rows(price) == 20 && rows(drop) == 20);
		assertEquals("盐津铺子 花生米 500g", rowText(discount, 0, R.id.tv_commodityInfo));
		assertEquals("6.8折", rowText(discount, 0, R.id.tv_discount));
		assertEquals("好想你 枣夹核桃 400g", rowText(like, 0, R.id.tv_commodityInfo));
		assertEquals("黄飞红 麻辣花生 210g", rowText(price, 0, R.id.tv_rankPrice_commodityInfo));
		assertEquals("洽洽 每日坚果 26g*30袋", rowText(drop, 0, R.id.tv_commodityInfo));

		// the like tab shows how many people follow each product
		View likeRow = row(like, 0);
		assertEquals(View.VISIBLE, likeRow.findViewById(R.id.rankSubLinearLike).getVisibility());
		// The follower count is shown as plain digits.
		assertEquals("4437", ((TextView) likeRow.findViewById(R.id.tv_likeCount)).getText().toString());

		row(discount, 0).findViewById(R.id.ll_share).performClick();
		assertEquals(View.VISIBLE, rank.findViewById(R.id.product_detail_share_layout).getVisibility());

		// The log is cleared so only the event from the coming tap can match.
		ShadowLog.clear();
		rank.findViewById(R.id.rank_tv_like).performClick();
		settle(300);
		// settle rather than waitFor, because logging has no other visible effect; 300 ms is
		// enough for the event to be posted.
		assertTrue(ShadowLog.getLogsForTag("StatService").toString().contains("event country_teshihui_shoucang1"));

		// the next page brings the last four products and ends the list
		footer(discount).performClick();
		// The second page adds the last four: 20 + 4 = 24, and the footer hides.
		waitFor(() -> rows(discount) == 24);
		assertEquals(View.GONE, footer(discount).getVisibility());
	}

	static String slotText(ListView list, int position, int slot) {
		View layout = row(list, position).findViewById(slot);
		// Child 1 of the slot's layout is taken to be its TextView; a layout with another child
		// order would throw ClassCastException.
		return ((TextView) ((android.view.ViewGroup) layout).getChildAt(1)).getText().toString();
	}

	static void clickRow(ListView list, int position) {
		// Clicks through the list's listener with the adapter position, as a tap would, without
		// needing laid-out rows.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}
}
