/*
 * Opens the experience-sharing screen through the home item registered under its key and checks
 * the list's first page of ten. One more page brings the list to twelve items and ends the paging.
 * Tapping the twelfth item must start the web page with its title and link. rows unwraps the
 * header adapter so that indexes count items only. more reads the footer at the last adapter
 * position and returns null once the footer is hidden.
 */
package com.jd.mrd.villagemgr.experiencesharing.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.project.activity.H5WebPageActivity;
import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.MainFragActivity;
import com.jd.mrd.villagemgr.utils.MainItemCreateUtil;

import org.junit.Test;

/** The shared experiences from the "经验分享" tile: paged by ten, an item opens its article. */
public class ExperienceSharingTest extends AppTestCase {

	@Test
	public void listPagesOnAndAnItemOpensItsArticle() throws Exception {
		MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		// The item is started straight from the registry of home items rather than tapped, so the
		// home tab's layout plays no part.
		MainItemCreateUtil.getHomeItems().get("t01_1200_jingyan").start(main);
		ExperienceSharingActivity screen = open(nextStarted(main));
		final ListView list = (ListView) screen.findViewById(R.id.experience_sharing_list);
		waitFor(() -> rows(list).getCount() > 0);
		assertEquals(10, rows(list).getCount());
		assertEquals("如何向乡亲们介绍网购", name(list, 0));

		more(list).performClick();
		// The second page adds only two items, which is why the footer is hidden afterwards.
		waitFor(() -> rows(list).getCount() == 12);
		assertEquals("和乡亲们交朋友", name(list, 11));
		assertNull("the last page ends the list", more(list));

		// The click position adds the header count to item index 11, matching how the list numbers
		// its rows.
		list.performItemClick(rows(list).getView(11, null, list), 11 + list.getHeaderViewsCount(), 0);
		Intent article = nextStarted(screen);
		assertEquals(H5WebPageActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("和乡亲们交朋友", article.getStringExtra("paramtitle"));
		assertEquals("http://training.example/share/12.html", article.getStringExtra("paramurl"));
	}

	private static ListAdapter rows(ListView list) {
		// The cast holds only while the list has header or footer rows, since only then does it
		// wrap its adapter in a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String name(ListView list, int i) {
		return ((TextView) rows(list).getView(i, null, list).findViewById(R.id.tv_name)).getText().toString();
	}

	private static View more(ListView list) {
		View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.foot_contentLayout);
		return foot.getVisibility() == View.VISIBLE ? foot : null;
	}
}
