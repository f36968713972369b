/*
 * Opens the online customer-service chat in the base login web activity's WebView and lets the
 * page upload files. The default URL and title are assigned before super.onCreate so they are
 * already set while the base class's creation runs, and the current login ticket is placed in the
 * base class's urlMap under pt_key. Each file-chooser entry point the WebView may call stores its
 * callback in mChooseUploadData and starts a system chooser; onActivityResult later passes the
 * picked URI, or null, to that callback and clears it.
 */
package com.jd.mrd.villagemgr.page;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jd.mrd.villagemgr.JDSendApp;
import com.jd.mrd.villagemgr.utils.ImageFilePath;

/**
 * 在线客服web
 */
public class OnlineCustomerServiceActivity extends BaseWebLoginActivity {
	/**
	 * Request code that marks chooser results in onActivityResult; any other code is passed to the
	 * base class.
	 */
	private static final int FILECHOOSER_RESULTCODE = 101;
	private static final String ONLINE_CUSTOMER_SERVICE_URL = "https://chat.example/chat/index.action?venderId=1&appId=YOUR_APP_ID&entry=sdk_app";

	/**
	 * Pending upload callback; it holds one request at most, since each new chooser overwrites it
	 * and it is cleared after delivery.
	 */
	private ValueCallback<Uri> mChooseUploadData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		defUrl = ONLINE_CUSTOMER_SERVICE_URL;
		defTitle = "在线客服";
		super.onCreate(savedInstanceState);

		mWebView.setWebChromeClient(new MyWebChromeClient());
	}

	@Override
	protected void setCookieUrlMap() {
		urlMap.put("pt_key", JDSendApp.getInstance().getTgt());
	}

	// openFileChooser overloads are called by the WebView for file uploads
	private class MyWebChromeClient extends WebChromeClient {

		@TargetApi(11)
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mChooseUploadData = uploadMsg;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");

			OnlineCustomerServiceActivity.this.startActivityForResult(
					Intent.createChooser(i, "file Browser"),
					FILECHOOSER_RESULTCODE);
		}

		@TargetApi(11)
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			mChooseUploadData = uploadMsg;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");

			OnlineCustomerServiceActivity.this.startActivityForResult(
					Intent.createChooser(i, "File Chooser"),
					FILECHOOSER_RESULTCODE);

		}

		/**
		 * This variant limits picking to images and ignores the capture hint.
		 */
		@TargetApi(16)
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			mChooseUploadData = uploadMsg;

			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");

			OnlineCustomerServiceActivity.this.startActivityForResult(
					Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);

		}

		/**
		 * Adapts the array callback to the single-Uri flow, so the chooser params are ignored and
		 * at most one file of any type is returned; null stays null rather than becoming an empty
		 * array.
		 */
		@TargetApi(21)
		@Override
		public boolean onShowFileChooser(WebView webView,
				final ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			openFileChooser(new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri value) {
					filePathCallback.onReceiveValue(value != null ? new Uri[] { value } : null);
				}
			});
			return true;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != FILECHOOSER_RESULTCODE) {
			super.onActivityResult(requestCode, resultCode, data);
		} else if (mChooseUploadData != null) {
			Uri result = null;
			// A cancelled or empty result leaves result null, which is still delivered so the
			// page's pending upload request is completed.
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}

			if (result != null) {
				// When ImageFilePath resolves the content URI to a filesystem path, the callback
				// gets a file URI instead; otherwise the original URI is passed on.
				String realPath = ImageFilePath.getPath(this, result);
				if (!TextUtils.isEmpty(realPath)) {
					result = Uri.parse("file:///" + realPath);
				}
			}

			mChooseUploadData.onReceiveValue(result);
			// Cleared so a later result with this request code is not delivered to a callback that
			// has already been answered.
			mChooseUploadData = null;
		}
	}

}
