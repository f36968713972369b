/*
 * Walks a signed-in account through the farm-goods sell screen: the shop form, the product form
 * and its field checks, and then the history list and the details of a record. openSell() runs
 * before each test and keeps the sell screen in the field, because both forms and the history are
 * started from it. pick() drives the wheel pickers the forms open and passes their choice back by
 * hand, and openFirstOfHistory() opens the newest record's details for the checks made after a
 * submit.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A spreader sells farm goods: the shop and product supply forms, the history and its details. */
public class SellGoodsTest extends AppTestCase {

	/**
	 * Set by openSell() before every test and used to start the forms and the history.
	 */
	private SellAgriculturalGoodsActivity sell;

	@Before
	public void openSell() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		sell = open(new Intent(RuntimeEnvironment.getApplication(), SellAgriculturalGoodsActivity.class));
	}

	@Test
	public void shopFormWithAPhotoShowsInTheHistoryAndItsDetails() throws Exception {
		sell.findViewById(R.id.agricultural_goods_shop_bt).performClick();
		BusinessReleaseActivity form = open(nextStarted(sell));
		fill(form, R.id.business_release_name_et, "顺河粮油店");
		form.findViewById(R.id.product_sell_product_category_tv).performClick();
		// The first rows of the category picker give the category text checked on the next line.
		pick(form, "ProductType.json");
		assertEquals("水果-->苹果", text(form, R.id.product_sell_product_category_tv));
		form.findViewById(R.id.business_release_address_tv).performClick();
		pick(form, "AreaAdress.json");
		fill(form, R.id.business_release_price_et, "120");
		check(form, R.id.business_release_isgreen_radio_no);
		check(form, R.id.business_release_ispackage_radio_yes);
		check(form, R.id.business_release_isbusinesslicense_radio_yes);
		check(form, R.id.business_release_is_reg_capital_radio_two);
		check(form, R.id.business_releaseis_operation_team_radio_yes);
		fill(form, R.id.business_release_contact_name_et, "王小明");
		fill(form, R.id.business_release_contact_phone_et, "13800001111");
		form.findViewById(R.id.business_release_time_tv).performClick();
		// The time field is only tapped, with no choice passed back, and the details later show
		// 1月~12月 as the delivery time.
		takePhoto(form, R.id.business_release_product_pic_gridview);
		form.findViewById(R.id.business_release_submit_but).performClick();
		// The completion tips becoming VISIBLE is taken to mean the submit went through.
		waitFor(() -> form.findViewById(R.id.business_release_complete_tips_layout).getVisibility() == View.VISIBLE);

		Activity detail = openFirstOfHistory();
		waitFor(() -> text(detail, R.id.supply_information_businessname_tv).length() > 0);
		assertEquals("顺河粮油店", text(detail, R.id.supply_information_businessname_tv));
		// For a shop record the product name field of the details reads 未查看, and the location text
		// comes from the area chosen through pick().
		assertEquals("未查看", text(detail, R.id.supply_information_productname_tv));
		assertEquals("河北涿州市保定市", text(detail, R.id.supply_information_productlocation_tv));
		assertEquals("1月~12月", text(detail, R.id.supply_information_productdeliverytime_tv));
		// The one photo taken on the form comes back as the only item in the detail page's image
		// grid.
		assertEquals(1, ((GridView) detail.findViewById(R.id.supply_information_image_gv)).getAdapter().getCount());
	}

	@Test
	public void productFormWithAPhotoShowsInTheHistoryAndItsDetails() throws Exception {
		sell.findViewById(R.id.agricultural_goods_supply_bt).performClick();
		ProductReleaseActivity form = open(nextStarted(sell));
		fill(form, R.id.product_sell_name_et, "宿迁红薯");
		form.findViewById(R.id.product_sell_product_category_tv).performClick();
		pick(form, "ProductType.json");
		form.findViewById(R.id.product_sell_address_tv).performClick();
		pick(form, "AreaAdress.json");
		fill(form, R.id.product_sell_price_start_et, "1.5");
		fill(form, R.id.product_sell_price_end_et, "2");
		fill(form, R.id.product_sell_supply_quantity_et, "5000");
		fill(form, R.id.product_sell_purchase_quantity_et, "100");
		form.findViewById(R.id.product_sell_time_tv).performClick();
		check(form, R.id.product_sell_isgreen_radio_yes);
		check(form, R.id.product_sell_ispackage_radio_no);
		fill(form, R.id.product_sell_contact_name_et, "王小明");
		fill(form, R.id.product_sell_contact_phone_et, "13800001111");
		form.findViewById(R.id.product_sell_submit_but).performClick();
		// Without a photo the form will not submit and asks for a picture; only then is a photo
		// added and the form submitted again.
		waitFor(() -> "请选择图片上传".equals(ShadowToast.getTextOfLatestToast()));
		takePhoto(form, R.id.product_sell_product_pic_gridview);
		form.findViewById(R.id.product_sell_submit_but).performClick();
		waitFor(() -> form.findViewById(R.id.product_sell_complete_tips_layout).getVisibility() == View.VISIBLE);

		Activity detail = openFirstOfHistory();
		waitFor(() -> text(detail, R.id.supply_product_information_productname_tv).length() > 0);
		assertEquals("宿迁红薯", text(detail, R.id.supply_product_information_productname_tv));
		// The two price fields are joined with ~ and a unit, and the purchase quantity gets its
		// unit, exactly as entered: 1.5 and 2, then 100.
		assertEquals("1.5~2 元/公斤", text(detail, R.id.supply_product_information_productprice_tv));
		assertEquals("100 公斤", text(detail, R.id.supply_product_information_productbuy_tv));
		assertEquals(1, ((GridView) detail.findViewById(R.id.supply_product_information_image_gv)).getAdapter().getCount());
	}

	@Test
	public void productFormStopsAtTheFirstMissingField() throws Exception {
		sell.findViewById(R.id.agricultural_goods_supply_bt).performClick();
		ProductReleaseActivity form = open(nextStarted(sell));
		fill(form, R.id.product_sell_name_et, "宿迁红薯");
		// With only the name filled, submit stops at the category, the next field in order.
		form.findViewById(R.id.product_sell_submit_but).performClick();
		waitFor(() -> "请选择所属种类".equals(ShadowToast.getTextOfLatestToast()));
		form.findViewById(R.id.product_sell_product_category_tv).performClick();
		pick(form, "ProductType.json");
		form.findViewById(R.id.product_sell_address_tv).performClick();
		pick(form, "AreaAdress.json");
		// A start price that is not a number is refused with the price message even though
		// category and area are set, and the form stays open.
		fill(form, R.id.product_sell_price_start_et, "abc");
		form.findViewById(R.id.product_sell_submit_but).performClick();
		waitFor(() -> "请输入供货价格".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
	}

	/** Opens the history from the sell screen and the details of its newest row. */
	private Activity openFirstOfHistory() throws Exception {
		sell.findViewById(R.id.agricultural_goods_historyinfo_tv).performClick();
		ApplyHistoryActivity history = open(nextStarted(sell));
		ListView list = (ListView) history.findViewById(R.id.apply_history_listview);
		// Waits until there are more than two items, then requires exactly five.
		waitFor(() -> list.getAdapter().getCount() > 2);
		assertEquals(3 + 2, list.getAdapter().getCount()); // two earlier records, header and footer rows
		// Position 1 is the first row after the header, so the newest record has to be listed
		// first.
		list.getAdapter().getView(1, null, list).performClick();
		return open(nextStarted(history));
	}

	/** Waits for a wheel picker the form opened to show its list, confirms its first rows, returns them. */
	private void pick(Activity form, String cacheName) throws Exception {
		// The picker is the activity the form has just started; its intent is kept to serve as the
		// request when the result is returned.
		Intent intent = nextStarted(form);
		Activity picker = open(intent);
		File cache = new File(Environment.getExternalStorageDirectory(), "JDCoo/cache");
		// The picker counts as ready once the cache folder on external storage lists a file whose
		// name contains cacheName, for example ProductType.json for the category picker;
		// File.list() returns null while the folder does not exist, hence the null check.
		waitFor(() -> cache.list() != null && String.join(",", cache.list()).contains(cacheName));
		picker.findViewById(R.id.btn_confirm).performClick();
		// The result is always sent as RESULT_OK, whatever the picker set; only its result intent
		// is taken from the picker.
		shadowOf(form).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/**
	 * Checks the radio button with setChecked and performs no click, so only check-change
	 * listeners run.
	 */
	private static void check(Activity a, int id) {
		((RadioButton) a.findViewById(id)).setChecked(true);
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
