/*
 * Holds helpers for fetching images and raw bytes over the network. It includes a Drawable
 * download, a stream opener that returns null instead of throwing, and a reader that drains a
 * stream into a byte array and closes it. There is also a cutter that strips a ticket parameter
 * from an image URL, and an insertion-ordered map of soft references to Drawables whose oldest
 * entry can be evicted. free clears that map and drops the Context. The class is marked
 * deprecated.
 */
package com.jd.mrd.villagemgr.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.jd.mrd.common.util.JDLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能描述：异步加载图片
 */
@Deprecated
public class AsyncImageLoader {
	/** 缓存图片大小 */
	private final int max_cache = 16;
	/** 用SoftReference 保存图像的Map */
	public LinkedHashMap<String, SoftReference<Drawable>> imageCache = new LinkedHashMap<String, SoftReference<Drawable>>();

	/**
	 * 固定5个线程的线程池
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	/**
	 * Held until free() sets it to null.
	 */
	private Context context;
	/**
	 * Created with the no-argument constructor, so it posts to the Looper of the thread that
	 * constructs this loader.
	 */
	private final Handler handler = new Handler();

	public AsyncImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * 异步加载回调
	 */
	public interface ImageCallback {
		/**
		 * 图片加载完成,需要处理的事务
		 * @param mDrawable
		 */
		public void imageLoaded(Drawable mDrawable);
	}

	/**
	 * 移除图片
	 * 
	 * @param imagesCache
	 */
	private void removeFirstObj(HashMap<String, SoftReference<Drawable>> imagesCache) {
		// A LinkedHashMap iterates in insertion order, so the first key is the oldest entry
		// inserted and is the one removed. An empty map or an empty-string first key leaves the
		// map unchanged.
		Set<String> hashMap = imagesCache.keySet();
		Iterator<String> itor = hashMap.iterator();
		if (itor.hasNext()) {
			String firstkey = itor.next();
			if (!"".equals(firstkey))
				imagesCache.remove(firstkey);
		}
	}
	
	/**
	 * 从网络下载图片
	 * @param imageUrl
	 * @return
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {
		try {
			// The stream is opened straight from the URL with no timeouts set; the name image.png
			// only labels the Drawable's source.
			return Drawable.createFromStream(new URL(imageUrl).openStream(), "image.png");
		} catch (Exception e) {
			// Any failure, such as a malformed URL or a network error, surfaces as an unchecked
			// RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 去除图片请求的登录ticket
	 * 
	 * @param url
	 *            全路径的图片请求url
	 * @return
	 */
	private String cutTicket(String url) {

		int idx = url.indexOf("&ticket");

		if (idx > -1) {

			url = url.substring(0, idx);
		}

		return url;
	}

	/**
	 * 获取网络连接流
	 * 
	 * @param path
	 * @return
	 */
	private InputStream getNetInputStream(String path) {
		InputStream ism = null;
		try {
			URL url = new URL(path);
			URLConnection conn = url.openConnection();
			conn.connect();
			ism = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			JDLog.v("exp", "down e =" + e.getMessage());
		}

		// Returns null when the URL is invalid or the connection fails; the error is only logged.
		return ism;
	}

	/**
	 * 获取byte
	 * 
	 * @param ism
	 * @return
	 */
	public byte[] readStream(InputStream ism) {
		ByteArrayOutputStream outstream = null;
		byte[] data = null;
		try {
			outstream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024 * 4];
			int len = 0;

			// If ism is null, this read throws a NullPointerException that the catch below
			// absorbs, so the method returns null; any read error also returns null.
			while ((len = ism.read(buffer)) != -1) {

				outstream.write(buffer, 0, len);
			}
			data = outstream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (outstream != null) {

					outstream.close();
				}

				if (ism != null) {
					// The caller's stream is closed here on every path, so it cannot be read again
					// after this call.
					ism.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * 释放图片
	 */
	public void free() {
		// Clears the cached references but leaves the thread pool running.
		this.context = null;
		if (imageCache != null) {
			imageCache.clear();
		}
	}
}
