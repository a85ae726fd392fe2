/*
 * Loads bitmaps by URL through a BitmapCache and a ten-thread pool. loadBitmap returns a cached
 * bitmap at once; on a miss it submits an ImageTask, which calls downloadBitmap on a pool thread,
 * stores the result in the cache and posts an ImageDelivery to handler. getInstance keeps one
 * shared loader until release clears the cache, stops the pool and drops the instance.
 */
package com.quanorio.icaifu.phone.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.quanorio.icaifu.phone.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {

	private ExecutorService executor = Executors.newFixedThreadPool(10);
	private static ImageLoader instance;

	/**
	 * Bound to the Looper of the thread that constructs the loader, so image callbacks run on that
	 * thread, which must have a Looper.
	 */
	final Handler handler = new Handler();

	BitmapCache cache;

	public ImageLoader(Context context) {
		this.context = context;
		Logger.error("img","ImageWorker init");

		cache = new BitmapCache(this.context);
	}

	public synchronized static ImageLoader getInstance(Context context) {
		// Only the context from the first call is kept; later calls return the same loader
		// whatever context they pass.
		if (instance == null) instance = new ImageLoader(context);
		return instance;
	}

	Context context;

	/**
	 * 从url加载一个bitmap 首先会尝试从缓存获取,然后再从网络上拿
	 *
	 * @param url 地址
	 * @param imageCallback 回调接口
	 */
	public Bitmap loadBitmap(final String url, final ImageCallback imageCallback) {
		// After release the cache is null, so this returns null and schedules no download.
		if (cache == null) return null;
		Bitmap result = cache.getBitmap(url);
		// Repeated calls for the same url before the first download finishes each submit a
		// separate task.
		if (result == null) executor.submit(new ImageTask(this, url, imageCallback));

		return result;
	}

	public void release() {
		if (cache != null) {
			cache.release();
			cache = null;
		}
		executor.shutdownNow();
		instance = null;

	}

	// 依给定的url下载图片, 并生成相应的bitmap对象
	public Bitmap downloadBitmap(String url) throws IOException {
		if (cache != null) {
			Bitmap bitmap = cache.findBitmap(url);
			if (bitmap != null) return bitmap;
		}

		URL aURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();

		byte[] imgbuf = readStream(is);
		int width = 30;
		int height = 30;
		BitmapFactory.Options options = new BitmapFactory.Options();
		int scale = 1;

		// 计算width和height
		options.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeByteArray(imgbuf, 0, imgbuf.length, options);
		options.inJustDecodeBounds = false;

		// Any image wider or taller than 30 px is decoded at half size, e.g. 800x600 becomes
		// 400x300; images within 30x30 keep full size.
		if (options.outWidth > width || options.outHeight > height) {
				scale = 2;
		}

		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeByteArray(imgbuf, 0, imgbuf.length, options);
		is.close();
		conn.disconnect();
		return bitmap;
	}

	/**
	 * 读取一个输入流
	 */
	private static byte[] readStream(InputStream inS) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (; ; ) {
			// Reads until end of stream, holding the whole body in memory before decoding.
			int len = (inS.read(buf, 0, buf.length));
			if (len == -1) break;
			bo.write(buf, 0, len);
			bo.flush();
		}
		return bo.toByteArray();
	}

	// 直接从缓存中获取bitmap
	public Bitmap getCachedBitmap(String url) {
		// Unlike loadBitmap, this does not check cache for null, so it must not be called after
		// release.
		return cache.getBitmap(url);
	}

}
