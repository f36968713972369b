/*
 * Checks the contact invitation flow. A ContentProvider registered under the contacts authority
 * answers the phone query with rows the test supplies. The list screen groups those rows by
 * initial, and a tapped row opens the contact's page. That page's invite button opens the share
 * sheet with the phone and promotion link as extras, and the sheet offers SMS, a call, WeChat or
 * QQ. The last test reports a first invite back to the list and checks that only that row's button
 * text changes.
 */
package com.jd.mrd.invitation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.page.ShareUrlActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * "好友拉新": the phone's contacts by initial; an invite from a contact opens the share sheet with
 * the contact's phone and the account's promotion link.
 */
public class InviteFriendTest extends AppTestCase {

	/**
	 * Promotion link the share sheet and its WeChat, QQ and SMS messages must carry for the
	 * signed-in account.
	 */
	private static final String LINK = "http://m.tg.example/reg?tgId=tg10086";

	/**
	 * Signs in first, then installs the provider before building the screen, because setup already
	 * queries the contacts; Phones.rows is static, so each call replaces whatever an earlier test
	 * left there.
	 */
	private InvitationListActivity contacts() {
		signIn("tuiguang01", "Tg@123456");
		MatrixCursor phones = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY });
		phones.addRow(new Object[] { "王芳", "138 0013 8000", "WANG 王 FANG 芳" });
		// Name, number and sort key are all digits, so this row has no letter initial and is
		// expected under "#".
		phones.addRow(new Object[] { "10086", "10086", "10086" });
		phones.addRow(new Object[] { "安琪", "139-0000-1111", "AN 安 QI 琪" });
		Phones.rows = phones;
		Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
		return Robolectric.buildActivity(InvitationListActivity.class).setup().get();
	}

	/** The phone's contacts provider, answering with the rows a test gives it. */
	public static class Phones extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the test sets the rows
		 * beforehand and the instance reads them at query time.
		 */
		static Cursor rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Only the phone-number URI gets the rows; any other query gets null.
			return Phone.CONTENT_URI.equals(uri) ? rows : null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Builds a fresh view for the adapter position rather than reading what the list has laid out,
	 * so it reflects the adapter's current data.
	 */
	private static View row(InvitationListActivity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.contact_list);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Taps the view until the screen starts another one (the promotion link arrives first). */
	private static Intent tapUntilStarted(final Activity screen, final View view) {
		final Intent[] next = new Intent[1];
		// Each pass taps again and stores whatever the screen started, so the loop ends on the
		// first tap that starts a screen; taps made before the link arrived start nothing.
		waitFor(() -> {
			view.performClick();
			return (next[0] = shadowOf(screen).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	@Test
	public void contactsAreGroupedByInitial() {
		InvitationListActivity screen = contacts();
		// Three contacts give three rows: the digit-only contact sorts under "#" ahead of the
		// letters, then the sort keys starting "AN" and "WANG" give A and W.
		assertEquals(3, ((ListView) screen.findViewById(R.id.contact_list)).getAdapter().getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_noresult).getVisibility());
		assertEquals("10086", text(row(screen, 0), R.id.name));
		assertEquals("#", text(row(screen, 0), R.id.alpha));
		assertEquals("安琪", text(row(screen, 1), R.id.name));
		assertEquals("A", text(row(screen, 1), R.id.alpha));
		assertEquals("王芳", text(row(screen, 2), R.id.name));
		assertEquals("W", text(row(screen, 2), R.id.alpha));
	}

	@Test
	public void aPhoneWithoutContactsShowsTheNote() {
		signIn("tuiguang01", "Tg@123456");
		// Same columns as in contacts() but no rows, so the query succeeds and returns nothing.
		Phones.rows = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY });
		Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
		InvitationListActivity screen = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_noresult).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.contact_list).getVisibility());
	}

	@Test
	public void anInviteFromAContactOpensTheSheetWithPhoneAndLink() throws Exception {
		InvitationListActivity screen = contacts();
		// Row 2 is the W contact, whose number was stored with spaces.
		Intent info = tapUntilStarted(screen, row(screen, 2).findViewById(R.id.rl_contact));
		ContactInfoActivity contact = open(info);
		assertEquals("王芳", text(contact, R.id.tv_name));
		// The spaced number is shown with its spaces removed.
		assertEquals("13800138000", text(contact, R.id.tv_telphone));

		contact.findViewById(R.id.btn_invitation).performClick();
		Intent sheet = nextStarted(contact);
		assertEquals("13800138000", sheet.getStringExtra(ShareUrlActivity.INVITATION_PHONE));
		assertEquals(LINK, sheet.getStringExtra(ShareUrlActivity.INVITATION_LINK));

		ShareUrlActivity share = open(sheet);
		share.findViewById(R.id.share_url_message_layout).performClick();
		Intent sms = nextStarted(share);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS intent addresses the same digits through an smsto: URI, and the body ends with
		// the link.
		assertEquals("smsto:13800138000", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith(LINK));
	}

	@Test
	public void aFirstInviteTurnsTheRowToInviteAgain() throws Exception {
		InvitationListActivity screen = contacts();
		Intent info = tapUntilStarted(screen, row(screen, 1).findViewById(R.id.rl_contact));
		ContactInfoActivity contact = open(info);
		contact.findViewById(R.id.btn_invitation).performClick();
		// After one invite, the button text changes from the first-invite label to "再次邀请".
		assertEquals("再次邀请", ((Button) contact.findViewById(R.id.btn_invitation)).getText().toString());
		// Going back is what sets the contact screen's result, which the next line hands to the
		// list.
		contact.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		// Robolectric does not deliver activity results by itself; without this the list would
		// never learn about the invite.
		shadowOf(screen).receiveResult(info, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
		assertEquals("再次邀请", text(row(screen, 1), R.id.btn_invitation));
		// Only the invited contact's row changes; the other row keeps the first-invite label.
		assertEquals("邀请", text(row(screen, 2), R.id.btn_invitation));
	}

	@Test
	public void theSheetCallsOrSendsTheLinkByWechatOrQq() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareUrlActivity.class);
		intent.putExtra(ShareUrlActivity.INVITATION_PHONE, "13800138000");
		intent.putExtra(ShareUrlActivity.INVITATION_LINK, LINK);
		ShareUrlActivity sheet = open(intent);

		sheet.findViewById(R.id.share_url_call_layout).performClick();
		Intent call = shadowOf(sheet).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());

		// lastReq is static, so it is cleared to keep a request left by an earlier test from
		// passing the next assertion.
		WXAPIFactory.lastReq = null;
		sheet.findViewById(R.id.share_url_wechat_layout).performClick();
		// With no WeChat package installed, the sheet shows a toast and sends no request.
		assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertNull(WXAPIFactory.lastReq);

		// Both packages are installed because the WeChat and QQ taps each check for their own app.
		install("com.tencent.mm");
		install("com.tencent.mobileqq");
		sheet.findViewById(R.id.share_url_wechat_layout).performClick();
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		assertEquals(LINK, ((WXWebpageObject) WXAPIFactory.lastReq.message.mediaObject).webpageUrl);
		sheet.findViewById(R.id.share_url_qq_layout).performClick();
		assertEquals(LINK, Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
	}

	/**
	 * Registers a PackageInfo carrying only the package name with Robolectric's package manager,
	 * which is enough for an installed-app check by name.
	 */
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
