/*
 * Supplies an abstract activity base that hosts a WebView registered through initWebView, passes
 * the activity's resume, pause and destroy on to it, and routes its client callbacks to abstract
 * hooks for subclasses. The inner BaseWebViewClient keeps navigation inside the view. Together
 * with BaseWebChromeClient's progress handler, it shows and hides a loading dialog tracked by the
 * shared isLoadingShow flag. BaseWebChromeClient also stores the page title in mTitle and starts a
 * system content picker for file uploads, parking the page's callback in mChooseUploadData until
 * onActivityResult hands back the chosen Uri. Subclasses must call initWebView before the first
 * onResume and attach these two clients to the view themselves.
 */
package com.jd.mrd.project.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.mrd.common.util.JDLog;
import com.jd.mrd.villagemgr.page.BaseActivity;
import com.jd.mrd.villagemgr.utils.CommonUtil;
import com.jd.mrd.villagemgr.utils.ImageFilePath;
import com.jd.mrd.villagemgr.view.LoadingDialog;

public abstract class BaseWebPage extends BaseActivity {
    public final String TAG = "BaseWebPage";
    /**
     * Set only by initWebView and null until then, in which case the lifecycle calls below throw
     * inside their try blocks and only print the error.
     */
    private WebView mWebView;
    /**
     * Holds the page's pending upload callback between starting a picker and onActivityResult;
     * null when no pick is pending.
     */
    private ValueCallback<Uri> mChooseUploadData;
    /**
     * Request code passed to startActivityForResult by every file chooser below and matched in
     * onActivityResult.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;
    /**
     * Last title delivered to onReceivedTitle; null before any title arrives.
     */
    private String mTitle;
    /**
     * True while the progress handler has the loading dialog up, so a load shows the dialog at
     * most once instead of stacking it.
     */
    private boolean isLoadingShow;

    public String getChromTitle() {
        return mTitle;
    }

    public void initWebView(WebView webView) {
        mWebView = webView;
    }

    public void recyle(WebView mWebView) {
        // detach the given view from the registered web view's parent before destroying it
        try {
            ViewGroup parent = (ViewGroup) this.mWebView.getParent();
            parent.removeView(mWebView);
            // Any failure, such as a null parent, is caught and only printed, so onDestroy never
            // throws from here.
            mWebView.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 继承BaseActivity的生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Calls WebView.onResume by reflection; a missing method or a null mWebView ends in
            // the catch, which only prints the error.
            mWebView.getClass().getMethod("onResume").invoke(mWebView,
                    (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Same reflective pattern as onResume, for WebView.onPause.
            mWebView.getClass().getMethod("onPause").invoke(mWebView,
                    (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and tears down the registered view.
        recyle(mWebView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the picker's request code is handled here; every other result goes to the
        // superclass.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending callback, the result is dropped.
            if (null == mChooseUploadData)
                return;
            // A cancelled pick or a missing intent yields null, which is still delivered to the
            // callback below.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null
                    : intent.getData();
            if (result != null) {
                // When a file path is found for the picked content Uri, it replaces the Uri with a
                // file Uri built from it; otherwise the original Uri is kept.
                String path = ImageFilePath.getPath(BaseWebPage.this, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file:///" + path);
                }
            }
            mChooseUploadData.onReceiveValue(result);
            // Cleared after delivery so a later result with the same code is stopped by the null
            // check above.
            mChooseUploadData = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /***
     * override this callback to handle web page started
     *
     * @param view
     * @param url
     * @param favicon
     */
    public abstract void onWebPageStarted(WebView view, String url,
                                          Bitmap favicon);

    /***
     * override this callback to handle web page finished
     *
     * @param view
     * @param url
     */
    public abstract void onWebPageFinished(WebView view, String url);

    public abstract void onWebReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl);

    /***
     * override this callback to handle chrome showing customer view
     *
     * @param view
     * @param callback
     */
    public abstract void onChromShowCustomView(View view,
                                               WebChromeClient.CustomViewCallback callback);

    public abstract void onChromHideCustomView();

    public abstract void onChromeReceivedTitle(WebView view, String title);

    public class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            JDLog.i(BaseWebPage.this.TAG,
                    "shouldOverrideUrlLoading----------------->>" + url);
            // Loads every requested URL into this same view and returns true, so links never hand
            // off to another app or browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            BaseWebPage.this.onWebPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            JDLog.i(BaseWebPage.this.TAG, "onPageFinished--url-->" + url);
            super.onPageFinished(view, url);
            BaseWebPage.this.onWebPageFinished(view, url);
            // Finishing a page always hides the dialog and clears the flag, which also covers
            // loads whose progress never reports 100.
            LoadingDialog.dismiss(BaseWebPage.this);
            isLoadingShow = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On error the dialog is dismissed and a long toast is shown before the subclass hook
            // runs.
            LoadingDialog.dismiss(BaseWebPage.this);
            CommonUtil.showToastLong(BaseWebPage.this, "网络在开小差");
            BaseWebPage.this.onWebReceivedError(view, errorCode, description,
                    failingUrl);
        }

    }

    public class BaseWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            JDLog.i(BaseWebPage.this.TAG, "onProgressChanged-------" + newProgress);
            // Shows the dialog once as a load begins. For example, progress 10 shows it and sets
            // the flag, and 50 does nothing. At 100 it is dismissed and the flag is cleared, so
            // the next load at 10 shows it again.
            if (newProgress <= 20 && !isLoadingShow) {
                LoadingDialog.show(BaseWebPage.this);
                isLoadingShow = true;
            }
            if (newProgress == 100) {
                LoadingDialog.dismiss(BaseWebPage.this);
                isLoadingShow = false;
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            BaseWebPage.this.onChromeReceivedTitle(view, title);
            // The subclass hook runs before mTitle is updated, so getChromTitle called inside it
            // still returns the previous title.
            BaseWebPage.this.mTitle = title;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            BaseWebPage.this.onChromShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            BaseWebPage.this.onChromHideCustomView();
        }

        // For Android 5.0+
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Reuses the single-Uri picker and adapts its result: a chosen Uri becomes a
            // one-element array and a cancel becomes null.
            openFileChooser(new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri value) {
                    filePathCallback.onReceiveValue(value != null ? new Uri[] { value } : null);
                }
            });
            // Returning true tells WebView that the app handles the request and will call
            // filePathCallback.
            return true;
        }

        // 3.0
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            // Replaces any pending callback; acceptType is ignored and every file type is offered.
            mChooseUploadData = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"),
                    FILECHOOSER_RESULTCODE);

        }

        // For Android 3.0+
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            mChooseUploadData = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(
                    Intent.createChooser(i, "file Browser"),
                    FILECHOOSER_RESULTCODE);
        }

        // For Android 4.1
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            // Both acceptType and capture are ignored, and this variant offers images only.
            mChooseUploadData = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            BaseWebPage.this.startActivityForResult(
                    Intent.createChooser(intent, "选择图片"), FILECHOOSER_RESULTCODE);
        }

    }
}
