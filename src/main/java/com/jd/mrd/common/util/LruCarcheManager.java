/*
 * Keeps decoded bitmaps in one process-wide LruCache keyed by string, with a budget of one eighth
 * of the maximum heap in bytes. sizeOf estimates bytes from each bitmap's pixel format, and
 * entryRemoved recycles every bitmap that is evicted or replaced. put and get are synchronized,
 * clear trims to about 71% of the budget, and gc empties the cache. compressImage stands apart: it
 * returns the input when its JPEG encoding is small, and otherwise produces a scaled or
 * lower-quality copy.
 */
package com.jd.mrd.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class LruCarcheManager{
	private static final String TAG = "LruCarcheManager";
	private static LruCache<String,Bitmap> bitmapLru =null;
	/**
	 * 分配的内存空间
	 */
	private static int mMemorySize = 0;
	
	static{
		long maxMemory = Runtime.getRuntime().maxMemory();
		Log.v(TAG, "maxMemory = " + maxMemory);
		// For example, a 256 MB maximum heap gives a 32 MB (33554432-byte) budget.
		mMemorySize =(int) (maxMemory/8);
		bitmapLru = new LruCache<String,Bitmap>(mMemorySize){

			@Override
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				// A replaced or evicted bitmap is recycled unless it is the same object being put
				// again, so callers must not keep drawing a bitmap after it leaves the cache.
				if(oldValue!=null&&oldValue!=newValue&&!oldValue.isRecycled()){
					oldValue.recycle();
				}
			}

			@Override
			protected int sizeOf(String key,Bitmap value) {
				// Bytes per pixel follow the format: 100x100 ARGB_8888 counts 40000 and RGB_565
				// counts 20000, while any other config counts 0 toward the budget.
				int memorySize=0;
				if(Bitmap.Config.ALPHA_8==value.getConfig()){
					memorySize=value.getWidth()*value.getHeight();
				}else if(Bitmap.Config.ARGB_4444==value.getConfig()||Bitmap.Config.RGB_565==value.getConfig()){
					memorySize=value.getWidth()*value.getHeight()*2;
				}else if(Bitmap.Config.ARGB_8888==value.getConfig()){
					memorySize=value.getWidth()*value.getHeight()*4;
				}
				
				return memorySize;
			}
			
		};
	}
	public static synchronized boolean put(String key, Bitmap bitmap) {
		if(key==null || bitmap==null){
			Log.e(TAG, "put()-->key or bitmap is null!");
			return false;
		}
		
		bitmapLru.put(key, bitmap);
		return true;
	}
	
	/**
	 * 清空bitmap
	 */
	public static void clear(){
		// Dividing by 1.4 keeps about 71%: a 33554432-byte budget trims to 23967451 bytes, and
		// each trimmed entry is recycled through entryRemoved.
		bitmapLru.trimToSize((int)(mMemorySize/1.4));
	}
	public static void gc(){
		// Every entry passes through entryRemoved, so all cached bitmaps are recycled.
		bitmapLru.evictAll();
	}
	
	/**
	 * 取出图片
	 * 
	 * @return bitmap
	 */
	public static synchronized Bitmap get(String url){
		Bitmap b=bitmapLru.get(url);
		return b;
	}
	
	
	/**
	 * 压缩图片
	 * 
	 * @param image
	 *            要压缩的图片
	 * @param scaleWidth
	 *            宽度
	 * @param scaleHeight
	 *            高度
	 * @return 压缩后图片
	 */
	public static Bitmap compressImage(Bitmap image, int scaleWidth, int scaleHeight) {
		if (image == null) {
			return null;
		}

		Bitmap bitmap = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// 以JPEG格式、质量100把图片写入baos，不超过20K时不压缩
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Integer division means any encoding below 21504 bytes counts as at most 20 KB, and the
		// original image is returned without being recycled.
		if (baos.toByteArray().length / 1024 <=20 ) {
			JDLog.i(TAG, "image Does not require compression");
			return image;
		}else{

			// Scaling to the target size is tried only when both dimensions are positive, and an
			// OutOfMemoryError leaves bitmap null so that quality compression runs instead.
			if (scaleWidth > 0 && scaleHeight > 0) {
				try {
					bitmap = Bitmap.createScaledBitmap(image, scaleWidth, scaleHeight, false);
				}
				catch (OutOfMemoryError iae) {
					iae.printStackTrace();
				}
			}

		// 质量压缩直到图片大小小于指定值
		if (bitmap == null) {
			// Quality goes 51, 41, 31, 21, 11 and the loop stops at 1, so there are at most five
			// re-encodes and the lowest quality used is 11.
			int options = 51;
			try {
				while (baos.toByteArray().length / 1024 > 20 && options > 1) {
					JDLog.i(TAG, "image Does require compression");
					baos.reset();// 重置baos即清空baos
					image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把内存在写到baos中
					options -= 10;// 每次都减少10
				}
	
				// Decodes the last encoding written to baos. The loop runs at least once, because
				// this branch is reached only when the first encoding exceeds 20 KB.
				bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
			}
			catch (OutOfMemoryError oom) {
				oom.printStackTrace();
			}
		}

		// The input is recycled whenever a different bitmap is returned, including null after an
		// OutOfMemoryError, so callers must not use image afterwards unless the same object comes
		// back.
		if (image != null && image != bitmap && !image.isRecycled()) {
			image.recycle();
		}
		return bitmap;}
	}
	
	
}
