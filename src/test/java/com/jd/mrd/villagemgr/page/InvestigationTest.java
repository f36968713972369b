/*
 * Drives the survey screens under Robolectric. `openList` signs in as a manager and waits for the
 * first page of the list. Helpers read rows through the list adapter, skipping its header.
 * `startAdd` and `pickType` open each next screen from the intent it started and feed results back
 * by hand with `receiveResult`, because Robolectric does not return activity results by itself.
 * The tests cover paging to the end, the order of the form checks, saving a survey with photos,
 * the detail screen, the photo viewer and the type picker's starting position.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.widget.wheel.WheelView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A country manager's visit surveys: the paged list, a new survey with photos, its details. */
public class InvestigationTest extends AppTestCase {

	/**
	 * Opened anew before each test by `openList`.
	 */
	private InvestigationActivity list;

	@Before
	public void openList() throws Exception {
		signIn("guanjia01", "Gj@123456");
		list = open(new Intent(RuntimeEnvironment.getApplication(), InvestigationActivity.class));
		// The first page is loaded once the adapter counts at least one data row.
		waitFor(() -> rows() > 0);
	}

	private ListView listView() {
		return (ListView) list.findViewById(R.id.investigation_listview);
	}

	private int rows() {
		ListAdapter a = listView().getAdapter();
		// A missing adapter counts as zero rows, so `waitFor` can poll before the list is set up.
		return a == null ? 0 : a.getCount() - 2; // header and footer rows
	}

	/** The text of the row's view, the list's own header row aside. */
	private String rowText(int row, int id) {
		// Position `row` + 1 skips the header; a null `convertView` makes the adapter build a
		// fresh view for each call.
		View v = listView().getAdapter().getView(row + 1, null, listView());
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void nextPage() {
		// The footer row asks the list for its next page.
		listView().findViewById(R.id.foot_contentLayout).performClick();
	}

	@Test
	public void listPagesThroughTheManagersSurveys() {
		// The first page holds 10 surveys and the second adds 2. A third request finds nothing,
		// shows the toast and leaves the count at 12. The toast has no state to poll, so the test
		// waits a fixed 500 ms instead.
		assertEquals(10, rows());
		assertEquals("tuiguang07", rowText(0, R.id.investigation_user_tv));
		nextPage();
		waitFor(() -> rows() == 12);
		nextPage();
		settle(500);
		assertEquals("已加载完所有数据", ShadowToast.getTextOfLatestToast());
		assertEquals(12, rows());
		assertEquals(View.GONE, list.findViewById(R.id.investigation_no_record_layout).getVisibility());
	}

	@Test
	public void newSurveyWithTwoPhotosIsSavedAndListed() throws Exception {
		InvestigationAddActivity add = startAdd();
		fill(add, R.id.investigation_add_user_name_et, "tuiguang01");
		pickType(add);
		add.findViewById(R.id.investigation_level_select_b_tv).performClick();
		fill(add, R.id.investigation_market_et, "县城家电市场");
		fill(add, R.id.investigation_scene_et, "集日摆台");
		fill(add, R.id.investigation_strategy_et, "首单立减");
		takePhoto(add, R.id.product_sell_product_pic_gridview);
		takePhoto(add, R.id.product_sell_product_pic_gridview);
		// Three grid cells for two photos: the grid shows one cell beyond the photos taken.
		assertEquals(3, ((GridView) add.findViewById(R.id.product_sell_product_pic_gridview)).getAdapter().getCount());

		add.findViewById(R.id.investigation_submit_button_tv).performClick();
		// The form closes itself once saved; its result code is then handed to the list by hand,
		// which makes the list reload.
		waitFor(add::isFinishing);
		assertEquals(InvestigationAddActivity.RESULT_ADD_SUCCESS, shadowOf(add).getResultCode());
		shadowOf(list).receiveResult(new Intent(list, InvestigationAddActivity.class), shadowOf(add).getResultCode(), null);
		// After the reload the new survey is the first row and the list is back to a single page
		// of 10.
		waitFor(() -> "tuiguang01".equals(rowText(0, R.id.investigation_user_tv)) && rows() == 10);

		// Adapter position 1 is the first data row, just below the header.
		listView().getAdapter().getView(1, null, listView()).performClick();
		InvestigationDetailActivity detail = open(nextStarted(list));
		waitFor(() -> text(detail, R.id.investigation_detail_name_tv).length() > 0);
		// The name shown comes from the server's record, not from the account typed into the form.
		assertEquals("王小明", text(detail, R.id.investigation_detail_name_tv));
		assertEquals("B级", text(detail, R.id.investigation_detail_level_tv));
		assertEquals("便利店", text(detail, R.id.investigation_detail_management_type_tv));
		assertEquals("县城家电市场", text(detail, R.id.investigation_detail_market_type_tv));
		GridView photos = (GridView) detail.findViewById(R.id.investigation_detail_image_gv);
		// Unlike the form's grid, the detail grid shows exactly the two saved photos.
		assertEquals(2, photos.getAdapter().getCount());

		photos.getAdapter().getView(1, null, photos).performClick();
		// The viewer receives the server paths of the photos in its `images` extra.
		Intent viewerIntent = nextStarted(detail);
		assertTrue(viewerIntent.getStringArrayListExtra("images").get(0).contains("/uploads/"));
		SpaceImageDetailActivity viewer = open(viewerIntent);
		((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// A tap on the viewer's content closes it.
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void missingFieldStopsTheSubmitWithItsMessage() throws Exception {
		InvestigationAddActivity add = startAdd();
		add.findViewById(R.id.investigation_submit_button_tv).performClick();
		waitFor(() -> "您还未输入推广员账户".equals(ShadowToast.getTextOfLatestToast()));
		fill(add, R.id.investigation_add_user_name_et, "tuiguang01");
		add.findViewById(R.id.investigation_submit_button_tv).performClick();
		waitFor(() -> "请选择经营类型".equals(ShadowToast.getTextOfLatestToast()));
		pickType(add);
		add.findViewById(R.id.investigation_submit_button_tv).performClick();
		waitFor(() -> "匹配市场未填写".equals(ShadowToast.getTextOfLatestToast()));
		settle(300);
		assertFalse(add.isFinishing());
	}

	private InvestigationAddActivity startAdd() throws Exception {
		// The right-hand image in the list's title bar opens the form.
		list.findViewById(R.id.imgRight).performClick();
		return open(nextStarted(list));
	}

	@Test
	public void theTypePickerOpensAtTheChosenType() throws Exception {
		InvestigationAddActivity add = startAdd();
		fill(add, R.id.investigation_add_user_name_et, "tuiguang01");
		// Rows 1 and 1 select the second type and its second sub type; the label joins their names
		// with " - ".
		pickType(add, 1, 1);
		assertEquals("农资店 - 种子", text(add, R.id.investigation_management_type_select_tv));
		// Confirming without turning the wheels keeps the same label, so the picker opens at the
		// rows chosen last time.
		pickType(add, -1, -1);
		assertEquals("农资店 - 种子", text(add, R.id.investigation_management_type_select_tv));
		// a type without sub types leaves the second wheel empty
		pickType(add, 3, 0);
		assertTrue(text(add, R.id.investigation_management_type_select_tv).startsWith("其他"));
	}

	private void pickType(InvestigationAddActivity add) throws Exception {
		// With no earlier choice the picker opens at the first type and its first sub type.
		pickType(add, -1, -1);
		assertEquals("便利店 - 社区便利店", text(add, R.id.investigation_management_type_select_tv));
	}

	/**
	 * Opens the type picker from the form, turns its wheels to the given rows (-1: as it opens),
	 * confirms and hands the choice back.
	 */
	private void pickType(InvestigationAddActivity add, int type, int subType) throws Exception {
		add.findViewById(R.id.investigation_management_type_select_tv).performClick();
		// The picker is opened from the intent the form started, and that intent is used again
		// when its result is handed back.
		Intent pickIntent = nextStarted(add);
		SelectInvestigationTypeActivity pick = open(pickIntent);
		// the picker keeps the types it has shown in a file of the day
		File cache = new File(Environment.getExternalStorageDirectory(), "JDCoo/cache");
		// A file in the cache folder shows that the types have arrived, so the wheels hold data
		// before they are turned.
		waitFor(() -> cache.list() != null && cache.list().length > 0);
		if (type >= 0) {
			((WheelView) pick.findViewById(R.id.wv_level1)).setCurrentItem(type);
			((WheelView) pick.findViewById(R.id.wv_level2)).setCurrentItem(subType);
		}
		// Confirming must end the picker with `RESULT_OK`; its result intent then goes back to the
		// form.
		pick.findViewById(R.id.btn_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		shadowOf(add).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
