/*
 * Tests posting a card through the feed's release button. openRelease opens the feed, clicks
 * release, keeps the started intent in releaseIntent and builds the release screen from it.
 * takePhoto fills the picture grid through the popup's camera button by feeding a capture result
 * straight back. A posted card must appear in the feed once the main screen gets the release
 * screen's result. A post without text must leave the screen open and the feed unchanged.
 */
package com.jd.mrd.villagemgr.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.community.activity.ReleaseActivity;
import com.jd.mrd.villagemgr.community.model.CardDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Posting a card from the community tab: the photo is uploaded first, then the card is saved. */
public class ReleaseCardTest extends CommunityTestCase {

	/**
	 * Kept so the main screen can later be given a result for the same request the release screen
	 * was started with.
	 */
	private Intent releaseIntent;

	private ActivityController<ReleaseActivity> openRelease() throws Exception {
		openFeed("tuiguang01", "Tg@123456");
		main.findViewById(R.id.tv_release).performClick();
		releaseIntent = nextStarted(main);
		// The screen is built from the captured intent instead of being launched by the main
		// screen, so the test drives its lifecycle itself.
		return Robolectric.buildActivity(ReleaseActivity.class, releaseIntent).setup();
	}

	/** Takes a photo through the picker's camera button; the camera answers a small bitmap. */
	private void takePhoto(ActivityController<ReleaseActivity> release) {
		GridView grid = (GridView) release.get().findViewById(R.id.release_pic_gridview);
		// Cell 0 of the empty picture grid is the add cell; clicking it opens the picture popup.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(picker.isShowing());
		picker.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(release.get()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The screen is paused and stopped before the result arrives and restarted afterwards, as
		// when the user leaves for the camera and comes back.
		release.pause().stop();
		// A small 40 by 30 bitmap is returned under the "data" extra, the key that
		// ACTION_IMAGE_CAPTURE uses for its thumbnail.
		Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.BLUE);
		shadowOf(release.get()).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
		release.restart().resume();
		assertEquals("the photo and the add cell", 2, grid.getAdapter().getCount());
	}

	@Test
	public void cardWithAPhotoIsUploadedSavedAndShownInTheFeed() throws Exception {
		final ActivityController<ReleaseActivity> release = openRelease();
		((EditText) release.get().findViewById(R.id.release_et)).setText("服务站今天上新了");
		takePhoto(release);
		release.get().findViewById(R.id.tvRight).performClick();
		// The right title button uploads the photo and then saves the card; the screen finishing
		// marks both steps as done.
		waitFor(() -> release.get().isFinishing());

		// The result is canceled and carries no data, yet the test expects the feed to reload and
		// show the new card.
		shadowOf(main).receiveResult(releaseIntent, Activity.RESULT_CANCELED, null);
		waitFor(() -> contents(feed).contains("服务站今天上新了"));
		// Index 4 comes right after the four chosen cards, so the new card leads the rest of the
		// feed.
		assertEquals("after the four chosen cards", 4, contents(feed).indexOf("服务站今天上新了"));
		CardDto card = cardAt(4);
		assertEquals("tuiguang01_pin", card.getUserPin());
		assertEquals("王小明", card.getStaffName());
		assertEquals("刚刚", text(row(feed, 4), R.id.tv_promotion_time));
		ArrayList<String> images = card.getImageList();
		assertEquals(1, images.size());
		// The single image must point under the upload path, which shows that the saved card
		// refers to the uploaded photo.
		assertTrue(images.get(0), images.get(0).startsWith("http://delivery.example/uploads/"));
	}

	@Test
	public void emptyPostSendsNothingAndStaysOpen() throws Exception {
		final ActivityController<ReleaseActivity> release = openRelease();
		takePhoto(release);
		release.get().findViewById(R.id.tvRight).performClick();
		// There is no event to wait for here, so time runs for 1500 ms before the test checks that
		// the screen stayed open.
		settle(1500);
		assertFalse(release.get().isFinishing());

		release.get().finish();
		shadowOf(main).receiveResult(releaseIntent, Activity.RESULT_CANCELED, null);
		settle(1500);
		// Row 4 still holds the card that was there before, so nothing was inserted.
		assertEquals("the feed holds no new card", "本周的培训课很实用。", contents(feed).get(4));
	}

	/**
	 * Each row's user-name view carries its CardDto as a tag, which lets the test check fields the
	 * row does not display.
	 */
	private CardDto cardAt(int i) {
		return (CardDto) row(feed, i).findViewById(R.id.tv_user_name).getTag();
	}
}
