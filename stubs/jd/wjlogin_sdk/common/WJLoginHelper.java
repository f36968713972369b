// Stand-in for the sign-in SDK: checks account and password against the "accounts" of the stubs data file.
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.OnReqJumpTokenCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.util.MD5;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user (account, pin and the A2 ticket issued at sign-in) is kept in private
 * preferences, so it survives a restart like the SDK's own store. Callbacks run at once on the
 * calling thread.
 */
public class WJLoginHelper {

	/** Reply codes of the failures this stand-in gives. */
	private static final byte CODE_WRONG_PASSWORD = 6;
	private static final byte CODE_NO_ACCOUNT = 7;
	private static final byte CODE_NOT_SIGNED_IN = 13;

	private ClientInfo clientInfo;
	private SharedPreferences store;

	public WJLoginHelper(Context context, ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
		this.store = context.getSharedPreferences("wjlogin_sdk", Context.MODE_PRIVATE);
	}

	/** Development mode only switches servers in the SDK; nothing to switch here. */
	public void SetDevleop(boolean develop) {
	}

	/** The SDK makes its device id here; the stand-in needs none. */
	public void createGuid() {
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public String getUserAccount() {
		return store.getString("account", "");
	}

	public String getPin() {
		return store.getString("pin", "");
	}

	public String getA2() {
		return store.getString("a2", "");
	}

	public boolean isExistsUserInfo() {
		return store.contains("account");
	}

	public boolean isExistsA2() {
		return store.contains("a2");
	}

	/** Tickets of this stand-in do not expire. */
	public boolean checkA2TimeOut() {
		return false;
	}

	public boolean checkA2IsNeedRefresh() {
		return false;
	}

	/** A password is needed whenever there is no ticket. */
	public boolean isNeedPwdInput() {
		return !isExistsA2();
	}

	public void JDLoginWithPassword(String account, String password, PicDataInfo picDataInfo, boolean savePassword,
			OnLoginCallback callback) {
		JSONObject found;
		try {
			found = findAccount(account);
		} catch (Exception e) {
			callback.onError("{\"errMsg\":" + JSONObject.quote("读取账号数据失败: " + e) + "}");
			return;
		}
		if (found == null) {
			callback.onFail(new FailResult(CODE_NO_ACCOUNT, "账号不存在"), null);
			return;
		}
		String stored = found.optString("password");
		// The app sends the MD5 of what the user typed; a plain password is accepted as well.
		if (!stored.equals(password) && !MD5.encrypt32(stored).equalsIgnoreCase(password)) {
			callback.onFail(new FailResult(CODE_WRONG_PASSWORD, "账号或密码不正确"), null);
			return;
		}
		store.edit()
				.putString("account", found.optString("account"))
				.putString("pin", found.optString("pin"))
				.putString("a2", UUID.randomUUID().toString().replace("-", ""))
				.commit();
		callback.onSuccess();
	}

	public void quickLogin(OnLoginCallback callback) {
		if (isExistsA2()) {
			callback.onSuccess();
		} else {
			callback.onFail(new FailResult(CODE_NOT_SIGNED_IN, "请输入密码登录"), null);
		}
	}

	public void refreshA2(OnCommonCallback callback) {
		if (isExistsA2()) {
			callback.onSuccess();
		} else {
			callback.onFail(new FailResult(CODE_NOT_SIGNED_IN, "请输入密码登录"));
		}
	}

	/** Forgets the signed-in user and its ticket. */
	public void exitLogin(OnCommonCallback callback) {
		store.edit().clear().commit();
		callback.onSuccess();
	}

	/**
	 * Answers a payload like {"action":"to","to":"<url>",...} with the target page without its
	 * query as the jump address (callers add "?wjmpkey=<token>&to=<url>") and a token made from the
	 * ticket and the payload.
	 */
	public void reqJumpToken(String payload, OnReqJumpTokenCallback callback) {
		String to;
		try {
			to = new JSONObject(payload).getString("to");
		} catch (Exception e) {
			callback.onError("bad payload: " + payload);
			return;
		}
		Uri uri = Uri.parse(to);
		String jumpUrl = uri.buildUpon().clearQuery().fragment(null).build().toString();
		callback.onSuccess(jumpUrl, MD5.encrypt32(getA2() + payload));
	}

	/** The entry of the "accounts" array whose "account" matches, or null. */
	private static JSONObject findAccount(String account) throws Exception {
		File file = new File(System.getProperty("stubs.data", "stubs/data.json"));
		JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		JSONArray accounts = data.optJSONArray("accounts");
		for (int i = 0; accounts != null && i < accounts.length(); i++) {
			JSONObject entry = accounts.getJSONObject(i);
			if (entry.optString("account").equals(account)) {
				return entry;
			}
		}
		return null;
	}
}
