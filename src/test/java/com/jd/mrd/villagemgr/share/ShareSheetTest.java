package com.jd.mrd.villagemgr.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.WebViewActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/**
 * A web page's share link opens the share sheet, which shares the page through WeChat (friend, moments),
 * QQ (friend, Qzone) or copies its link; WeChat and QQ must be installed.
 */
public class ShareSheetTest extends AppTestCase {

	private static final String PAGE = "http://sale.shop.example/act/3001.html";

	/** Opens the promotion page (as its banner does) and follows its share link: the sheet it opens. */
	private static ShareActivity sheetFromPage() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
		intent.putExtra("paramurl", PAGE);
		intent.putExtra("paramtotype", 2);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		while (shadowOf(web).getNextStartedActivity() != null) {
			// the screens the sign-in started are not this test's
		}
		WebView page = (WebView) ((android.view.ViewGroup) web.findViewById(R.id.wv_web)).getChildAt(0);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "junion://share?id=3001&title="
				+ URLEncoder.encode("粮油特价专场", "utf-8") + "&content=" + URLEncoder.encode("金龙鱼大米直降20元", "utf-8")
				+ "&imageurl=" + URLEncoder.encode("http://img.cdn.example/act/3001.jpg", "utf-8") + "&url="
				+ URLEncoder.encode(PAGE, "utf-8"));
		return open(nextStarted(web));
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = 0x21020001;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void sharesThePageThroughWechat() throws Exception {
		ShareActivity sheet = sheetFromPage();
		WXAPIFactory.lastReq = null;
		sheet.findViewById(R.id.weixin_new_lay).performClick();
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertEquals(null, WXAPIFactory.lastReq);

		install("com.tencent.mm");
		sheet.findViewById(R.id.weixin_new_lay).performClick();
		SendMessageToWX.Req req = WXAPIFactory.lastReq;
		assertEquals(0, req.scene);
		assertEquals(PAGE, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertEquals("粮油特价专场", req.message.title);
		assertEquals("金龙鱼大米直降20元", req.message.description);
		sheet.findViewById(R.id.weixin_friend_lay).performClick();
		assertEquals(1, WXAPIFactory.lastReq.scene);
	}

	@Test
	public void sharesThePageThroughQqAndQzone() throws Exception {
		ShareActivity sheet = sheetFromPage();
		Tencent.lastShare = null;
		sheet.findViewById(R.id.qq_new_lay).performClick();
		assertEquals("未检测到QQ终端", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Tencent.lastShare);

		install("com.tencent.mobileqq");
		sheet.findViewById(R.id.qq_new_lay).performClick();
		assertEquals(PAGE, Tencent.lastShare.getString("targetUrl"));
		assertEquals("粮油特价专场", Tencent.lastShare.getString("title"));
		assertEquals("http://img.cdn.example/act/3001.jpg", Tencent.lastShare.getString("imageUrl"));
		assertEquals(0, Tencent.lastShare.getInt("cflag"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		sheet.findViewById(R.id.qq_zone_new).performClick();
		assertEquals(1, Tencent.lastShare.getInt("cflag"));
	}

	@Test
	public void copiesTheLinkAndCloses() throws Exception {
		ShareActivity sheet = sheetFromPage();
		sheet.findViewById(R.id.copylink_lay).performClick();
		ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(PAGE, clipboard.getText().toString());
		assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(sheet.isFinishing());
	}

	@Test
	public void aShareWithoutAddressClosesAtOnce() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
		intent.putExtra(ShareActivity.PARAM_SHAREINFO, new ShareInfo());
		ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		assertEquals("分享地址不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(sheet.isFinishing());
	}
}
