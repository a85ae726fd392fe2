package com.quanorio.icaifu.phone.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quanorio.icaifu.phone.common.update.Md5Util;
import com.quanorio.icaifu.phone.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Bitmaps by url: a memory cache of the most recently used ones, bounded to an eighth of the
 * heap, and a disk cache in the "images" folder under the app's cache folder (which exitApp
 * empties). Every method may be called from the image threads at once.
 */
public final class BitmapCache {

	/**
	 * Passing true selects access order: every get moves the entry to the end, which is what lets
	 * putInMemory evict the least recently used entries first.
	 */
	private final LinkedHashMap memory = new LinkedHashMap(32, 0.75f, true);
	/**
	 * For example, a 64 MB heap limit allows 8 MB of bitmaps in memory.
	 */
	private final long maxBytes = Runtime.getRuntime().maxMemory() / 8;
	/**
	 * The sum of sizeOf over the bitmaps in memory. It is read and written only under this lock.
	 */
	private long bytes;
	private final File dir;

	public BitmapCache(Context context) {
		dir = new File(context.getCacheDir(), "images");
	}

	/**
	 * The memory cache only, so it is quick enough for the UI thread.
	 */
	public synchronized Bitmap getBitmap(String url) {
		if (url == null) {
			return null;
		}
		return (Bitmap) memory.get(url);
	}

	/**
	 * Memory first, then the disk cache; a file found on disk is decoded and kept in memory.
	 */
	public Bitmap findBitmap(String url) {
		// This method is not synchronized, so two threads may decode the same file at once. The
		// later putInMemory replaces the first bitmap and corrects bytes.
		Bitmap bitmap = getBitmap(url);
		if (bitmap != null || url == null) {
			return bitmap;
		}
		File file = fileFor(url);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				putInMemory(url, bitmap);
			} else {
				// A file that no longer decodes is dropped so the image is downloaded again.
				file.delete();
			}
		}
		return bitmap;
	}

	/**
	 * Keeps the bitmap in memory and writes it to the disk cache. The file is written under a
	 * temporary name and renamed, so findBitmap never reads half a file.
	 */
	public void putBitmap(String url, Bitmap bitmap) {
		if (url == null || bitmap == null) {
			return;
		}
		putInMemory(url, bitmap);
		File file = fileFor(url);
		if (file.exists()) {
			return;
		}
		try {
			dir.mkdirs();
			// The thread id in the name keeps two threads saving the same url from writing into
			// one temporary file.
			File temp = new File(dir, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
			FileOutputStream out = new FileOutputStream(temp);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			if (!temp.renameTo(file)) {
				temp.delete();
			}
		} catch (Exception e) {
			Logger.error("img", "cache write failed " + e.getMessage());
		}
	}

	/**
	 * Empties the memory cache; the disk files stay until the cache folder is cleared.
	 */
	public synchronized void release() {
		memory.clear();
		bytes = 0;
	}

	private synchronized void putInMemory(String url, Bitmap bitmap) {
		Bitmap old = (Bitmap) memory.put(url, bitmap);
		if (old != null) {
			bytes -= sizeOf(old);
		}
		bytes += sizeOf(bitmap);
		// The map is in access order, so the least recently used entries come first.
		Iterator itr = memory.values().iterator();
		while (bytes > maxBytes && itr.hasNext()) {
			Bitmap eldest = (Bitmap) itr.next();
			// The bitmap just added is never evicted, even when it alone exceeds maxBytes.
			if (eldest == bitmap) {
				break;
			}
			bytes -= sizeOf(eldest);
			itr.remove();
		}
	}

	private File fileFor(String url) {
		return new File(dir, Md5Util.md5(url));
	}

	private static long sizeOf(Bitmap bitmap) {
		// For example, 100 rows of 400 row bytes each count as 40000 bytes.
		return (long) bitmap.getRowBytes() * bitmap.getHeight();
	}
}
