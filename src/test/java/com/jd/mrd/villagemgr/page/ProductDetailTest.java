/*
 * Drives the product detail screen under Robolectric and checks the favourite star, the favourite
 * count and the share panel against the favourite data returned for the signed-in account. Each
 * test signs in first, then builds the screen through product(), which fills the intent extras the
 * screen reads. count() and star() read what is visible, and waitForCount() waits on the count
 * text because it changes only after the screen's requests return. Favourite state outlives a
 * single activity instance, so the first test opens the same sku again to check that a change was
 * kept.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The product page: the item page through the share link, its favourite count and state from the stand-in
 * (tuiguang01: 5001001 not yet a favourite of 128, 5001002 a favourite of 57), toggled by the star, and the
 * share panel on a page of the allowed list.
 */
public class ProductDetailTest extends AppTestCase {

	/**
	 * Every test's screen is built here with the same name, prices and image URLs, and only the
	 * sku id changes; the id is also spliced into both image URLs. Robolectric's setup() takes the
	 * activity through create, start and resume, so the screen's first requests have been sent
	 * when this returns.
	 */
	private static ProductDetailActivity product(String skuId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
		intent.putExtra("skuId", skuId);
		intent.putExtra("skuName", "金龙鱼 大米 东北珍珠米 5kg");
		intent.putExtra("imgUrl", "http://img.cdn.example/goods/" + skuId + ".jpg");
		intent.putExtra("imgOriginalUrl", "http://img.cdn.example/goods/" + skuId + ".jpg");
		intent.putExtra("salePrice", "49.90");
		intent.putExtra("realPrice", "39.90");
		return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
	}

	private static TextView count(ProductDetailActivity screen) {
		return (TextView) screen.findViewById(R.id.product_details_collect_num_tv);
	}

	/**
	 * The two states are told apart by the drawable resource the background was inflated from,
	 * read through the Robolectric shadow: product_detailsfavorite_up_button when the sku is not a
	 * favourite, product_details_favorite_down_button when it is.
	 */
	private static int star(ProductDetailActivity screen) {
		return shadowOf(screen.findViewById(R.id.product_details_collect_im).getBackground()).getCreatedFromResId();
	}

	/**
	 * Compares the whole text on every check, so "128" does not match "1280" and a count still
	 * loading never passes.
	 */
	private static void waitForCount(final ProductDetailActivity screen, final String count) {
		waitFor(() -> count.equals(count(screen).getText().toString()));
	}

	@Test
	public void favouriteCountComesFromTheStandInAndTogglesOnTap() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		ProductDetailActivity screen = product("5001001");
		// The web view's first page is a tracking link whose host and uentry are checked, with the
		// sku's item page carried in its returnurl parameter. The uentry ends in 1 here, in 3 for
		// the chat share and in 6 for a copied link.
		Uri share = Uri.parse(shadowOf((WebView) screen.findViewById(R.id.product_detail_webv)).getLastLoadedUrl());
		assertEquals("rms.m.jd.com", share.getHost());
		assertEquals("0_200_0_1", share.getQueryParameter("uentry"));
		assertTrue(share.getQueryParameter("returnurl").startsWith("http://item.m.jd.com/product/5001001.html?provinceId="));
		waitForCount(screen, "128");
		assertEquals(R.drawable.product_detailsfavorite_up_button, star(screen));

		// One tap adds the favourite: the count goes up by one, from 128 to 129, a success toast
		// shows, and the star switches to the down drawable.
		screen.findViewById(R.id.product_details_collect_im).performClick();
		waitForCount(screen, "129");
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.product_details_favorite_down_button, star(screen));

		// the stand-in keeps it: the page opened again shows the favourite, and a tap takes it back
		ProductDetailActivity again = product("5001001");
		// A new instance reads the state again, so 129 and the down star here show that the
		// earlier tap was kept and not only shown on the first screen.
		waitForCount(again, "129");
		assertEquals(R.drawable.product_details_favorite_down_button, star(again));
		again.findViewById(R.id.product_details_collect_im).performClick();
		waitForCount(again, "128");
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.product_detailsfavorite_up_button, star(again));
	}

	@Test
	public void aFavouriteIsTakenBackOnTap() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		// 5001002 starts as a favourite with 57, so one tap takes it back to 56 with the cancel
		// toast.
		ProductDetailActivity screen = product("5001002");
		waitForCount(screen, "57");
		assertEquals(R.drawable.product_details_favorite_down_button, star(screen));
		screen.findViewById(R.id.product_details_collect_im).performClick();
		waitForCount(screen, "56");
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aProductWithoutFavouriteServiceHidesTheStar() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		final ProductDetailActivity screen = product("5009999");
		// Waits on the star's visibility instead of asserting at once, then requires the count to
		// be hidden as well.
		waitFor(() -> screen.findViewById(R.id.product_details_collect_im).getVisibility() == View.GONE);
		assertEquals(View.GONE, count(screen).getVisibility());
	}

	@Test
	public void sharePanelOnAnAllowedPageSharesTheTrackedLink() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		// A package with the chat app's name is registered in Robolectric's package manager before
		// the screen is built.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		ProductDetailActivity screen = product("5001001");
		View shareButton = screen.findViewById(R.id.product_details_share_im);
		// The share button starts GONE on the tracking page and shows only once the web view
		// reaches an item page on the allowed list.
		assertEquals(View.GONE, shareButton.getVisibility());

		// the page moves on to an item page of the allowed list: the share button shows and opens the panel
		WebView page = (WebView) screen.findViewById(R.id.product_detail_webv);
		// The WebViewClient is called directly in place of a real navigation; the next assertion
		// shows the client loads the URL itself rather than leaving it to the web view.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://item.m.store.example/product/5001001.html");
		assertEquals("http://item.m.store.example/product/5001001.html", shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, shareButton.getVisibility());
		shareButton.performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.product_detail_share_layout).getVisibility());

		// WXAPIFactory.lastReq is static and shared between tests, so it is cleared before the
		// tap; otherwise a request left over from an earlier test would satisfy the wait at once.
		WXAPIFactory.lastReq = null;
		screen.findViewById(R.id.iv_share_weixin_new).performClick();
		waitFor(() -> WXAPIFactory.lastReq != null);
		// Scene 0 is the chat-session scene. The title puts a fixed prefix before the sku name
		// passed in product(), and the shared link is a new tracking link with its own uentry, not
		// the page's URL.
		assertEquals(0, WXAPIFactory.lastReq.scene);
		assertEquals("促销推荐：金龙鱼 大米 东北珍珠米 5kg", WXAPIFactory.lastReq.message.title);
		Uri shared = Uri.parse(((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);
		assertEquals("rms.m.jd.com", shared.getHost());
		assertEquals("0_200_0_3", shared.getQueryParameter("uentry"));
		assertTrue(shared.getQueryParameter("returnurl").startsWith("http://item.m.jd.com/product/5001001.html?"));

		// Copy link puts a tracking link on the clipboard and shows a toast; the panel is checked
		// only after settle(500), so its closing may take that long.
		screen.findViewById(R.id.iv_copylink).performClick();
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("0_200_0_6", Uri.parse(clipboard.getText().toString()).getQueryParameter("uentry"));
		assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
		settle(500);
		assertEquals(View.GONE, screen.findViewById(R.id.product_detail_share_layout).getVisibility());
	}
}
