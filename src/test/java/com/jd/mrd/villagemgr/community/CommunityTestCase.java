/*
 * Base for the community-tab tests. openFeed signs in, taps the tab and waits until the card list,
 * its header name and its first page have all loaded, then keeps the screen in main and the list
 * in feed for subclasses. The static helpers read a list as the user sees it. header takes adapter
 * position 1. rows unwraps a HeaderViewListAdapter so that indexes count cards only, and row,
 * contents, tapRow and moreButton build on rows. openFeed must run before any helper is used on
 * feed.
 */
package com.jd.mrd.villagemgr.community;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.MainFragActivity;

import java.util.ArrayList;
import java.util.List;

/** The community tab of the main screen, read through its card list as the user sees it. */
public abstract class CommunityTestCase extends AppTestCase {

	protected MainFragActivity main;
	protected ListView feed;

	/** Signs in, opens the community tab and waits for the header name and the first page of cards. */
	protected void openFeed(String account, String password) throws Exception {
		main = open(signIn(account, password));
		main.findViewById(R.id.rela_msg).performClick();
		// The list may not exist right after the click, so the test polls for it before casting
		// and keeping it.
		waitFor(() -> main.findViewById(R.id.high_commission_list) != null);
		feed = (ListView) main.findViewById(R.id.high_commission_list);
		waitFor(() -> feed.getAdapter() != null && rows(feed).getCount() > 0
				&& text(header(feed), R.id.community_index_username_tv).length() > 0);
	}

	/** The list's own header row (below the pull-to-refresh row). */
	protected static View header(ListView list) {
		// Position 0 of the full adapter is the pull-to-refresh row, so the list's own header sits
		// at 1; each call builds a fresh view.
		return list.getAdapter().getView(1, null, list);
	}

	/** The adapter of a list without its header and footer rows. */
	protected static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with no header or footer rows keeps its plain adapter, and that adapter is
		// returned as it is.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The view of card row i, as the list would show it. */
	protected static View row(ListView list, int i) {
		return rows(list).getView(i, null, list);
	}

	/** The content text of every card row. */
	protected static List<String> contents(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			out.add(text(row(list, i), R.id.tv_content));
		}
		return out;
	}

	/** Taps card row i of the list. */
	protected static void tapRow(ListView list, int i) {
		// The click position counts the header rows too. With, say, two header rows, card 5 is
		// clicked at position 7, while the view passed is still card 5's.
		list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), 0);
	}

	/** The "load more" row at the list's end; null while the list offers no more pages. */
	protected static View moreButton(ListView list) {
		// The last position of the full adapter is the footer row; its content layout being
		// visible means another page can be loaded.
		View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.foot_contentLayout);
		return foot.getVisibility() == View.VISIBLE ? foot : null;
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

}
