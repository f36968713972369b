/*
 * Deletes the account's own card, at feed row 5, in two ways and checks that it is gone. The first
 * test uses the row's delete link and the confirm dialog, then rereads the person's page. The
 * second uses the card's own screen, whose OK result is handed back to the main screen by the
 * test. confirm presses the right button of the latest dialog, so it must follow the click that
 * opened that dialog.
 */
package com.jd.mrd.villagemgr.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.community.activity.PersonalHomepageActivity;
import com.jd.mrd.villagemgr.community.activity.ReleaseDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Deleting one's own card, from the feed and from the card's screen; others' cards offer no delete. */
public class DeleteCardTest extends CommunityTestCase {

	private static final String OWN = "感谢乡亲们对服务站的信任。";

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_btnRight).performClick();
	}

	@Test
	public void ownCardIsDeletedFromTheFeedAndTheServer() throws Exception {
		openFeed("tuiguang01", "Tg@123456");
		// Row 4 is another person's card, so its delete link is hidden; row 5 holds the own card
		// and shows the link.
		assertEquals(View.GONE, row(feed, 4).findViewById(R.id.tv_del_card).getVisibility());
		assertEquals(OWN, contents(feed).get(5));
		View delete = row(feed, 5).findViewById(R.id.tv_del_card);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		confirm();
		// The count dropping to 9 is the sign that the deletion has finished and the list has been
		// redrawn.
		waitFor(() -> rows(feed).getCount() == 9);
		assertFalse(contents(feed).contains(OWN));

		// the person's own page, opened from the tab's header, reads the server's cards again
		header(feed).findViewById(R.id.community_index_username_tv).performClick();
		PersonalHomepageActivity page = open(delivered(nextStarted(main)));
		final ListView list = (ListView) page.findViewById(R.id.personal_homepage_list);
		waitFor(() -> rows(list).getCount() > 0);
		// Five cards on the personal page, none with the text, show that the freshly loaded list
		// no longer holds the card.
		assertEquals(5, rows(list).getCount());
		assertFalse(contents(list).contains(OWN));
	}

	@Test
	public void ownCardDeletedOnItsScreenLeavesTheFeed() throws Exception {
		openFeed("tuiguang01", "Tg@123456");
		tapRow(feed, 5);
		Intent opened = nextStarted(main);
		final ReleaseDetailActivity card = open(delivered(opened));
		card.findViewById(R.id.tv_del_card).performClick();
		confirm();
		// Deleting on the card's screen closes it; the test waits for it to finish before reading
		// its result code.
		waitFor(() -> card.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());

		// The test hands the card screen's result to the main screen, which must then drop the
		// card and show 9 rows.
		shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(card).getResultIntent());
		assertEquals(9, rows(feed).getCount());
		assertFalse(contents(feed).contains(OWN));
	}
}
