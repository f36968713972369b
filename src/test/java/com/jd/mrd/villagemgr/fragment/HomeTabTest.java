/*
 * Tests the home tab of the main screen for two roles, spreader and manager. homeTab signs in and
 * takes the view of the fragment in linearMain. It then polls until the name, the hot grid, the
 * sale and brand rows and both pagers have content, before any test reads them. The tests read
 * texts, tiles and adapters from that view and follow clicks to the next started screen. The
 * before method makes starting an undeclared screen fail. The version test changes the static
 * VersionUtils.version and sets it back to 3 in a finally block.
 */
package com.jd.mrd.villagemgr.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.HomePageMainItemBean;
import com.jd.mrd.villagemgr.entity.HomeSaleBean;
import com.jd.mrd.villagemgr.entity.SaleAdBean;
import com.jd.mrd.villagemgr.mycommission.page.MyCommissionActivity;
import com.jd.mrd.villagemgr.page.ActivityAreaActivity;
import com.jd.mrd.villagemgr.page.HomeItemMorePageActivity;
import com.jd.mrd.villagemgr.page.MainFragActivity;
import com.jd.mrd.villagemgr.page.MerchandisingActivity;
import com.jd.mrd.villagemgr.page.TakeCommodityActivity;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.jd.mrd.villagemgr.utils.VersionUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home tab of the main screen: figures, tiles, hot goods and promotions from the stand-in's
 * records, and the screens its "all" tile, a hot item and the two "more" buttons open.
 */
public class HomeTabTest extends AppTestCase {

	/**
	 * Set by homeTab or by the version test; the tests take started intents from it.
	 */
	private MainFragActivity main;

	/** A screen that the manifest does not declare cannot be opened, as on a device. */
	@Before
	public void onlyDeclaredScreens() {
		// With checkActivities on, Robolectric throws when an activity missing from the manifest
		// is started, so a wrong target fails at the click.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	/** Signs in, opens the main screen and waits until every part of the home tab has arrived. */
	private View homeTab(String account, String password) throws Exception {
		main = open(signIn(account, password));
		// The home content is the fragment hosted in linearMain; its view is searched directly
		// rather than through the activity.
		final View home = main.getSupportFragmentManager().findFragmentById(R.id.linearMain).getView();
		waitFor(() -> text(home, R.id.home_page_brokerage_detail_name_tv).length() > 0
				&& grid(home, R.id.home_page_today_hot_gridview).getAdapter() != null
				&& group(home, R.id.home_page_sale_layout).getChildCount() > 0
				&& group(home, R.id.home_page_sale_agricultural_layout).getChildCount() > 0
				&& ((ViewPager) home.findViewById(R.id.home_page_sale_top_loop_autoview)).getAdapter() != null
				&& ((ViewPager) home.findViewById(R.id.home_page_sale_take_autoview)).getAdapter() != null);
		return home;
	}

	@Test
	public void spreaderSeesOwnFiguresTilesGoodsAndPromotions() throws Exception {
		View home = homeTab("tuiguang01", "Tg@123456");
		assertEquals("王小明", text(home, R.id.home_page_brokerage_detail_name_tv));
		assertEquals("涿州松林店服务站", text(home, R.id.home_page_brokerage_detail_site_tv));
		assertEquals("\uffe512680.50", text(home, R.id.home_page_brokerage_detail_month_price_tv));
		assertEquals("\uffe5356.80", text(home, R.id.home_page_brokerage_detail_commission_price_tv));
		// These values are checked on the app's stored user info, not on the screen; they must be
		// set by the time the tab is shown.
		assertEquals("130681001", JDSendApp.getInstance().getUserInfo().getStationCode());
		assertEquals("tg10086", JDSendApp.getInstance().getUserInfo().getTgId());
		// Tiles are read row by row, so this is the on-screen order, ending with the all tile.
		assertEquals(Arrays.asList("佣金", "我的客户", "推广链接", "金融小站", "专享价", "网络联盟", "好友拉新", "全部"),
				tiles(home));
		Adapter hot = grid(home, R.id.home_page_today_hot_gridview).getAdapter();
		assertEquals(3, hot.getCount());
		assertEquals("金龙鱼 大米 东北珍珠米 5kg", ((HomeSaleBean) hot.getItem(0)).getWareName());
		// two special offers (the one of height "0" is left out) and two brands, two a row
		ViewGroup sale = group(home, R.id.home_page_sale_layout);
		assertEquals(2, sale.getChildCount());
		assertEquals(2, ((ViewGroup) sale.getChildAt(1)).getChildCount());
		((ViewGroup) sale.getChildAt(0)).getChildAt(0).performClick();
		Intent banner = nextStarted(main);
		assertEquals(WebViewActivity.class.getName(), banner.getComponent().getClassName());
		assertEquals("http://sale.shop.example/act/3001.html", banner.getStringExtra("paramurl"));
		// For this account each pager holds two pages.
		assertEquals(2, ((ViewPager) home.findViewById(R.id.home_page_sale_top_loop_autoview)).getAdapter().getCount());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.home_page_sale_take_autoview)).getAdapter().getCount());
	}

	@Test
	public void managerSeesOwnFiguresTilesAndActs() throws Exception {
		View home = homeTab("guanjia01", "Gj@123456");
		assertEquals("李建国", text(home, R.id.home_page_brokerage_detail_name_tv));
		assertEquals("宿豫顺河服务站", text(home, R.id.home_page_brokerage_detail_site_tv));
		assertEquals("\uffe545210.00", text(home, R.id.home_page_brokerage_detail_month_price_tv));
		assertEquals("\uffe51288.00", text(home, R.id.home_page_brokerage_detail_commission_price_tv));
		assertEquals(Arrays.asList("走访调查", "佣金", "我的客户", "推广链接", "金融小站", "专享价", "京小店", "全部"),
				tiles(home));
		// the manager's own acts: one banner at the top; local hot goods as a big picture and a column of small ones
		assertEquals(1, ((ViewPager) home.findViewById(R.id.home_page_sale_top_loop_autoview)).getAdapter().getCount());
		assertEquals(2, group(home, R.id.home_page_sale_local_layout).getChildCount());
	}

	@Test
	public void allTileOpensEveryTileOfTheRole() throws Exception {
		View home = homeTab("guanjia01", "Gj@123456");
		tile(home, "全部").performClick();
		HomeItemMorePageActivity all = open(delivered(nextStarted(main)));
		GridView grid = (GridView) all.findViewById(R.id.home_item_more_page_gridview);
		// The all-tiles screen lists 18 tiles for the manager, beginning with the same two that
		// lead the home tab.
		assertEquals(18, grid.getAdapter().getCount());
		assertEquals("走访调查", ((HomePageMainItemBean) grid.getAdapter().getItem(0)).text);
		assertEquals("佣金", ((HomePageMainItemBean) grid.getAdapter().getItem(1)).text);
		// The cell view itself is clicked, so the test relies on a listener set on the cell rather
		// than on the grid's item click.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals(MyCommissionActivity.class.getName(), nextStarted(all).getComponent().getClassName());
	}

	@Test
	public void hotItemOpensTheGoodsScreenAtThatItemWithBothLists() throws Exception {
		View home = homeTab("tuiguang01", "Tg@123456");
		GridView hot = grid(home, R.id.home_page_today_hot_gridview);
		hot.getAdapter().getView(1, null, hot).performClick();
		MerchandisingActivity goods = open(delivered(nextStarted(main)));
		// markPostion is the goods tab the screen opens at: hot item 1 gives 1, while the more
		// button gives 0.
		assertEquals(1, goods.markPostion);
		assertGoods(goods, "金龙鱼 大米 东北珍珠米 5kg", 3, "史丹利 复合肥 40kg", 2);
	}

	@Test
	public void hotMoreButtonOpensTheGoodsScreenWithBothLists() throws Exception {
		View home = homeTab("tuiguang01", "Tg@123456");
		home.findViewById(R.id.home_page_today_hot_more_iv).performClick();
		MerchandisingActivity goods = open(delivered(nextStarted(main)));
		assertEquals(0, goods.markPostion);
		assertGoods(goods, "金龙鱼 大米 东北珍珠米 5kg", 3, "史丹利 复合肥 40kg", 2);
	}

	@Test
	public void promotionMoreButtonOpensTheActivityAreaWithBothLists() throws Exception {
		View home = homeTab("tuiguang01", "Tg@123456");
		home.findViewById(R.id.home_page_sale_promotion_more_but).performClick();
		ActivityAreaActivity area = open(delivered(nextStarted(main)));
		ListView list = (ListView) area.findViewById(R.id.sale_promotion_gridview);
		assertEquals(Arrays.asList("家电特价周", "粮油特价专场"), names(list));
		// The brand radio button swaps the same list over to the brand acts.
		area.findViewById(R.id.brand_rb).performClick();
		assertEquals(Arrays.asList("美的品牌日", "史丹利农资品牌周", "海尔家电节"), names(list));
	}

	@Test
	public void earlierVersionsShowFourTilesThatOpenTheirScreens() throws Exception {
		try {
			// Version 2 makes the tab show the older four-tile grid with the id gridview instead
			// of the tile rows.
			VersionUtils.version = 2;
			main = open(signIn("tuiguang01", "Tg@123456"));
			GridView grid = grid(main.getSupportFragmentManager().findFragmentById(R.id.linearMain).getView(), R.id.gridview);
			assertEquals(4, grid.getAdapter().getCount());
			grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
			assertEquals(MyCommissionActivity.class.getName(), nextStarted(main).getComponent().getClassName());
			// Tile 3 opens the take-goods screen.
			grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 0);
			assertEquals(TakeCommodityActivity.class.getName(), nextStarted(main).getComponent().getClassName());
			// the first version has no deliveries yet
			VersionUtils.version = 1;
			// Tile 2 is clicked on the same grid after the version change, so the version is read
			// at click time and a toast is expected instead of a screen.
			grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
			assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		} finally {
			// Set back to 3 whether or not the asserts pass, so later tests start from version 3.
			VersionUtils.version = 3;
		}
	}

	/**
	 * Checks the first list as the screen opens, then switches with the favourites radio button
	 * and checks the second. One grid shows both lists, so the order of the checks matters.
	 */
	private static void assertGoods(MerchandisingActivity goods, String firstDeal, int deals, String firstFavourite,
			int favourites) {
		GridView grid = (GridView) goods.findViewById(R.id.goods_list_gv);
		assertEquals(deals, grid.getAdapter().getCount());
		assertEquals(firstDeal, ((HomeSaleBean) grid.getAdapter().getItem(0)).getWareName());
		goods.findViewById(R.id.goods_villagersfavorites_rb).performClick();
		assertEquals(favourites, grid.getAdapter().getCount());
		assertEquals(firstFavourite, ((HomeSaleBean) grid.getAdapter().getItem(0)).getWareName());
	}

	/**
	 * Walks each row of the tile layout and each tile in it, reading its label; a tile without the
	 * label view fails in text.
	 */
	private static List<String> tiles(View home) {
		List<String> out = new ArrayList<String>();
		ViewGroup rows = group(home, R.id.home_page_main_item_layout);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				out.add(text(row.getChildAt(i), R.id.home_page_grid_main_item_tv));
			}
		}
		return out;
	}

	/**
	 * Makes the same walk as tiles and returns the first tile whose label matches; an unknown name
	 * fails the test.
	 */
	private static View tile(View home, String name) {
		ViewGroup rows = group(home, R.id.home_page_main_item_layout);
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				if (name.equals(text(row.getChildAt(i), R.id.home_page_grid_main_item_tv))) {
					return row.getChildAt(i);
				}
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/**
	 * Each item's name is its first material's name, so an item with no materials throws.
	 */
	private static List<String> names(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((SaleAdBean) list.getAdapter().getItem(i)).getMaterials().get(0).getName());
		}
		return out;
	}

	/**
	 * Asserting first makes a wrong id fail as an assertion rather than as a NullPointerException.
	 */
	private static String text(View parent, int id) {
		TextView tv = (TextView) parent.findViewById(id);
		assertNotNull(tv);
		return tv.getText().toString();
	}

	private static GridView grid(View parent, int id) {
		return (GridView) parent.findViewById(id);
	}

	private static LinearLayout group(View parent, int id) {
		return (LinearLayout) parent.findViewById(id);
	}
}
