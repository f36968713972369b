/*
 * Signs in, taps through to each web screen and checks it through Robolectric's `WebView` shadow.
 * The checks cover the URL it loaded last, the cookies in `CookieManager`, the web settings, and
 * the `WebViewClient` and `WebChromeClient` it installed. `drainStarted` and the loop at the start
 * of the customer-service test empty the started-activity queue before the tap under test, so
 * `nextStarted` returns the screen that tap opened. The static helpers take the engine's part:
 * `follow` calls the screen's own client directly, after which the test reads what was loaded or
 * started.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.jd.mrd.common.util.StringUtil;
import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.entity.HomePageMainItemBean;
import com.jd.mrd.villagemgr.http.StatisticsReportUtil;
import com.jd.mrd.villagemgr.share.ShareActivity;
import com.jd.mrd.villagemgr.share.ShareInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

/**
 * The web screens load the page the code builds (through the share link, with the sign-in jump token),
 * with the cookies it sets, and follow the page's links the way the code routes them. The pages
 * themselves do not render here: the tests play the engine's part through the clients the screen installed.
 */
public class WebPagesTest extends AppTestCase {

	/** The system web view inside the X5 stand-in. */
	static WebView x5(Activity screen) {
		// The layout's `wv_web` is a container whose first child is the system web view.
		return (WebView) ((ViewGroup) screen.findViewById(R.id.wv_web)).getChildAt(0);
	}

	/** The URL the screen last had the page load. */
	static String loaded(WebView page) {
		return shadowOf(page).getLastLoadedUrl();
	}

	/** The page (or its script) asks to go to the URL, as the engine reports it. */
	static void follow(WebView page, String url) {
		// The client's return value is dropped; the tests look only at what the call loaded or
		// started.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
	}

	/** The cookies the screen set for the domain (Robolectric's store matches the cookie's own domain). */
	static String cookies(String domain) {
		// Wrapping the value makes each cookie appear as "; name=value;". For example, "a=1;
		// pt_key=X" becomes "; a=1; pt_key=X;", so "; pt_key=X;" matches only that whole cookie.
		return "; " + CookieManager.getInstance().getCookie(domain) + ";";
	}

	private static void drainStarted(MainFragActivity main) {
		// Pops each queued intent until the queue is empty; the loop has no body.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// screens started before this test's tap are not this test's
		}
	}

	/**
	 * Signs in as a promoter and opens the "my" tab, then waits until its orders row exists. After
	 * a further 500 ms for anything the tab starts, it empties the started queue.
	 */
	private static MainFragActivity meTab() throws Exception {
		final MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		main.findViewById(R.id.rela_mypage).performClick();
		waitFor(() -> main.findViewById(R.id.rl_my_order_layout) != null);
		settle(500);
		drainStarted(main);
		return main;
	}

	@Test
	public void ordersPageLoadsThroughTheShareLinkWithTheSignInCookie() throws Exception {
		MainFragActivity main = meTab();
		main.findViewById(R.id.rl_my_order_layout).performClick();
		WebViewActivity web = open(nextStarted(main));
		WebView page = x5(web);
		// The orders screen loads a share link whose `returnurl` is the orders page, with fixed
		// `tgtype` and `uentry` values.
		Uri share = Uri.parse(loaded(page));
		assertEquals("rms.m.jd.com", share.getHost());
		assertEquals("http://home.m.jd.com/user/allOrders.action", share.getQueryParameter("returnurl"));
		assertEquals("11", share.getQueryParameter("tgtype"));
		assertEquals("0_0_0_0", share.getQueryParameter("uentry"));
		assertTrue(JDSendApp.getInstance().getTgt().length() > 0);
		// The `pt_key` cookie carries the sign-in ticket, which must not be empty for the check to
		// mean anything.
		assertTrue(cookies(".jd.com").contains("; pt_key=" + JDSendApp.getInstance().getTgt() + ";"));
		assertTrue(page.getSettings().getUserAgentString()
				.endsWith(" villagemgr/" + StatisticsReportUtil.getSoftwareVersionName()));
		// the share link sends the browser on to the orders: they open through the sign-in jump token
		follow(page, "http://home.m.jd.com/user/allOrders.action");
		// Following the orders URL loads it again through the jump form: the same base URL, plus a
		// 32-character `wjmpkey` and the target in `to`.
		Uri jump = Uri.parse(loaded(page));
		assertEquals("http://home.m.jd.com/user/allOrders.action", jump.buildUpon().clearQuery().build().toString());
		assertEquals(32, jump.getQueryParameter("wjmpkey").length());
		assertEquals("http://home.m.jd.com/user/allOrders.action", jump.getQueryParameter("to"));
	}

	@Test
	public void promotionBannerLoadsUncachedWithItsTrackingCode() throws Exception {
		MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		View home = main.getSupportFragmentManager().findFragmentById(R.id.linearMain).getView();
		final ViewPager banners = (ViewPager) home.findViewById(R.id.home_page_sale_take_autoview);
		// The home fragment fills the banner pager asynchronously, so the test waits for its
		// adapter.
		waitFor(() -> banners.getAdapter() != null);
		drainStarted(main);
		((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
		// Clicking page 0's view starts the web screen; its `paramurl` and `uentry` extras
		// reappear in the share link's query.
		Intent intent = nextStarted(main);
		WebViewActivity web = open(intent);
		WebView page = x5(web);
		// the banner asks for a fresh page
		assertEquals(WebSettings.LOAD_NO_CACHE, page.getSettings().getCacheMode());
		Uri share = Uri.parse(loaded(page));
		assertEquals("rms.m.jd.com", share.getHost());
		assertEquals(intent.getStringExtra("paramurl"), share.getQueryParameter("returnurl"));
		assertEquals(intent.getStringExtra("uentry"), share.getQueryParameter("uentry"));
		// `uentry` must have four underscore-separated parts with 133 second and 1 last, for
		// example "5_133_2_1".
		assertTrue(share.getQueryParameter("uentry").matches("\\d+_133_\\d+_1"));
		assertTrue(cookies(".jd.com").contains("; pt_key=" + JDSendApp.getInstance().getTgt() + ";"));
	}

	@Test
	public void myShopLoadsWithTheShopCookies() throws Exception {
		MainFragActivity main = meTab();
		main.findViewById(R.id.rl_my_shop).performClick();
		NewWebViewActivity shop = open(nextStarted(main));
		// This screen's `wv_web` is the web view itself, not a container.
		WebView page = (WebView) shop.findViewById(R.id.wv_web);
		Uri share = Uri.parse(loaded(page));
		assertEquals("rms.m.jd.com", share.getHost());
		// `returnurl` points at the store page and carries a `provinceId`.
		assertEquals("0_400_0_1", share.getQueryParameter("uentry"));
		Uri myShop = Uri.parse(share.getQueryParameter("returnurl"));
		assertEquals("cs.mrd.jd.com", myShop.getHost());
		assertEquals("/xq/store/myStore", myShop.getPath());
		assertNotNull(myShop.getQueryParameter("provinceId"));
		String cookies = cookies(".jd.com");
		// The cookie string is passed as the assertion message, so a failure shows every cookie
		// set. The role cookie here is a plain name, unlike the hashed role in the online-learning
		// test.
		assertTrue(cookies, cookies.contains("; ck_village_key=" + JDSendApp.getInstance().getTgt() + ";"));
		assertTrue(cookies, cookies.contains("; ck_village_role=COUNTRY_SPREADER_APP;"));
		assertTrue(cookies, cookies.contains("; ck_village_tgid=tg10086;"));
		assertTrue(cookies, cookies.contains("; ck_village_sourceid=8;"));
		assertTrue(cookies, cookies.contains("; ck_village_appid=123;"));
		assertTrue(cookies, cookies.matches(".*; ck_village_pin=[^;]+;.*"));

		// the copied shop link names the promoter, not the login ticket
		shop.findViewById(R.id.iv_copylink).performClick();
		ClipboardManager clipboard = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds another share link; its `returnurl` is the shop's share page, keyed
		// by the same promoter id as the `ck_village_tgid` cookie.
		Uri store = Uri.parse(Uri.parse(clipboard.getText().toString()).getQueryParameter("returnurl"));
		assertEquals("/xq/share/shareStore", store.getPath());
		assertEquals("tg10086", store.getQueryParameter("tgId"));

		// a file input of the page opens the chooser and hands it the picked file
		final Uri[][] picked = new Uri[1][];
		// A one-element array holds the picked files, because the lambda cannot assign a local
		// variable. A `true` return means the screen took over the chooser.
		assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, value -> picked[0] = value, null));
		Intent chooser = nextStarted(shop);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser's result goes back by hand; the screen passes its data URI to the page's
		// callback as the first array entry.
		shadowOf(shop).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
		assertTrue(picked[0][0].getPath().endsWith("/sdcard/a.png"));
	}

	@Test
	public void onlineLearningLoadsTheTrainingThroughTheJumpTokenAndPlaysVideoFullScreen() throws Exception {
		MainFragActivity main = open(signIn("guanjia01", "Gj@123456"));
		final View home = main.getSupportFragmentManager().findFragmentById(R.id.linearMain).getView();
		final ViewGroup rows = (ViewGroup) home.findViewById(R.id.home_page_main_item_layout);
		// More than one row means the home entries have loaded.
		waitFor(() -> rows.getChildCount() > 1);
		drainStarted(main);
		ViewGroup lastRow = (ViewGroup) rows.getChildAt(rows.getChildCount() - 1);
		lastRow.getChildAt(lastRow.getChildCount() - 1).performClick(); // "全部"
		HomeItemMorePageActivity all = open(nextStarted(main));
		GridView grid = (GridView) all.findViewById(R.id.home_item_more_page_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Clicks each grid cell whose entry text matches, not only the first.
			if ("在线培训".equals(((HomePageMainItemBean) grid.getAdapter().getItem(i)).text)) {
				grid.getAdapter().getView(i, null, grid).performClick();
			}
		}
		OnlineLearningActivity learning = open(nextStarted(all));
		WebView page = (WebView) learning.findViewById(R.id.online_learning_webview);
		Uri jump = Uri.parse(loaded(page));
		assertEquals("http://train.village.example/exam/index/0", jump.buildUpon().clearQuery().build().toString());
		assertEquals(32, jump.getQueryParameter("wjmpkey").length());
		// The `to` target keeps the training URL and adds `appSource` and `appId` to its query.
		assertTrue(jump.getQueryParameter("to").startsWith("http://train.village.example/exam/index/0?appSource=0&appId=123"));
		String cookies = cookies(".village.example");
		// The expected role cookie is the MD5 of the user's pin followed by the role name,
		// computed here the same way.
		String role = StringUtil.stringToMD5("guanjia01_pin" + "COUNTRY_MANAGER");
		assertTrue(cookies, cookies.contains("; ck_village_role=" + role + ";"));
		assertTrue(cookies, cookies.contains("; ck_village_tgid=tg20017;"));
		assertTrue(cookies, cookies.contains("; ck_village_key=" + JDSendApp.getInstance().getTgt() + ";"));

		// a video of the page goes full screen in place of the page, and comes back
		WebChromeClient chrome = shadowOf(page).getWebChromeClient();
		// Showing a custom view swaps the video in as the frame's first child and hides the title
		// bar. Hiding it puts the page and title back and calls the callback passed with the
		// video.
		ViewGroup frame = (ViewGroup) page.getParent();
		View video = new FrameLayout(learning);
		final boolean[] hidden = new boolean[1];
		chrome.onShowCustomView(video, () -> hidden[0] = true);
		assertSame(video, frame.getChildAt(0));
		assertEquals(View.GONE, learning.findViewById(R.id.online_titleView).getVisibility());
		chrome.onHideCustomView();
		assertSame(page, frame.getChildAt(0));
		assertEquals(View.VISIBLE, learning.findViewById(R.id.online_titleView).getVisibility());
		assertTrue(hidden[0]);
	}

	@Test
	public void onlineCustomerServiceLoadsTheChatThroughTheJumpTokenWithTheSignInCookie() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		// The contact screen is built straight from Robolectric rather than through the home
		// screen, so the sign-in's started screens are drained here instead of with
		// `drainStarted`.
		ContactCustomerServiceActivity contact = Robolectric.buildActivity(ContactCustomerServiceActivity.class).setup().get();
		while (shadowOf(contact).getNextStartedActivity() != null) {
			// the screens the sign-in started are not this test's
		}
		contact.findViewById(R.id.ll_onlineservice).performClick();
		OnlineCustomerServiceActivity chat = open(nextStarted(contact));
		Uri jump = Uri.parse(loaded((WebView) chat.findViewById(R.id.base_webview)));
		// The chat opens through the jump form, with vendor, app and entry values in its `to`
		// target.
		assertEquals("https://chat.example/chat/index.action", jump.buildUpon().clearQuery().build().toString());
		assertEquals(32, jump.getQueryParameter("wjmpkey").length());
		assertEquals("https://chat.example/chat/index.action?venderId=1&appId=YOUR_APP_ID&entry=sdk_app",
				jump.getQueryParameter("to"));
		assertTrue(cookies(".jd.com").contains("; pt_key=" + JDSendApp.getInstance().getTgt() + ";"));
	}

	@Test
	public void pageLinksGoToKeplerOtherAppsAndTheShareSheet() throws Exception {
		MainFragActivity main = meTab();
		main.findViewById(R.id.rl_my_order_layout).performClick();
		WebViewActivity web = open(nextStarted(main));
		WebView page = x5(web);
		// Kept so each routing case can show that following the link did not load anything into
		// the page.
		String before = loaded(page);

		// a product page opens in the Kepler SDK, not in this screen
		follow(page, "http://item.m.jd.com/product/5001001.html");
		// A product page becomes an `ACTION_VIEW` intent for that URL instead of loading in this
		// screen.
		Intent kepler = nextStarted(web);
		assertEquals(Intent.ACTION_VIEW, kepler.getAction());
		assertEquals("http://item.m.jd.com/product/5001001.html", kepler.getDataString());
		assertEquals(before, loaded(page));

		// another app's scheme goes out to that app
		follow(page, "weixin://dl/business/?ticket=abc");
		// A URL with another app's scheme goes out as an `ACTION_VIEW` intent unchanged.
		Intent other = nextStarted(web);
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("weixin://dl/business/?ticket=abc", other.getDataString());

		// the share scheme opens the share sheet with what the page gives
		follow(page, "junion://share?id=7&title=" + URLEncoder.encode("农资特卖", "utf-8") + "&content="
				+ URLEncoder.encode("化肥直降", "utf-8") + "&imageurl=" + URLEncoder.encode("http://img.cdn.example/a/7.jpg", "utf-8")
				+ "&url=" + URLEncoder.encode("http://sale.shop.example/act/7.html", "utf-8"));
		// The share scheme's query values arrive URL-encoded and must reach `ShareInfo` decoded;
		// the page stays on `before`.
		Intent sheet = nextStarted(web);
		assertEquals(ShareActivity.class.getName(), sheet.getComponent().getClassName());
		ShareInfo info = (ShareInfo) sheet.getSerializableExtra(ShareActivity.PARAM_SHAREINFO);
		assertEquals("农资特卖", info.getTitle());
		assertEquals("化肥直降", info.getContent());
		assertEquals("http://img.cdn.example/a/7.jpg", info.getImageurl());
		assertEquals("http://sale.shop.example/act/7.html", info.getUrl());
		assertEquals(before, loaded(page));
	}
}
