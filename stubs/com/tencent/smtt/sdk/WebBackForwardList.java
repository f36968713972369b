// Stand-in for the X5 web engine's back/forward list, over the system one.
package com.tencent.smtt.sdk;

public class WebBackForwardList {

	private android.webkit.WebBackForwardList list;

	WebBackForwardList(android.webkit.WebBackForwardList list) {
		this.list = list;
	}

	/** The current entry, or null when nothing was loaded. */
	public WebHistoryItem getCurrentItem() {
		android.webkit.WebHistoryItem item = list.getCurrentItem();
		return item == null ? null : new WebHistoryItem(item);
	}
}
