/*
 * Drives the Kepler SDK's authorization request into AppAuthorizationActivity and checks the
 * result screen that it starts, whose class name is KeplerApiManager.RESULT_ACTIVITY. A signed-in
 * account with a code gets the code and the success flag, and one without gets the error flag and
 * no code. Leaving with back gives the cancel flag and no later answer, and a request lacking the
 * SDK's extras gets the error flag at once. Each test signs in first, because the code depends on
 * the signed-in account.
 */
package com.jd.mrd.kepler.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jd.mrd.villagemgr.AppTestCase;
import com.kepler.jd.login.KeplerApiManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The Kepler SDK asks the app's authorization screen for a code: the screen gets one from the stand-in's
 * genCode for the signed-in pin (tuiguang01 has one, guanjia01 none) and answers the SDK's result screen.
 */
public class KeplerAuthorizationTest extends AppTestCase {

	/** Signs in, then lets the SDK start its request: the authorization screen it opens. */
	private static AppAuthorizationActivity requested(String account, String password) throws Exception {
		// Builds and sets up the screen from the SDK's own intent, so the screen sees exactly the
		// extras the SDK sent.
		return open(request(account, password));
	}

	private static Intent request(String account, String password) {
		signIn(account, password);
		Application app = RuntimeEnvironment.getApplication();
		// The started-activity queue is drained so that the next read returns the SDK's request
		// and not a screen the sign-in opened.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the screens the sign-in started are not this test's
		}
		KeplerApiManager.requestAuthorization();
		Intent request = shadowOf(app).getNextStartedActivity();
		// Fails here if the SDK started anything other than the app's authorization screen.
		assertEquals(AppAuthorizationActivity.class.getName(), request.getComponent().getClassName());
		return request;
	}

	@Test
	public void returnsTheStandInsCode() throws Exception {
		AppAuthorizationActivity auth = requested("tuiguang01", "Tg@123456");
		Intent result = nextStarted(auth);
		assertEquals(KeplerApiManager.RESULT_ACTIVITY, result.getComponent().getClassName());
		assertEquals("kpl-7f3a9c21", result.getStringExtra("code"));
		// A missing extra would read as 0, so the flag is compared against the activity's own
		// constant.
		assertEquals(AppAuthorizationActivity.AUTH_Sc, result.getIntExtra("oautherror", 0));
		assertTrue(auth.isFinishing());
	}

	@Test
	public void withoutCodeReturnsTheErrorFlag() throws Exception {
		AppAuthorizationActivity auth = requested("guanjia01", "Gj@123456");
		Intent result = nextStarted(auth);
		assertEquals(KeplerApiManager.RESULT_ACTIVITY, result.getComponent().getClassName());
		assertFalse(result.hasExtra("code"));
		assertEquals(AppAuthorizationActivity.AUTH_ERR, result.getIntExtra("oautherror", 0));
		assertTrue(auth.isFinishing());
	}

	@Test
	public void backReturnsTheCancelFlagAndNoLateCode() throws Exception {
		// the user leaves while the screen still waits for the code
		AppAuthorizationActivity auth = Robolectric.buildActivity(AppAuthorizationActivity.class,
				request("tuiguang01", "Tg@123456")).create().get();
		auth.onBackPressed();
		Intent result = shadowOf(auth).getNextStartedActivity();
		assertEquals(KeplerApiManager.RESULT_ACTIVITY, result.getComponent().getClassName());
		assertEquals(AppAuthorizationActivity.AUTH_CANCEL, result.getIntExtra("oautherror", 0));
		// Gives any answer still in flight about 1.5 s to arrive; a result started after the
		// cancel would show up in the next assertion.
		settle(1500);
		assertNull(shadowOf(auth).getNextStartedActivity());
	}

	@Test
	public void anIncompleteRequestReturnsTheErrorFlagAtOnce() throws Exception {
		signIn("tuiguang01", "Tg@123456");
		Intent request = new Intent(RuntimeEnvironment.getApplication(), AppAuthorizationActivity.class);
		// Carries only the result screen's name and none of the SDK's other extras, so the screen
		// has no request to answer and replies with the error flag without asking for a code.
		request.putExtra("actName", KeplerApiManager.RESULT_ACTIVITY);
		AppAuthorizationActivity auth = open(request);
		Intent result = shadowOf(auth).getNextStartedActivity();
		assertEquals(AppAuthorizationActivity.AUTH_ERR, result.getIntExtra("oautherror", 0));
		assertTrue(auth.isFinishing());
	}
}
