/*
 * Bitmap memory cache for Volley's ImageLoader, sized in kilobytes: each entry weighs its bitmap's
 * byte count divided by 1024, and LruCache evicts least-recently-used entries once the total
 * passes the constructor's size. When the second-level cache is switched on, each bitmap leaving
 * the LRU is kept as a soft reference in an access-ordered map of at most 30 entries, and
 * getBitmap falls back to that map on a miss.
 */
package com.jd.mrd.common.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 对于LRU缓存处理类
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

	private static final int MAX_CAPACITY = 30; // 二级缓存中最多保留30张图片
	private LinkedHashMap<String, SoftReference<Bitmap>> mSecondLevelCache; // 二级缓存
	private boolean mUseSecond = false; // 是否使用二级缓存，由setUseSecondCache设置

	public BitmapLruCache(int maxSize) {
		super(maxSize);
		// The true argument makes the map access-ordered, so a get moves its key to the end and a
		// put that brings the size to 31 drops the least recently used entry.
		mSecondLevelCache = new LinkedHashMap<String, SoftReference<Bitmap>>(15, 0.75f, true) {

			private static final long serialVersionUID = 1L; // this field is only used in serialization and we're not using it

			// 当缓存中的数量大于 MAX_CAPACITY 时，移除最旧的一条
			protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
				return this.size() > MAX_CAPACITY;
			}
		};
	}
	
	public void setUseSecondCache(boolean isUse){
		mUseSecond = isUse;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return getBitmapSize(value);
	}

	@Override
	public Bitmap getBitmap(String key) {
		// Checks the LRU first; only with the second cache on does a miss fall back to the soft
		// references, and a bitmap found there is returned without being put back into the LRU.
		return mUseSecond ? get(key) == null ? getFromSecondLevelCache(key) : get(key) : get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		put(key, bitmap);
	}

	/**
	 * 当LRU中的Bitmap对象满了后，移除一部分时，把移除的对象存放到二级缓存中
	 */
	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		if(mUseSecond){
			// Also reached when putBitmap replaces an existing key, so the replaced bitmap is kept
			// here too.
			mSecondLevelCache.put(key, new SoftReference<Bitmap>(oldValue));
		}
	}

	@TargetApi(12)
	public int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			// Divided by 1024 to match maxSize in kilobytes: a 200x100 ARGB_8888 bitmap is 80,000
			// bytes and weighs 78.
			return bitmap.getByteCount() / 1024;
		}
		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
	}

	private Bitmap getFromSecondLevelCache(String key) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> reference = mSecondLevelCache.get(key);
		if (reference != null) {
			bitmap = reference.get();
			if (bitmap == null) {
				// 由于内存回收的原因，造成SoftReference中对应相应的Bitmap已经为空
				mSecondLevelCache.remove(key);
			}
		}
		return bitmap;
	}
}
