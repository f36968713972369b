/*
 * Writes bitmaps as JPEG files under one fixed folder, and reads or writes whole UTF-8 text files
 * in a folder the caller names. Each method creates its folder when needed, opens one stream and
 * closes it in finally through the shared close helper, whether or not the work succeeded. Every
 * IOException is printed and turned into null or false, so callers test the return value instead
 * of catching.
 */
package com.jd.mrd.photo.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.graphics.Bitmap;
import android.os.Environment;

/**
 * Files of the photo screens: JPEG images in PHOTO_DIR and cached text (UTF-8) in a folder the
 * caller names. Failures are logged and reported as null / false.
 */
public class FileUtils {

	/** Where taken and compressed photos are written. */
	private static final String PHOTO_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/JDCoo/photo/";

	/**
	 * Writes the bitmap as PHOTO_DIR/name.jpg (JPEG, the given quality) and returns its path, or
	 * null when it could not be written.
	 */
	static String saveBitmap(Bitmap bm, String name, int quality) {
		File dir = new File(PHOTO_DIR);
		// The mkdirs result is ignored; if the folder cannot be made, opening the stream fails and
		// the method returns null.
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress reports failure by returning false rather than by throwing, so it needs its
			// own null return; the finally block still closes the stream.
			if (!bm.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				return null;
			}
			out.flush();
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(out);
		}
	}

	/** Writes the bitmap as PHOTO_DIR/name.jpg at full quality and returns its path, or null. */
	public static String saveBitmap(Bitmap bm, String name) {
		return saveBitmap(bm, name, 100);
	}

	/** The text of dir/name, or null when the file cannot be read. */
	public static String readFile(String dir, String name) {
		File file = new File(dir, name);
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			// Decoding only after all bytes are gathered keeps a multi-byte character intact when
			// it is split across two 4096-byte reads.
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/** Writes text to dir/name (creating dir), replacing the file; false when it failed. */
	public static boolean saveFile(String dir, String name, String text) {
		File folder = new File(dir);
		folder.mkdirs();
		OutputStream out = null;
		try {
			// FileOutputStream without append truncates any existing file, which is how the old
			// text is replaced.
			out = new FileOutputStream(new File(folder, name));
			out.write(text.getBytes("UTF-8"));
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Accepts null so each finally block can call it even when opening the stream threw first.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
