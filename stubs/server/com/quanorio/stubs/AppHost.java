/*
 * Host stand-in: starts the app the way Android would, under Robolectric, against the stand-in
 * servers of stubs/. It creates the manifest's Application (JrjApplication), grants the
 * manifest's permissions as an install would, hosts the app's services (creates them, hands
 * their binders to bindService, delivers startService), pushes widget views to the provider's
 * widgets (WidgetHost), launches the launcher activity, follows the activities the app starts,
 * and idles the main looper while replies arrive. Then it prints
 * the text of the screen the app settles on and saves a PNG of it (target/start.png).
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 * The tests use its static methods to play the same host part.
 */
package com.quanorio.stubs;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	private static final Map<String, Service> services = new HashMap<String, Service>();

	@Test
	public void start() throws Exception {
		Application app = install();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity top = follow(launch(launch), 6000);
		View root = top.getWindow().getDecorView();
		System.out.println("Screen: " + top.getClass().getSimpleName());
		System.out.println(screenText(root));
		Bitmap bitmap = draw(top);
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved " + png.getAbsolutePath());
	}

	/** Starts the stand-in servers, grants the manifest's permissions and hosts the services. */
	public static Application install() throws Exception {
		Stubs.start();
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
		shadowOf(app).grantPermissions(info.requestedPermissions);
		services.clear();
		for (ServiceInfo s : info.services) {
			Intent intent = new Intent().setComponent(new ComponentName(app, s.name));
			Service service = Robolectric.buildService(Class.forName(s.name).asSubclass(Service.class),
					intent).create().get();
			services.put(s.name, service);
			shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
					service.onBind(intent));
		}
		return app;
	}

	public static Activity launch(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Runs the main looper (and its clock) while the app works, delivering started services and
	 * launching started activities, until nothing new has been started for quietMillis, both of
	 * wall time (for replies) and of the app's clock (for its posted delays). Returns the activity
	 * on top.
	 */
	public static Activity follow(Activity top, long quietMillis) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		long quiet = System.currentTimeMillis();
		long appQuiet = SystemClock.uptimeMillis();
		while (System.currentTimeMillis() - quiet < quietMillis
				|| SystemClock.uptimeMillis() - appQuiet < quietMillis) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			draw(top);
			deliverStartedService();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				top = launch(next);
				quiet = System.currentTimeMillis();
				appQuiet = SystemClock.uptimeMillis();
			}
			Thread.sleep(50);
		}
		return top;
	}

	/** Delivers the next service start the app asked for to the hosted service, as Android would. */
	public static void deliverStartedService() {
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (service != null && services.containsKey(service.getComponent().getClassName())) {
			services.get(service.getComponent().getClassName()).onStartCommand(service, 0, 1);
		}
	}

	/**
	 * Android's AppWidgetService part (Robolectric's AppWidgetManager has none behind it): views
	 * pushed for a provider reach every widget of that provider. Registered in robolectric.properties.
	 */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/**
	 * Draws a frame of the activity's window, as the display would. Robolectric runs view
	 * animations on its own clock, so a view removed with an exit animation (a replaced
	 * fragment) is done when it is drawn: it is let go here, as a device's last frame would.
	 */
	public static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0 || root.getHeight() == 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		clearRemoved(root);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void clearRemoved(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			group.clearDisappearingChildren();
			for (int i = 0; i < group.getChildCount(); i++) {
				clearRemoved(group.getChildAt(i));
			}
		}
	}

	/** The texts of the visible TextViews (buttons and fields included), one a line. */
	public static String screenText(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				text.append(screenText(group.getChildAt(i)));
			}
		}
		return text.toString();
	}
}
