/*
 * Reads a pull-to-refresh list through its HeaderViewListAdapter. Row counts and row views come
 * from the wrapped data adapter, so the header and footer never shift data positions, and the
 * footer is the wrapper's last position.
 */
package com.jd.mrd.villagemgr;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** The data rows of a list as it shows them, its header and "load more" footer aside. */
public final class ListRows {

	private ListRows() {
	}

	public static int rows(ListView list) {
		// Needs the header/footer wrapper: a list without one throws ClassCastException here.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The view of a data row (without the list's header). */
	public static View row(ListView list, int position) {
		// Lists without the wrapper are read directly, so this works on plain lists as well.
		if (list.getAdapter() instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(position, null, list);
		}
		return list.getAdapter().getView(position, null, list);
	}

	public static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** The "load more" row at the end of a pull-to-refresh list. */
	public static View footer(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the wrapper's last position; its content layout is what a tap or a
		// visibility check targets.
		return adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.foot_contentLayout);
	}
}
