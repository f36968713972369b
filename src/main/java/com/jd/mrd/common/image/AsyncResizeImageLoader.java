/*
 * Variant of the image loader that can scale a downloaded image down while decoding it. It keeps a
 * memory cache of at most 16 soft references, a disk copy under external storage named from the
 * URL without its ticket part, a five-thread pool and Handler-posted callbacks. Downloaded bytes
 * are decoded by loadResizeDrawable with the width and height given to the constructor, while the
 * original bytes go to disk. Images read back from the disk copy are decoded at full size.
 */
package com.jd.mrd.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import com.jd.mrd.common.file.FileIOUtils;
import com.jd.mrd.common.util.CommonUtils;
import com.jd.mrd.common.util.JDLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片
 */
public class AsyncResizeImageLoader {

	private final int max_cache = 16;
	public LinkedHashMap<String, SoftReference<Drawable>> imageCache = new LinkedHashMap<String, SoftReference<Drawable>>();
	private Context context;
	/**
	 * Target size for downsampling; both left at 0, as with the one-argument constructor, means a
	 * full-size decode.
	 */
	private int w;
	private int h;

	public AsyncResizeImageLoader(Context mContext) {
		this.context = mContext;
	}
	
	public AsyncResizeImageLoader(Context mContext,int w,int h) {
		this.context = mContext;
		this.w = w;
		this.h = h;
	}

	/* 使用ExecutorService创建一个固定大小为5的线程池 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private final Handler handler = new Handler();
	
	/**
	 * 加载图片
	 * @param imageUrl  图片完整url地址
	 * @param callback  异步更新UI库
	 * @return 返回缓存或者新图片
	 */
	public Drawable loadDrawable(final String imageUrl,
			final ImageCallback callback) {
		Drawable drawable = null;
		synchronized (imageCache) {
		if (imageCache.containsKey(imageUrl)) {
			// 从缓存中获取
			JDLog.v("lybImage", "imageUrl =" + imageUrl);
			SoftReference<Drawable> softReference = imageCache.get(imageUrl);
			// A reclaimed or null entry is a miss and triggers a fresh load.
			if (null != softReference && null != softReference.get()) {
				drawable = softReference.get();
				return drawable;
			}
		}
		}

		/* 如果在缓存中找不到该图片，创建一个任务加入到线程池中进行异步加载 */
		executorService.submit(new Runnable() {
			public void run() {
				try {
					// 获取图片来自外接存储
					String dir = Environment.getExternalStorageDirectory()
							.getPath()
							+ "/JDCoo/cache/"
							+ CommonUtils.urlToMd5(cutTicket(imageUrl));
					FileIOUtils.createCacheDir();
					// Everything from "&ticket" on is dropped from the disk name, so URLs
					// differing only there share one file; the memory cache keys on the full URL.
					File dirFile = new File(dir);
					// 判断SD卡图片是否存在呢？
					if (dirFile.exists() && dirFile.length() > 0) {
						JDLog.v("lybImage",
								"get dir =" + dirFile.getName() + "imageUrl ="
										+ imageUrl);
						FileInputStream fis = new FileInputStream(dirFile);
						final Drawable mDrawable;
						try {
							mDrawable = Drawable
									.createFromStream(fis,
											"image.png");
						} finally {
							fis.close();
						}
						// A file that fails to decode is deleted so the next miss downloads it
						// again; the null is still cached and passed to the callback.
						if (null == mDrawable) {
							dirFile.delete();
						}
						//加入缓存
						synchronized (imageCache) {
							if (imageCache.size() >= max_cache) {
								removeFirstObj(imageCache);
							}
							imageCache.put(imageUrl,
									new SoftReference<Drawable>(mDrawable));
						}

						// 通过handler更新UI中的图片
						handler.post(new Runnable() {
							public void run() {
								callback.imageLoaded(mDrawable);
							}
						});

					} else {
						// dirFile里面是为了缓存下载的图片所在路径
						InputStream ins = getNetInputStream(imageUrl);

                        // readStream closes the network stream; the original, unscaled bytes are
                        // what later goes to disk.
                        byte[] data = readStream(ins);
                        Bitmap bitmap = loadResizeDrawable(data);
						JDLog.v("lybImage", "imageUrl =" + imageUrl+ "len =" + data.length);
                        // 转换成drawable
                        final Drawable mDrawable = ImageHelper.bitmap2Drawable(context,bitmap);
                        //加入缓存
                        synchronized (imageCache) {
                            if (imageCache.size() >= max_cache) {
                                removeFirstObj(imageCache);
                            }
                            imageCache.put(imageUrl,
                                    new SoftReference<Drawable>(mDrawable));
                        }

						// 通过handler更新UI中的图片
						handler.post(new Runnable() {
							public void run() {
								// A failed decode sends no callback here, though the null is still
								// cached.
								if (null != mDrawable) {
									callback.imageLoaded(mDrawable);
								}
							}
						});
						//判断SD卡目录是否有正常图片
						if(dirFile.exists() && dirFile.length() == 0){
							dirFile.delete();
						}
                        // Written after the callback is posted, so the image may show before the
                        // disk copy exists.
                        FileIOUtils.writeToFile(dir, data);

						JDLog.v("lybImage", "save dir =" + dir);
					}
				} catch (Exception e) {
					// Because the task went through submit, this exception is held in the
					// discarded Future and the callback is never called.
					throw new RuntimeException(e);
				}
			}
		});
		// Null whenever the load went to the pool; the image arrives only through the callback.
		return drawable;
	}

	/**
	 * 加载图片
	 * @param imageUrl
	 *            图片地址
	 * @return 图片
	 */
	protected Drawable loadImageFromUrl(String imageUrl) {
		try {
			return Drawable.createFromStream(new URL(imageUrl).openStream(),
					"image.png");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// 异步回调接口
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable);
	}

	// 去掉url中"&ticket"及其后面的参数
	private String cutTicket(String url) {
		if(url.indexOf("&ticket") > -1) return url.substring(0,url.indexOf("&ticket"));
		return url;
	}

	// 从网络地址下载图片，失败时返回null
	private InputStream getNetInputStream(String urlStr) {
		InputStream in = null;
		try {
			URL url = new URL(urlStr);
			URLConnection conn = url.openConnection();
			conn.connect();
			in = conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			JDLog.v("exp","down e ="+e.getMessage());
		}
		return in;
	}

    /**
     * 读取流
     * @param ism 输入流，读取后关闭
     * @return 读取到的数据，出错时为null
     */
	public  byte[] readStream(InputStream ism){
		byte[] result = null;
		ByteArrayOutputStream outstream = null;
		try {
			outstream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len = 0;
			// Copies at most 4096 bytes per read until end of stream.
			while((len=ism.read(buffer)) != -1){
				outstream.write(buffer, 0, len);
			}			
			result =  outstream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			try {
				if(null != outstream){
					outstream.close();
				}
				
				// The input stream is closed here even when reading failed.
				if(null != ism){
					ism.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
			
		}
		return result;
	}
	
    /**
     * 加载缩放图片
     * @param data 图片数据
     * @return 返回Bitmap对象
     */  
    public Bitmap loadResizeDrawable(byte[] data) {  
        /** 
         * 关于Options的inJustDecodeBounds属性。 它可以控制图片不被加载到内存中，并且允许读取图片的大小和类型。
         */  
        Bitmap b = null;
		// Only both sizes at 0 selects a plain full-size decode.
		if (w == 0 && h == 0) {
			b = BitmapFactory.decodeByteArray(data, 0, data.length);
		} else {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the header: outWidth and outHeight are filled but no pixels
			// are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			
			int ow = options.outWidth;
			int oh = options.outHeight;
			
			// Zero sizes mean the header could not be read; inSampleSize then stays at its default
			// and the second pass decodes as is.
			if(ow != 0 && oh != 0){
				// Average of the two integer ratios: 1600x1200 with w=400, h=300 gives (4+4)/2 =
				// 4, decoding at 400x300; 300x200 gives 0, raised to 1 so nothing is scaled.
				int sc = ((ow/w) + (oh/h))/2;
				if(sc == 0) {
					sc = 1;
				}
				options.inSampleSize = sc;
			}
			// Must be reset, or the second call would again return only bounds and no bitmap.
			options.inJustDecodeBounds = false;
			b = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
        return b;  
          
    } 

	 /**
     * 释放图片
     */  
    public void free(){
    	 // Jobs already submitted keep running and may refill the cache after the clear.
    	 context = null;
         if (imageCache != null) {
             synchronized (imageCache) {
                 imageCache.clear();
             }
         }  
                 
    }
    
    /**
     * 移除缓存中最前一条数据
     * @param imageCache 缓存数据
     */
    private void removeFirstObj(HashMap<String, SoftReference<Drawable>> imageCache){
    	// For this insertion-ordered map the first key is the oldest put.
    	Iterator<String> iter = imageCache.keySet().iterator();  
    	String fstKey = "";
    	if(iter.hasNext()){  
    		//获取第一条数据的key值
    		fstKey = iter.next();
    	}
		if(!"".equals(fstKey)){
			imageCache.remove(fstKey);
    	}
    }
}
