/*
 * Checks the promotion link screen for a signed-in account: the two links it shows, the QR code
 * bitmap, saving the code to the pictures folder, copying either link, and sending the phone link
 * to a chat friend. promotion() does the shared setup and returns only once the phone link text
 * has filled in, which both tests rely on before they press anything.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.weltetia.jdmanew.IJDMAService;
import com.weltetia.jdmanew.service.JDMAService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** "推广链接": both links of the account, the QR code of the phone link, copy, save and share. */
public class PromotionLinkTest extends AppTestCase {

	/**
	 * Serves both as the sign that the screen has loaded and as the expected clipboard and shared
	 * link, so all three must agree.
	 */
	private static final String PHONE_LINK = "http://m.tg.example/reg?tgId=tg10086";

	/**
	 * Both overloads throw ClassCastException if the id is not a TextView, and
	 * NullPointerException if the view is absent.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private PromotionURLAcitivity promotion() {
		signIn("tuiguang01", "Tg@123456");
		// Called before buildActivity so that it is already in effect while setup() runs.
		reportServiceBindable();
		final PromotionURLAcitivity screen = Robolectric.buildActivity(PromotionURLAcitivity.class).setup().get();
		waitFor(() -> PHONE_LINK.equals(text(screen, R.id.tv_phone_copy_url)));
		return screen;
	}

	@Test
	public void showsBothLinksAndTheQrCodeThatSavesAndCopiesALink() {
		PromotionURLAcitivity screen = promotion();
		assertEquals("http://www.tg.example/reg?tgId=tg10086", text(screen, R.id.tv_pc_copy_url));
		final ImageView qr = (ImageView) screen.findViewById(R.id.iv_qr_code);
		// The QR image is set later, so the test treats a null from PersonalInfoTest.loaded() as
		// not yet loaded, then fixes the bitmap width at 200 pixels.
		waitFor(() -> PersonalInfoTest.loaded(qr) != null);
		assertEquals(200, PersonalInfoTest.loaded(qr).getWidth());

		screen.findViewById(R.id.btn_qrcode_save).performClick();
		assertEquals("保存到手机相册成功", ShadowToast.getTextOfLatestToast());
		// Exactly one file beginning with qrcode_ must be in the public pictures folder, so the
		// folder has to be empty when the test starts.
		String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
		assertEquals(1, saved.length);
		assertTrue(saved[0].startsWith("qrcode_"));

		screen.findViewById(R.id.btn_pc_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// Each copy replaces the primary clip, so after the second tap item 0 holds the phone link
		// and no longer the PC link.
		assertEquals("http://www.tg.example/reg?tgId=tg10086", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		screen.findViewById(R.id.btn_phone_copy).performClick();
		assertEquals(PHONE_LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void sharesThePhoneLinkToAWechatFriend() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		PromotionURLAcitivity screen = promotion();
		// Installed after promotion() but before the tap, and lastReq is cleared just before it,
		// so only this tap's request can satisfy the wait.
		shadowOf(screen.getPackageManager()).installPackage(wechat);
		WXAPIFactory.lastReq = null;

		screen.findViewById(R.id.iv_share_weixin).performClick();
		// sent once the card's picture has loaded
		waitFor(() -> WXAPIFactory.lastReq != null);
		SendMessageToWX.Req req = WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals(PHONE_LINK, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}
}
