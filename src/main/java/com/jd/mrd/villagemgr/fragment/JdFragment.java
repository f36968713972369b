/*
 * Base class for fragments that load data over HTTP with Volley. loadData queues the request built
 * by onCreatHttpSetting and shows a loading dialog. The success listener parses the JSON and runs
 * updateSQL on a background thread, then posts onBindView and dialog dismissal back through
 * mHandler after 100 ms. Errors only dismiss the dialog and log. isLoaded blocks a second request
 * while one is outstanding, and onDestroy cancels the requests tagged with this fragment.
 */
package com.jd.mrd.villagemgr.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.jd.mrd.network_common.Interface.IHttpCallBack;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jd.mrd.villagemgr.http.HttpSetting;
import com.jd.mrd.villagemgr.http.RequestManager;
import com.jd.mrd.villagemgr.view.LoadingDialog;

import org.json.JSONObject;

public abstract class JdFragment extends BaseFragment implements
		IHttpCallBack {

	/**
	 * The handler is bound to the looper of the thread that constructs the fragment, so the
	 * runnables posted from the worker thread run onBindView there.
	 */
	public Handler mHandler = new Handler();
	protected boolean isLoaded = false;

	protected abstract void onBindView(Object object);

	protected abstract HttpSetting onCreatHttpSetting();

	/**
	 * parser and updateSQL are called from a worker thread, so implementations must not touch
	 * views.
	 */
	public abstract Object parser(JSONObject jsonObject);

	public abstract Object updateSQL(Object object);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(final JSONObject jsonObject) {
			// A separate thread keeps parsing and database writes off the thread that delivers the
			// response; onBindView still runs through mHandler.
			Thread thread = new Thread() {
				public void run() {

					Object obj = parser(jsonObject);
					final Object listObject = updateSQL(obj);

					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {

							onBindView(listObject);
							onCloseLoading();

						}
					}, 100);
				}
			};
			thread.start();
		}

	};
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			onShowErrorView(error);

		}
	};

	public void loadData() {
		// isLoaded is set true by onShowLoading and false by onCloseLoading, so a call made while
		// a request is outstanding is ignored.
		if (!isLoaded) {
			RequestManager.addHttpRequestTask(onCreatHttpSetting(), listener,
					errorListener, this);
			onShowLoading();
		}
	}

	protected void onShowLoading() {
		isLoaded = true;

		LoadingDialog.show(getActivity());
	}

	protected void onCloseLoading() {
		LoadingDialog.dismiss(getActivity());
		isLoaded = false;
	}

	protected void onShowErrorView(VolleyError error) {

		// Dismissal is posted with the same 100 ms delay as on success, so logging happens first;
		// a null error just skips the log.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onCloseLoading();
			}
		}, 100);
		if (error != null) {
			Log.e("volley", "" + error.getMessage() + "");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests are tagged with this fragment in loadData, so this drops pending callbacks that
		// would otherwise touch a destroyed fragment.
		RequestManager.cancelAll(this);
	}

	@Override
	public void onStartCallBack(String tag) {

	}

	@Override
	public void onCancelCallBack(String tag) {

	}

	@Override
	public <T> void onSuccessCallBack(T t, String tag) {

	}

	@Override
	public void onFailureCallBack(String failureMsg, String tag) {
		Toast.makeText(getActivity(), "当前网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
	}
}
