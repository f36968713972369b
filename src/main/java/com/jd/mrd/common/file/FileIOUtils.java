/*
 * Checks that external storage is mounted, creates the image cache directory under it, and writes
 * byte arrays to files, replacing what was there.
 */
package com.jd.mrd.common.file;

import android.os.Environment;

import com.jd.mrd.common.util.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileIOUtils {

	/**
	 * SD卡是否可读写
	 */
	public static boolean getSDCardState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 建立图片缓存目录(SD卡/JDCoo/cache/)
	 */
	public static void createCacheDir() {
		// With storage not mounted, nothing is created and the caller is not told; the result of
		// mkdirs is ignored too.
		if (getSDCardState()) {
			File dir = new File(Environment.getExternalStorageDirectory().getPath()
					+ Configuration.IMAGE_CACHE_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	/**
	 * 把data写到path，覆盖原有内容
	 */
	public static void writeToFile(String path, byte[] data) throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		// Missing parent directories are created first, because FileOutputStream fails when the
		// directory does not exist.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(file);
		try {
			fos.write(data);
			fos.flush();
		} finally {
			// The stream is closed even when the write fails, and the IOException still reaches
			// the caller.
			fos.close();
		}
	}
}
