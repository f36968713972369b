/*
 * Sets the version name that the package manager reports for the app, then runs the update check
 * from CheckUpdateActivity or from WelcomeActivity. The version is set before the activity is
 * built, so the check compares against it. The outcomes covered are: a toast and the activity
 * finishing when nothing is newer; an optional offer whose right button starts an install intent
 * for the downloaded package; a forced offer whose left button reads 退出; and the check finishing
 * when the download is cancelled or fails.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check against the stand-in's version records (5.4.3 is the newest it knows but one: 5.5.0). */
public class CheckUpdateTest extends AppTestCase {

	private static void installedVersion(String versionName) {
		// Edits the PackageInfo that the shadow package manager stores in place, so later lookups
		// of the app's own package see the new versionName.
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.versionName = versionName;
	}

	/** The update offer, once it shows. */
	private static Dialog offerShown() {
		// Returns the latest dialog once it is showing. If a different dialog was shown last, this
		// returns that one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void latestVersionSaysSo() {
		installedVersion("5.4.3");
		final CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
		// With nothing newer to offer, the check finishes its own activity.
		waitFor(check::isFinishing);
		assertEquals("您的版本已经是最新的了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void olderVersionOffersTheUpdateAndDownloadsIt() {
		installedVersion("5.4.2");
		CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
		Dialog offer = offerShown();
		assertEquals("1. 新增农村金融入口\n2. 优化消息提醒",
				((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
		// An optional update labels its left button 取消. The forced case below labels it 退出.
		assertEquals("取消", ((TextView) offer.findViewById(R.id.tv_btnLeft)).getText().toString());

		offer.findViewById(R.id.tv_btnRight).performClick();
		Intent install = nextStarted(check);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the package file under JDCoo.
		assertTrue(install.getData().getPath().endsWith("/JDCoo/Updatejingniu.apk"));
	}

	@Test
	public void cancellingAForcedUpdateStopsTheCheck() {
		installedVersion("5.0.0");
		CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
		Dialog offer = offerShown();
		assertEquals("退出", ((TextView) offer.findViewById(R.id.tv_btnLeft)).getText().toString());

		offer.findViewById(R.id.tv_btnRight).performClick();
		// The download shows an AlertDialog. Its negative button cancels the download, and then
		// the check finishes.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(check::isFinishing);
	}

	@Test
	public void aFailedDownloadStopsTheCheck() {
		// For this version, the download started from the offer fails. The check finishes and
		// leaves no alert dialog showing.
		installedVersion("4.0.0");
		CheckUpdateActivity check = Robolectric.buildActivity(CheckUpdateActivity.class).setup().get();
		offerShown().findViewById(R.id.tv_btnRight).performClick();
		waitFor(check::isFinishing);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theStartDownloadsTheOfferedUpdateAndGoesOnToSignInOnCancel() {
		installedVersion("5.4.2");
		// Stores ISFIRST_IN as false in WelcomeActivity's preferences before the activity is
		// built, so it starts on its not-first-launch path.
		RuntimeEnvironment.getApplication().getSharedPreferences(WelcomeActivity.SHAREDPREFERENCES_NAME, 0).edit()
				.putBoolean(WelcomeActivity.ISFIRST_IN, false).commit();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		offerShown().findViewById(R.id.tv_btnRight).performClick();
		// This reads the install intent. The next nextStarted call then returns the sign-in screen
		// that is started after cancelling.
		assertEquals("application/vnd.android.package-archive", nextStarted(welcome).getType());

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}
}
