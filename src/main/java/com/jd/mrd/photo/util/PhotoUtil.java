/*
 * Walks the shared selection in order, decodes each image, writes it as a JPEG and hands each
 * written path to the callback before returning.
 */
package com.jd.mrd.photo.util;

import android.graphics.Bitmap;

/**
 * Compresses the chosen images (Bimp.tempSelectBitmap) to JPEG files for upload.
 */
public class PhotoUtil {

	/** JPEG quality of the upload copies. */
	private static final int QUALITY = 80;

	public interface IPhotoCompressCanBack {
		/** Called once per compressed image with the path of its JPEG file. */
		void itemComplete(String path);
	}

	/**
	 * Compresses every chosen image, in order, on the calling thread, and reports each file before
	 * returning. An image that cannot be decoded or written is skipped.
	 */
	public static void photoResultCompressList(IPhotoCompressCanBack back) {
		// One timestamp per call: files are named like upload_<millis>_0.jpg, and the index keeps
		// its gaps when an image is skipped.
		String prefix = "upload_" + System.currentTimeMillis() + "_";
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			Bitmap bm = Bimp.tempSelectBitmap.get(i).getBitmap();
			if (bm == null) {
				continue;
			}
			String path = FileUtils.saveBitmap(bm, prefix + i, QUALITY);
			if (path != null) {
				back.itemComplete(path);
			}
		}
	}
}
