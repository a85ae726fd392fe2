/*
 * Process-wide application object that keeps UI settings, first-run tip flags, saved login data
 * and a list of open activities. onCreate loads the web text size and tip flags from shared
 * preferences. The mark and set methods write preferences with commit and update the in-memory
 * copy where one exists. User details live in the "userinfo" preferences: saveGuestUser,
 * saveMemberUser and clearUserInfo write them, and getSavedUser reads them. exitApp finishes
 * tracked activities, releases resources, clears caches, stores the exit time and kills the
 * process.
 */
package com.quanorio.icaifu.phone.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quanorio.icaifu.phone.common.TradeConnection;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.icaifu.phone.common.image.ImageLoader;
import com.quanorio.icaifu.phone.common.util.DateUtils;
import com.quanorio.icaifu.phone.common.util.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class JrjApplication extends Application {
	
	/**
	 * Reflects only the last loadFirstIn call; markFirstInDone changes the stored value but not
	 * this field.
	 */
	private boolean firstLaunch = true;

	/**
	 * In memory only, so it resets to true when the process restarts.
	 */
	private boolean enabled = true;
	
	private int webTextSize;
	
	/**
	 * Only removeActivity takes entries out; finishOtherActivities and exitApp call finish on
	 * entries but leave them in the list.
	 */
	public List activities = new LinkedList();
	public boolean coverTipShown = true;
	public boolean browserTipShown = true;
	
	public boolean startupFlag = true;

	@Override
	public void onCreate() {
		super.onCreate();
		
		// 从本地获取网页显示的字体大小
		webTextSize = getSharedPreferences("webtextsize", Context.MODE_PRIVATE).getInt("size", 16);
		
		// Both flags default to true when nothing has been stored, so the tips count as pending on
		// a fresh install until markCoverSeen or markBrowserTipSeen runs.
		SharedPreferences tipPrefs = getSharedPreferences("tip_first", Context.MODE_PRIVATE);
		boolean coverFirstShown = tipPrefs.getBoolean("cover", true);
		boolean browserFirstShown = tipPrefs.getBoolean("browser", true);
		
		coverTipShown = coverFirstShown;
		browserTipShown = browserFirstShown;
	}

	// 欢迎界面标识
	public final void loadFirstIn() {
		SharedPreferences prefs = getSharedPreferences("firstin", Context.MODE_PRIVATE);
		firstLaunch = prefs.getBoolean("isfirst", true);
	}
	
	public final int getWebTextSize() {
		return webTextSize;
	}

	public final void setWebTextSize(int size) {
		this.webTextSize = size;
        // commit writes synchronously, so the new size is stored before this returns and onCreate
        // reads it on the next launch.
        SharedPreferences.Editor prefs = getSharedPreferences("webtextsize", Context.MODE_PRIVATE).edit();
        prefs.putInt("size", size);
        prefs.commit();
	}

	public final void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	public final void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	public final void finishOtherActivities(Activity activity) {
		for (Iterator itr = activities.iterator(); itr.hasNext();) {
			Activity currentActivity = (Activity) itr.next();
			// Skips only the passed activity and finishes the rest; passing null finishes them
			// all.
			if (currentActivity != activity) {
				currentActivity.finish();
			}
		}
	}
	
	public final String getListShowTime() {
		SharedPreferences prefs = getSharedPreferences("list_show_time", Context.MODE_PRIVATE);
		// Falls back to the current time when exitApp has never stored one.
		String time = prefs.getString("time", DateUtils.formatNow());
		return time;
	}

	public final void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final boolean isFirstLaunch() {
		return firstLaunch;
	}
	
	public final void markFirstInDone() {
		SharedPreferences prefs = getSharedPreferences("firstin", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("isfirst", false).commit();
	}
	
	public final void markCoverSeen() {
		SharedPreferences prefs = getSharedPreferences("tip_first", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("cover", false).commit();
		coverTipShown = false;
	}
	
	public final void markBrowserTipSeen() {
		SharedPreferences prefs = getSharedPreferences("tip_first", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("browser", false).commit();
		browserTipShown = false;
	}
	
	public final void clearUserInfo () {
		// Clearing the whole "firstin" file makes the next loadFirstIn report a first launch
		// again.
		SharedPreferences prefs = getSharedPreferences("firstin", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();

        SharedPreferences prefs2 = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // With has set to false, getSavedUser returns null afterwards; the isCurrent, like,
        // dislike and index entries stay as stored.
        prefs2.edit().putBoolean("has", false)
        	.putBoolean("guest", true)
			.putString("name", "")
			.putString("email", "")
			.putString("password", "")
			.putString("id", "")
			.commit();
	}
	
	public final void saveGuestUser(UserInfo user) {
		saveUserInfo(user, true);
	}
	
	public final void saveMemberUser(UserInfo user) {
		saveUserInfo(user, false);
	}

	private void saveUserInfo (UserInfo user, boolean guest) {
        SharedPreferences userprefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        // Sets has to true, the entry getSavedUser checks before reading the rest.
        userprefs.edit().putBoolean("has", true)
        	.putBoolean("guest", guest)
			.putString("name", user.name)
			.putString("email", user.email)
			.putString("password", user.password)
			.putString("id", user.userId)
			.putBoolean("isCurrent", user.current)
			.putString("like", user.liked)
			.putString("dislike", user.disliked)
			.putString("index", user.index)
			.commit();
	}
	
	public final UserInfo getSavedUser () {
		SharedPreferences prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		UserInfo user = null;
		// Returns null when nothing has been saved or after clearUserInfo. Missing entries default
		// to empty strings, guest true, isCurrent false, and "0" for like, dislike and index.
		if (prefs.getBoolean("has", false)) {
			user = new UserInfo();
			user.email = prefs.getString("email", "");
			user.name = prefs.getString("name", "");
			user.userId = prefs.getString("id", "");
			user.password = prefs.getString("password", "");
			user.guest = prefs.getBoolean("guest", true);
			user.current = prefs.getBoolean("isCurrent", false);
			user.liked = prefs.getString("like", "0");
			user.disliked = prefs.getString("dislike", "0");
			user.index = prefs.getString("index", "0");
		}
		return user;
	}

	public final String getTelephonyDeviceId () {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The caller needs the phone-state permission for this read.
        return tm.getDeviceId();
    }
	
	public static void hideSoftInput (Activity activity, View inputText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
	}
	
	public final void exitApp () {
		// Activities are finished first. The process kill in finally runs whatever fails below, so
		// nothing after exitApp executes.
		for (Iterator itr = activities.iterator(); itr.hasNext();) {
			Activity currentActivity = (Activity) itr.next();
			currentActivity.finish();
		}
		try {
            // Checked first so that shutdown runs only when a connection instance already exists.
            if (TradeConnection.instance != null) {
            	TradeConnection.getInstance(JrjApplication.this).shutdown();
            }
        	
			// This inner try keeps a cache or database failure from skipping the image loader
			// release and the exit-time write.
			try {
				
				// 删除缓存目录中的文件
				File cacheDir = getCacheDir();
				// Clears one level deep: files inside each subdirectory are deleted first, because
				// File.delete cannot remove a non-empty directory.
				if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
					File[] caches = cacheDir.listFiles();
					for (File cache : caches) {
						if (cache != null && cache.exists() && cache.isDirectory()) {
							File[] images = cache.listFiles();
							for (File image : images) {
								image.delete();
							}
						}
						cache.delete();
					}
				}
				
				// 删除本地缓存的webview数据库
				deleteDatabase("webview.db");
				deleteDatabase("webviewCache.db");
			} catch (Exception e) {
				e.printStackTrace();
			}
				
        	// 释放image loader
        	ImageLoader.getInstance(JrjApplication.this).release();

	        	// The time saved here is what getListShowTime returns on the next run.
	        	SharedPreferences prefs = getSharedPreferences("list_show_time", Context.MODE_PRIVATE);
	        	prefs.edit().putString("time", DateUtils.formatNow()).commit();
		} catch (Exception e) {
			e.printStackTrace();
        } finally {
        	android.os.Process.killProcess(android.os.Process.myPid());
        }
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only logs; nothing is freed here.
		Logger.error("test", "---------onLowMemory--------");
	}
	
	
}
