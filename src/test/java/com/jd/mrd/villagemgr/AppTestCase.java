/*
 * Shared base of the app's Robolectric tests. Before every test it starts and reloads StubServer
 * and clears static request state that an earlier test in the same JVM may have left. Tests then
 * drive the real app by alternating looper idles and short real sleeps until a condition holds, so
 * answers from network threads get through. The helpers sign in through the login screen, open
 * started screens from their intents, and pass intents through a Parcel. They also bind a
 * do-nothing report service and feed a picture to a form's camera request.
 */
package com.jd.mrd.villagemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.jd.mrd.common.image.CacheImageLoader;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.Management.VolleyManagement;
import com.jd.mrd.villagemgr.page.LoginActivity;
import com.weltetia.jdmanew.IJDMAService;
import com.weltetia.jdmanew.service.JDMAService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server runs with its records as in the data files, and
 * the main looper is driven until the answers of the real requests arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@Before
	public void startServer() throws Exception {
		// reload runs after start so every test begins from the same server records, whatever an
		// earlier test changed.
		StubServer.start();
		StubServer.reload();
		// A new process starts with no request in flight; in one JVM an unanswered request of an
		// earlier test would hold back an equal one.
		Field inFlight = BaseManagment.class.getDeclaredField("requestSet");
		// requestSet is private and static, so it is reached by reflection; it lives as long as
		// the JVM, not as long as one test's application.
		inFlight.setAccessible(true);
		((Set<?>) inFlight.get(null)).clear();
		// Nor the request queues that an earlier test's application built (with their waiting loads).
		VolleyManagement.requestQueue = null;
		Field imageLoader = CacheImageLoader.class.getDeclaredField("imagLoader");
		imageLoader.setAccessible(true);
		// The image loader is static too and is dropped for the same reason.
		imageLoader.set(null, null);
	}

	/** Runs the main looper (its clock moving on) until the condition holds; fails after 30 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// The 30 s limit is wall-clock time; the looper's own clock moves on by 100 ms per pass.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// idleFor advances the looper clock and runs the tasks that fall due, so posted delays
			// elapse without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The real sleep gives background threads, such as network requests, time to post
				// their answers to the looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the looper and the requests in flight run for about the given time. */
	protected static void settle(long millis) {
		// Unlike waitFor, this has no condition and never fails; it only runs the looper for the
		// given real time.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next screen that the activity starts and returns its intent. */
	protected static Intent nextStarted(final Activity from) {
		final Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the intent that ended the wait, which is taken
		// off the started-activity queue.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the screen that the intent names, as the app would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) {
		try {
			// The intent must name a component; an intent with only an action would throw here on
			// the null component.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() runs the full create, start and resume sequence, so the returned screen is
			// already showing.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Signs in through the login screen and returns the screen the app opens for the account. */
	protected static Intent signIn(String account, String password) {
		// Each call builds a new login screen, so a test can sign in again as another account.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username_et)).setText(account);
		((EditText) login.findViewById(R.id.login_password_et)).setText(password);
		login.findViewById(R.id.login_submit_tv).performClick();
		// Success is taken to be the login screen starting another screen; a failed sign-in times
		// out in waitFor.
		Intent next = nextStarted(login);
		assertNotNull(next);
		return next;
	}

	/** The intent as the started screen receives it: the system carries it over in a Parcel. */
	protected static Intent delivered(Intent sent) {
		Parcel parcel = Parcel.obtain();
		try {
			sent.writeToParcel(parcel, 0);
			// The position is rewound before reading, or createFromParcel would read from the end
			// of what was just written.
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			// The parcel is recycled even when reading fails, since it came from the shared pool.
			parcel.recycle();
		}
	}

	/**
	 * Screens report page views and clicks through the app's bound JDMAService, which Robolectric
	 * does not run: the reports go to a binder that drops them.
	 */
	protected static void reportServiceBindable() {
		// Binding requests for JDMAService get this stub, so screens that report page views and
		// clicks can bind without running the real service.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JDMAService.class),
				new IJDMAService.Stub() {
					public void invokeThread(int bussinessType) {
					}

					public void openUnWifiReport() {
					}

					public void closeUnWifiReport() {
					}

					public void setCurrDebugMode(boolean isDebug) {
					}
				});
	}

	/** Taps the form's add cell, then the camera, and answers the camera with a small picture. */
	protected static void takePhoto(Activity form, int gridId) {
		GridView grid = (GridView) form.findViewById(gridId);
		// The add cell is the grid's last cell, so its position is the count minus one.
		int addCell = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(addCell, null, grid), addCell, addCell);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent shot = new Intent();
		shot.putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
		// Answers the camera intent with RESULT_OK and a 64 × 48 bitmap in the "data" extra.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, shot);
		// The grid must not have shrunk after the picture arrives; the add cell's old position is
		// the lower bound.
		assertTrue(grid.getAdapter().getCount() > addCell);
	}
}
