/*
 * Starts the app from WelcomeActivity and checks where it goes: a first launch opens the guide,
 * and a later one opens sign-in and moves the stored background index on. launch() prints each
 * screen it reaches and fails if the welcome screen starts a second activity within 1.5 seconds.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.jd.mrd.villagemgr.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start from its launcher, as a new user and as a returning one (also the README's
 * start command: it prints each screen it reaches).
 */
public class StartAppTest extends AppTestCase {

	private Intent launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		System.out.println("screen: " + welcome.getClass().getSimpleName());
		Intent next = nextStarted(welcome);
		System.out.println("screen: " + next.getComponent().getShortClassName());
		// settle(1500) gives any delayed start time to fire, so that a second screen would be
		// caught by the check below.
		settle(1500);
		assertNull("one check opens one screen", shadowOf(welcome).getNextStartedActivity());
		return next;
	}

	@Test
	public void firstLaunchShowsTheGuide() {
		assertEquals(BeginnerGuideActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void laterLaunchRotatesTheBackgroundAndAsksToSignIn() {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(
				WelcomeActivity.SHAREDPREFERENCES_NAME, 0);
		// Marks the app as launched before and sets the background index to 3; the launch moves
		// the index from 3 to 0.
		sp.edit().putBoolean(WelcomeActivity.ISFIRST_IN, false).putInt(WelcomeActivity.CURRET_BG_INDEX, 3).commit();
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals(0, sp.getInt(WelcomeActivity.CURRET_BG_INDEX, -1));
	}
}
