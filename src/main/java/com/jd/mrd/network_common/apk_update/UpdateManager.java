/*
 * Downloads an update APK and hands it to the system installer, showing the progress in a dialog
 * that cannot be dismissed by back or outside touches. checkUpdateInfo builds that dialog and then
 * starts the download through BaseManagment. The download callbacks write the shared progress
 * field and post what-codes to mHandler, which updates the bar and percentage text and starts
 * installation once the whole file has arrived. Outcomes go back to the caller's handler as
 * message 10006 on a failed download or 10009 on cancel. Both messages carry an UpdateBean whose
 * only set value is isMustUpdate.
 */
package com.jd.mrd.network_common.apk_update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.mrd.network_common.Interface.IHttpUploadAndDownloadCallBack;
import com.jd.mrd.network_common.Management.BaseManagment;
import com.jd.mrd.network_common.R;
import com.jd.mrd.network_common.bean.UploadAndDownloadFile;
import com.jd.mrd.network_common.error.NetworkError;

import java.io.File;

/**
 * 版本更新管理类 功能： 下载软件 安装软件
 */
public class UpdateManager {
	/* 下载保存路径 */
	private static final String savePath = "/JDCoo/";

	/* 下载apk的文件名 */
	private static final String saveFileName = savePath + "Updatejingniu.apk";

	/* 版本号比较提示 */
	private String updateMsg = "有最新的软件包哦，亲快下载吧~";
	/* 进度条 */
	private ProgressBar mProgress;
	/* 下载进行的百分比 */
	private TextView mDownloadPercentage;
	/* 显示下载对话框 */
	private Dialog downloadDialog;
	/* 即将更新的dialog */
	private Dialog noticeDialog;
	/* 下载进度 */
	private int progress;
	private String percentage;
	/* 下载线程 */
	private Thread downLoadThread;
	/* 终止标记 */
	private boolean interceptFlag = false;

	private Context mContext;
	/**
	 * Caller's handler that receives the 10006 and 10009 result messages.
	 */
	private Handler handler;
	
	/** 是否必须更新 */
	private boolean isMustUpdate;

	private String apkUrl;

	private String appName;
	/**
	 * Kept so cancelDownload and onCancelCallBack cancel the same transfer that downLoadApkFile
	 * started.
	 */
	private UploadAndDownloadFile<File> fileBean;

	/** 下载中 */
	private static final int DOWN_UPDATE = 1;
	/** 下载结束 */
	private static final int DOWN_OVER = 2;
	/** 下载取消 */
	private static final int DOWN_CANCEL = 3;

	public UpdateManager(Context context, Handler handler, boolean isMustUpdate, String apkUrl, String appName) {
		this.mContext = context;
		this.handler = handler;
		this.isMustUpdate = isMustUpdate;
		this.apkUrl = apkUrl;
		this.appName = appName;
	}

	/**
	 * The flag is passed through to the cancel button, where only the value 1 makes cancelling
	 * report back and stop the download.
	 */
	public void checkUpdateInfo(int flag) {
		showDownloadDialog(flag);
	}

	/**
	 * 
	 * 此处显示下载进度
	 */
	private void showDownloadDialog(final int flag) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(appName + "版本更新");

		final LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.download_progress, null);
		// mProgress and mDownloadPercentage must be assigned here before the download starts,
		// because mHandler writes to them on every progress message.
		mProgress = (ProgressBar) v.findViewById(R.id.download_progress_pb);
		mDownloadPercentage = (TextView) v.findViewById(R.id.download_percentage);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With flag 1 the caller is told through 10009 and DOWN_CANCEL is posted to cancel
				// the transfer; with any other flag the dialog is only dismissed.
				if (flag == 1) {

					Message msg = new Message();
					msg.what = 10009;
					UpdateBean uBean = new UpdateBean();
					uBean.setMustUpdate(isMustUpdate);
					msg.obj = uBean;
					handler.sendMessage(msg);

					mHandler.sendEmptyMessage(DOWN_CANCEL);
				}

				dialog.dismiss();

				interceptFlag = true;

			}
		});

		downloadDialog = builder.create();
		downloadDialog.setCancelable(false);
		downloadDialog.show();

		// The target path is the external storage root plus "/JDCoo/Updatejingniu.apk", the same
		// path installApk later opens.
		String saveUrl = Environment.getExternalStorageDirectory() + saveFileName;
		downLoadApkFile(apkUrl, saveUrl);

	}

	/**
	 * @param url
	 * @param saveUrl
	 *            下载到本地的地址
	 */
	public void downLoadApkFile(String url, String saveUrl) {
		fileBean = new UploadAndDownloadFile<File>();

		fileBean.setUploadAndDownloadUrl(saveUrl);
		fileBean.setUploadAndDownloadCallBack(new IHttpUploadAndDownloadCallBack() {

			@Override
			public <T> void onSuccessCallBack(T t, String tag) {
			}

			@Override
			public void onStartCallBack(String tag) {

			}

			@Override
			public void onFailureCallBack(String failureMsg, String tag) {
			}

			@Override
			public void onError(NetworkError error, String errorMsg, String tag) {
				// On error the transfer is cancelled and the dialog closed before the caller gets
				// 10006, so the caller can move on without the dialog left open.
				cancelDownload();
				// 下载失败：关闭进度框，向handler发10006(obj为UpdateBean)
				downloadDialog.dismiss();
				UpdateBean uBean = new UpdateBean();
				uBean.setMustUpdate(isMustUpdate);
				handler.obtainMessage(10006, uBean).sendToTarget();

			}

			@Override
			public void onCancelCallBack(String tag) {
				BaseManagment.cancelUpLoadOrDownLoadFile(fileBean);

			}

			@Override
			public void onLoading(long allNum, long loadedNum, boolean isLoading) {
				// The division is done in float, because long division would give 0 until
				// completion; for example 512 of 2048 bytes gives 0.25 × 100 = 25.
				progress = (int) (((float) loadedNum / allNum) * 100);

				// Completion is detected only when the loaded count equals the total exactly, and
				// that message triggers installation.
				if (loadedNum == allNum) {
					mHandler.sendEmptyMessage(DOWN_OVER);
				} else {
					mHandler.sendEmptyMessage(DOWN_UPDATE);
				}

			}
		});

		fileBean.setUrl(url);
		fileBean.setTag("testDownLoadFile");
		fileBean.setType(101);
		BaseManagment.downloadFile(fileBean, mContext);
	}

	private void cancelDownload() {

		try {
			BaseManagment.cancelUpLoadOrDownLoadFile(fileBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 安装APK文件
	 */
	private void installApk() {
		// The file is rebuilt from the fixed save path, so installation depends on the download
		// having written exactly there.
		File apkfile = new File(Environment.getExternalStorageDirectory() + saveFileName);
		if (!apkfile.exists()) {
			Toast.makeText(mContext, "文件损坏，请重新下载", Toast.LENGTH_LONG).show();
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String dir = "file://" + apkfile.toString();
				Log.v("apk", "dir = " + dir);
				intent.setDataAndType(Uri.parse(dir), "application/vnd.android.package-archive");
				// NEW_TASK is needed because mContext may not be an Activity, and starting an
				// activity from any other context requires that flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "安装失败，您可以通过扫描二维码重新安装新版本", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {

		// The no-argument Handler is bound to the looper of the thread that constructs this
		// object, so the view updates and installation run on that thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_UPDATE: // 更新文件下载进度值
					mProgress.setProgress(progress);
					mDownloadPercentage.setText(progress + "%");
					break;

				case DOWN_OVER:
					mDownloadPercentage.setText("100%");
					installApk(); // 安装文件
					break;

				case DOWN_CANCEL:

					cancelDownload();
					break;
				default:
					break;
			}
		};
	};
}
