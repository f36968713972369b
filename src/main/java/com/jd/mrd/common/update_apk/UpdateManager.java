package com.jd.mrd.common.update_apk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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

import com.jd.commod.R;
import com.jd.mrd.common.util.Configuration;
import com.jd.mrd.common.util.JDLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新管理类 功能： 下载软件 安装软件
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";

	/* 下载保存路径 */
	private static final String savePath = "/JDCoo/";

	/* 下载apk的文件名 */
	private static final String saveFileName = savePath + "Updatejingniu.apk";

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

	private Context mContext;
	protected Handler handler;

	/** 是否必须更新 */
	protected boolean isMustUpdate;

	private String apkUrl;

	private String appName;

	private int downloadType;

	/** 下载中 */
	private static final int DOWN_UPDATE = 1;
	/** 下载结束 */
	private static final int DOWN_OVER = 2;
	/** 下载失败 */
	private static final int DOWN_FAIL = 3;

	public UpdateManager(Context context, Handler handler, boolean isMustUpdate, String apkUrl, String appName) {
		this.mContext = context;
		this.handler = handler;
		this.isMustUpdate = isMustUpdate;
		this.apkUrl = apkUrl;
		this.appName = appName;
	}

	/**
	 * flag为1时，取消下载会向handler发10009(obj为UpdateBean)
	 */
	public void checkUpdateInfo(int flag) {
		showDownloadDialog(flag);
	}

	/**
	 * 此处显示下载进度
	 */
	private void showDownloadDialog(int flag) {
		downloadType = flag;
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(appName + "版本更新");

		View v = LayoutInflater.from(mContext).inflate(R.layout.download_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.download_progress_pb);
		mDownloadPercentage = (TextView) v.findViewById(R.id.download_percentage);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
				notifyStop();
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
			conn.setConnectTimeout(Configuration.MAX_TIME_OUT);
			conn.setReadTimeout(Configuration.MAX_READ_TIME_OUT);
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
			JDLog.e(TAG, "|msg=download error " + e.getMessage());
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
	 * 取消或下载失败：自动升级(downloadType为1)时向handler发10009，obj为UpdateBean
	 */
	protected void notifyStop() {
		if (downloadType == 1) {
			Message msg = new Message();
			msg.what = 10009;
			UpdateBean uBean = new UpdateBean();
			uBean.setMustUpdate(isMustUpdate);
			msg.obj = uBean;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(Environment.getExternalStorageDirectory() + saveFileName);
		if (!apkfile.exists()) {
			Toast.makeText(mContext, "文件损坏，请重新下载", Toast.LENGTH_LONG).show();
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "安装失败，您可以通过扫描二维码重新安装新版本", Toast.LENGTH_LONG).show();
			}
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
				Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_LONG).show();
				notifyStop();
				break;
			default:
				break;
			}
		}
	};
}
