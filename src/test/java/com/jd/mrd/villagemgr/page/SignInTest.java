/*
 * Covers the sign-in screen and what each kind of account reaches after it: wrong passwords and
 * unknown accounts, the role and area data kept on JDSendApp, the role choice for an account with
 * two roles, and the dialogs the main screen can raise. tryLogin() drives the real login form for
 * the failure cases, while the success cases go through signIn() and open the intent it returns.
 * contentOf() reads the tv_content text that every dialog checked here has.
 */
package com.jd.mrd.villagemgr.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.mrd.villagemgr.AppTestCase;
import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.view.FrozenDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign in, role check and the main screen of each role. */
public class SignInTest extends AppTestCase {

	/**
	 * Builds a fresh login screen on every call, fills both fields and taps submit; settle(500)
	 * gives the reply time before the caller checks the toast or the next activity.
	 */
	private LoginActivity tryLogin(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username_et)).setText(account);
		((EditText) login.findViewById(R.id.login_password_et)).setText(password);
		login.findViewById(R.id.login_submit_tv).performClick();
		settle(500);
		return login;
	}

	@Test
	public void wrongPasswordShowsTheMessageAndStays() {
		LoginActivity login = tryLogin("tuiguang01", "wrong");
		assertEquals("账号或密码不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unknownAccountTwiceThenTheRegisterQuestion() {
		// The first attempt gives the not-found toast, and the question about registering appears
		// only after two more taps on the same screen instance.
		LoginActivity login = tryLogin("nobody", "x");
		assertEquals("您输入的账号不存在,请核对后重试", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.login_submit_tv).performClick();
		login.findViewById(R.id.login_submit_tv).performClick();
		assertEquals("您需要注册一个新账号吗？", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyPasswordIsRefused() {
		LoginActivity login = tryLogin("tuiguang01", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void spreaderReachesTheMainScreenWithMarketTab() throws Exception {
		Intent next = signIn("tuiguang01", "Tg@123456");
		assertEquals(MainFragActivity.class.getName(), next.getComponent().getClassName());
		JDSendApp app = JDSendApp.getInstance();
		// The current role and the town id are read from the JDSendApp singleton, where sign-in
		// has left them.
		assertEquals("COUNTRY_SPREADER_APP", app.getRoleAndAuth().getCurRole());
		assertEquals(3001, app.getCoperatinoMsg().getTownId());
		MainFragActivity main = open(next);
		// The market-tab layout is VISIBLE for this role and GONE for the help manager below.
		assertEquals(View.VISIBLE, main.findViewById(R.id.jdstreet_model_layout).getVisibility());
	}

	@Test
	public void managerWithARenewalDueSeesTheReminder() throws Exception {
		Intent next = signIn("guanjia01", "Gj@123456");
		assertEquals("COUNTRY_MANAGER", JDSendApp.getInstance().getRoleAndAuth().getCurRole());
		assertEquals(989, JDSendApp.getInstance().getCoperatinoMsg().getCountyId());
		open(next);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		// The reminder dialog appears only after the main screen opens, so the test waits for it
		// before looking for the due date in its text.
		assertTrue(contentOf(ShadowDialog.getLatestDialog()).contains("2024-03-31"));
	}

	@Test
	public void bothRolesChooseTheHelpManagerAndLoseTheMarketTab() throws Exception {
		Intent next = signIn("shuangjue01", "Sj@123456");
		assertEquals(ChooseRoleActivity.class.getName(), next.getComponent().getClassName());
		ChooseRoleActivity choose = open(next);
		// Choosing the help-manager card sets the current role before the main screen is opened.
		choose.findViewById(R.id.tv_choose_role_jdbang).performClick();
		Intent main = shadowOf(choose).getNextStartedActivity();
		assertEquals("JDHELP_MANAGER_APP", JDSendApp.getInstance().getRoleAndAuth().getCurRole());
		MainFragActivity mainScreen = open(main);
		assertEquals(View.GONE, mainScreen.findViewById(R.id.jdstreet_model_layout).getVisibility());
	}

	@Test
	public void frozenAccountSeesTheFrozenDialog() throws Exception {
		Intent next = signIn("dongjie01", "Dj@123456");
		open(next);
		// The frozen dialog is expected at once, with no wait, and must be a FrozenDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof FrozenDialog);
		assertTrue(contentOf(ShadowDialog.getLatestDialog()).contains("临时冻结"));
	}

	@Test
	public void kickOutAsksToSignInAgainWhileBackAsksBeforeLeaving() throws Exception {
		MainFragActivity main = open(signIn("tuiguang01", "Tg@123456"));
		// The kick-out broadcast raises one dialog; pressing back afterwards makes the exit
		// question the latest dialog.
		main.sendBroadcast(new Intent("com.jd.mrd.villagey.kickOut"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(contentOf(ShadowDialog.getLatestDialog()).contains("其他设备登录"));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出应用吗？", contentOf(ShadowDialog.getLatestDialog()));
	}

	private static String contentOf(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
	}
}
