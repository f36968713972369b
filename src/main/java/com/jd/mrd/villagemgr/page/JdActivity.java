/*
 * Base for screens that fetch one Volley JSON request when they first start. A subclass supplies
 * the request settings, a parser from the reply JSON to an object, and a binder that puts that
 * object on screen. The success listener parses the reply, then after a 100 ms delay binds the
 * result and closes the loading dialog. The error path only closes the dialog after the same delay
 * and logs the message. Pending requests tagged with this activity are cancelled in onDestroy.
 */
package com.jd.mrd.villagemgr.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.jd.mrd.common.util.JDLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.view.LoadingDialog;

import org.json.JSONObject;

public abstract class JdActivity extends BaseActivity{
	public Activity activity;
	/**
	 * When true, loadData neither sends a request nor shows the loading dialog.
	 */
	protected boolean isLoaded = false;
	private String TAG = "JdActivity";
	/**
	 * Set in onRestart so that coming back to the screen does not load again.
	 */
	private boolean isRestart = false;
	public Handler mHandler = new Handler();
	/**
	 * Subclasses can set this false before onStart to skip the automatic load.
	 */
	protected boolean needLoadOnStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		isRestart = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		JDLog.i(TAG, "onStart--->>");
		// Only a start that did not follow onRestart triggers the automatic load; the reset inside
		// this branch leaves an already false flag false.
		if (!isRestart) {
			if (needLoadOnStart) {
				loadData();
			}
			isRestart = false;
		}
	}

	protected void loadData() {
		if (!isLoaded) {
			// The activity itself is the request tag, which is what onDestroy uses to cancel it.
			RequestManager.addHttpRequestTask(onCreatHttpSetting(), listener, errorListener, this);
			onShowLoading();
		}
	}

	protected abstract HttpSetting onCreatHttpSetting();

	/**
	 *
	 * <p>
	 * 功能描述：调用成功回调
	 *
	 * @param obj
	 *            传递给绑定控件的obj JSONObject转换对象
	 */
	protected abstract void onBindView(Object obj);

	/**
	 *
	 * <p>
	 * 功能描述：解析json类方法
	 *
	 * @param jobj
	 *            json参数
	 * @return 传递到绑定控件obj参数
	 */
	public abstract Object parser(JSONObject jobj);

	/**
	 *
	 * <p>
	 * 功能描述：显示加载
	 */
	@SuppressWarnings("deprecation")
	public void onShowLoading() {
		LoadingDialog.show(this);
	}

	/**
	 *
	 * <p>
	 * 功能描述：关闭加载
	 */
	public void onCloseLoading() {
		LoadingDialog.dismiss(this);
	}

	/**
	 *
	 * <p>
	 * 功能描述：加载失败回调
	 *
	 * @param err
	 *            失败捕获VolleyError
	 */
	public void onShowErrorView(VolleyError err) {
		// Closes the dialog after the same 100 ms delay as the success path.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onCloseLoading();
			}
		}, 100);
		if(err != null)
			Log.e("volley",err.getMessage() + "");
	}

	/**
	 * volley 访问后成功监听器
	 * <p>
	 */
	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {
			// Parsing runs in the listener; only binding and closing the dialog are posted to
			// mHandler.
			final Object obj = parser(jobj);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					onBindView(obj);
					onCloseLoading();
				}
			}, 100);

		}
	};

	/**
	 * volley 访问后失败监听器
	 * <p>
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError err) {
			onShowErrorView(err);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending requests tagged with this activity, so their listeners are not invoked
		// after destruction.
		RequestManager.cancelAll(this);
	}

}
