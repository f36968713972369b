package com.jd.mrd.villagemgr.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.mrd.villagemgr.R;
import com.jd.mrd.villagemgr.utils.HandlerMsgId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新管理类 功能： 下载软件 安装软件
 */
public class UpdateManager {

	/* 下载保存路径 */
	private static final String savePath = "/JDCoo/";

	/* 下载apk的文件名 */
	private static final String saveFileName = savePath + "Updatevillagemgr.apk";

	private static final int TIME_OUT = 30 * 1000;

	/* 进度条 */
	private ProgressBar mProgress;
	/* 下载进行的百分比 */
	private TextView mDownloadPercentage;
	/* 显示下载对话框 */
	private Dialog downloadDialog;
	/* 下载进度 */
	private int progress;
	/* 终止标记 */
	private volatile boolean interceptFlag = false;

	private Activity mActivity;
	private Handler handler;

	/** 是否必须更新 */
	private boolean isMustUpdate;

	private String apkUrl;

	/** 下载中 */
	private static final int DOWN_UPDATE = 1;
	/** 下载结束 */
	private static final int DOWN_OVER = 2;
	/** 下载失败 */
	private static final int DOWN_FAIL = 3;

	public UpdateManager(Activity activity, Handler handler, boolean isMustUpdate, String apkUrl) {
		this.mActivity = activity;
		this.handler = handler;
		this.isMustUpdate = isMustUpdate;
		this.apkUrl = apkUrl;
	}

	/**
	 * 显示下载进度框并开始下载，下载完成后启动安装；取消或失败时向 handler 发 10006。
	 * flag 只有 1 一种用法(从升级框进入)
	 */
	public void checkUpdateInfo(int flag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(mActivity.getString(R.string.app_name) + "版本更新");

		View v = LayoutInflater.from(mActivity).inflate(R.layout.download_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.download_progress_pb);
		mDownloadPercentage = (TextView) v.findViewById(R.id.download_percentage);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
				notifyCancel();
			}
		});

		downloadDialog = builder.create();
		downloadDialog.setCancelable(false);
		downloadDialog.show();

		final String saveUrl = Environment.getExternalStorageDirectory() + saveFileName;
		new Thread(new Runnable() {
			@Override
			public void run() {
				downLoadApkFile(apkUrl, saveUrl);
			}
		}).start();
	}

	/**
	 * 下载apk到saveUrl，进度与结果交给mHandler
	 */
	private void downLoadApkFile(String url, String saveUrl) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				mHandler.sendEmptyMessage(DOWN_FAIL);
				return;
			}
			int length = conn.getContentLength();
			File apkFile = new File(saveUrl);
			apkFile.getParentFile().mkdirs();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apkFile);
			int count = 0;
			byte[] buf = new byte[4096];
			int numread;
			while (!interceptFlag && (numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					progress = (int) (((float) count / length) * 100);
					mHandler.sendEmptyMessage(DOWN_UPDATE);
				}
			}
			fos.close();
			is.close();
			if (!interceptFlag) {
				mHandler.sendEmptyMessage(DOWN_OVER);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!interceptFlag) {
				mHandler.sendEmptyMessage(DOWN_FAIL);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 取消或失败：向 handler 发 10006，arg1 为 1 表示必须更新
	 */
	private void notifyCancel() {
		Message.obtain(handler, HandlerMsgId.MSG_APK_DOWN_CANCEL, isMustUpdate ? 1 : 0, 0).sendToTarget();
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(Environment.getExternalStorageDirectory() + saveFileName);
		if (!apkfile.exists()) {
			Toast.makeText(mActivity, "文件损坏，请重新下载", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mActivity, "安装失败，您可以通过扫描二维码重新安装新版本", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE: // 更新文件下载进度值
				mProgress.setProgress(progress);
				mDownloadPercentage.setText(progress + "%");
				break;
			case DOWN_OVER:
				mDownloadPercentage.setText("100%");
				downloadDialog.dismiss();
				installApk(); // 安装文件
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mActivity, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
				notifyCancel();
				break;
			default:
				break;
			}
		}
	};
}
