package com.quanorio.icaifu.phone.common.spashad;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.quanorio.icaifu.phone.common.bannerad.AdUrls;
import com.quanorio.icaifu.phone.common.bannerad.UrlFetchThread;
import com.quanorio.icaifu.phone.common.update.Md5Util;
import com.quanorio.icaifu.phone.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Splash ad. Started by MainActivity, it asks the ad server (AdUrls with the path AD_PATH) for
 * the splash images, one per screen size: {"list":[{"img":url,"width":w,"height":h},...]}. The
 * reply is kept for the next start, and the image that fits the screen is downloaded into the
 * "splash" folder of the app's files. Bound by the splash screen, it answers getSplashAD with the
 * item of that image once the file is there.
 */
public class SplashADService extends Service {

	static final String AD_PATH = "splash/1008025";

	private final SplashADBinder binder = new SplashADBinder(this);
	/**
	 * Holds the items of the last reply that parsed. onCreate fills it from the kept reply, so an
	 * ad can show before the new list arrives.
	 */
	private final ArrayList items = new ArrayList();
	/** Image urls being downloaded, so each is fetched once at a time. */
	final HashSet downloads = new HashSet();
	private DisplayMetrics displayMetrics;
	private SharedPreferences prefs;
	File imageDir;
	private boolean listLoading;
	/**
	 * onListLoaded stops the service with the latest start id only. That way a start that arrives
	 * during the request is not cut short.
	 */
	private int lastStartId;

	@Override
	public void onCreate() {
		super.onCreate();
		// The service's own screen size serves until a client gives its display metrics.
		displayMetrics = getResources().getDisplayMetrics();
		imageDir = new File(getFilesDir(), "splash");
		prefs = getSharedPreferences("splash_ad", Context.MODE_PRIVATE);
		setItems(prefs.getString("reply", null));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start during a running request waits for that answer.
		lastStartId = startId;
		if (!listLoading) {
			listLoading = true;
			new UrlFetchThread(AdUrls.buildAdUrl(this, AD_PATH), new SplashListLoadListener(this)).startLoad();
		}
		// A killed service is not restarted, so the list is asked for again only at the next
		// start.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public final void setDisplayMetrics(DisplayMetrics metrics) {
		if (metrics != null) {
			this.displayMetrics = metrics;
		}
	}

	/**
	 * The item whose image fits the display metrics, with its saved file; null when there is no ad
	 * or its image is not downloaded yet (the download is then started for the next time).
	 *
	 * @throws IOException when the saved file is not a readable image; it is deleted.
	 */
	public final SplashADItem getSplashAD() throws IOException {
		SplashADItem item = findFittingItem();
		if (item == null) {
			return null;
		}
		File file = fileFor(item);
		// This splash shows no ad. The download started here lets a later splash show it.
		if (!file.exists()) {
			download(item);
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only the bounds are decoded, so checking the file costs no pixel memory.
		BitmapFactory.decodeFile(file.getPath(), options);
		// The width and height are not positive when the file is no image. Deleting the file lets
		// the next call download it again.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			file.delete();
			throw new IOException("splash image unreadable: " + file.getPath());
		}
		item.imagePath = file.getPath();
		return item;
	}

	/**
	 * The answer to the list request, or null when it failed.
	 */
	final void onListLoaded(String reply) {
		listLoading = false;
		// A failed reply, or one that does not parse, keeps the old items and the kept reply, and
		// no file is deleted.
		if (reply != null && setItems(reply)) {
			prefs.edit().putString("reply", reply).commit();
			// This runs after setItems, so it compares against the new list: images of dropped ads
			// go and listed ones stay.
			deleteUnlistedImages();
			SplashADItem item = findFittingItem();
			if (item != null && !fileFor(item).exists()) {
				download(item);
			}
		}
		// A bound splash screen still keeps the service alive after this.
		stopSelf(lastStartId);
	}

	/**
	 * Saves the downloaded image of the item when the bytes are an image.
	 */
	final void onImageLoaded(SplashADItem item, byte[] data) {
		// The url leaves the set before the checks, so an image rejected here is fetched again on
		// a later call.
		downloads.remove(item.imageUrl);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			Logger.error("splash", "not an image: " + item.imageUrl);
			return;
		}
		File file = fileFor(item);
		// Writing under a temporary name and renaming means getSplashAD, which tests only that the
		// file exists, never finds half a file.
		File temp = new File(imageDir, file.getName() + ".tmp");
		try {
			imageDir.mkdirs();
			FileOutputStream out = new FileOutputStream(temp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!temp.renameTo(file)) {
				temp.delete();
			}
		} catch (IOException e) {
			temp.delete();
			Logger.error("splash", "save failed: " + e.getMessage());
		}
	}

	private void download(SplashADItem item) {
		if (downloads.add(item.imageUrl)) {
			new UrlFetchThread(item.imageUrl, new SplashImageLoadListener(this, item)).startLoad();
		}
	}

	/**
	 * The item whose width and height are nearest the screen's, or null without items.
	 */
	private SplashADItem findFittingItem() {
		SplashADItem best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			SplashADItem item = (SplashADItem) items.get(i);
			// For example, on a 1080 by 1920 screen an item of 1080 by 1800 has distance 120, and
			// it beats 720 by 1280 at 1000.
			int distance = Math.abs(item.width - displayMetrics.widthPixels)
					+ Math.abs(item.height - displayMetrics.heightPixels);
			// The comparison is strict, so on a tie the item listed first is kept.
			if (distance < bestDistance) {
				best = item;
				bestDistance = distance;
			}
		}
		return best;
	}

	/**
	 * Replaces the items with those of the reply; a reply that does not parse leaves them as they
	 * are and gives false.
	 */
	private boolean setItems(String reply) {
		if (reply == null) {
			return false;
		}
		try {
			JSONArray list = new JSONObject(reply).getJSONArray("list");
			ArrayList parsed = new ArrayList();
			for (int i = 0; i < list.length(); i++) {
				SplashADItem item = SplashADItem.parse(list.getJSONObject(i));
				// Entries without an image url are left out.
				if (item.imageUrl.length() > 0) {
					parsed.add(item);
				}
			}
			// The items are replaced only after the whole list has parsed, so one bad entry leaves
			// the old items as they were.
			items.clear();
			items.addAll(parsed);
			return true;
		} catch (Exception e) {
			Logger.error("splash", "bad ad list: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Images of ads no longer listed are not shown again, so their files go.
	 */
	private void deleteUnlistedImages() {
		File[] files = imageDir.listFiles();
		// listFiles gives null while the folder does not exist yet, as before the first download.
		if (files == null) {
			return;
		}
		HashSet names = new HashSet();
		for (int i = 0; i < items.size(); i++) {
			names.add(fileFor((SplashADItem) items.get(i)).getName());
		}
		for (File file : files) {
			if (!names.contains(file.getName())) {
				file.delete();
			}
		}
	}

	private File fileFor(SplashADItem item) {
		return new File(imageDir, Md5Util.md5(item.imageUrl));
	}
}
