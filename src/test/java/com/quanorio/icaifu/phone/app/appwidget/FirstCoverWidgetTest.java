/*
 * Hosts FirstCoverWidgetProvider through Robolectric's AppWidgetManager shadow and follows one
 * widget. It shows the first article of a signed-in guest's cover, and keeps it when its views are
 * rebuilt. After a source is dropped from the user's index and refresh is clicked, it shows
 * another article, and a tap opens that article. awaitTitle hands the started service to AppHost
 * on each poll until the title matches.
 */
package com.quanorio.icaifu.phone.app.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.AppTestCase;
import com.quanorio.icaifu.phone.app.Guests;
import com.quanorio.icaifu.phone.app.activitys.BrowserActivity;
import com.quanorio.icaifu.phone.common.UserInfo;
import com.quanorio.stubs.AppHost;

/** The home-screen widget, hosted as Android hosts it: the first article of the user's cover. */
public class FirstCoverWidgetTest extends AppTestCase {

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private void awaitTitle(final View widget, final String title) throws Exception {
		await(() -> {
			AppHost.deliverStartedService();
			return title.equals(text(widget, R.id.widget_cover_first_txt));
		});
	}

	@Test
	public void widgetShowsTheFirstCoverArticleRefreshesAndOpensIt() throws Exception {
		// The guest signs in before createWidget, so the widget's first update already has a user.
		UserInfo guest = Guests.signIn(app);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(FirstCoverWidgetProvider.class, R.layout.appwidget_cover_first);
		View first = widgets.getViewFor(id);
		awaitTitle(first, "沪指震荡收涨 成交量小幅放大");
		assertEquals("股市观察", text(first, R.id.widget_cover_first_from));
		// Only the shape is checked: a four-digit year, then month and day, then hours and
		// minutes.
		assertTrue(text(first, R.id.widget_cover_first_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// The source icon arrives separately from the text, so it gets its own wait.
		await(() -> ((ImageView) first.findViewById(R.id.widget_cover_first_img_from)).getDrawable() != null);

		// the home screen builds the widget anew from the views the app pushed last, icon and text
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
		View widget = widgets.getViewFor(id);
		assertEquals("沪指震荡收涨 成交量小幅放大", text(widget, R.id.widget_cover_first_txt));
		assertTrue(((ImageView) widget.findViewById(R.id.widget_cover_first_img_from)).getDrawable() != null);

		// the user's index loses that source at the server; the refresh button loads again
		Guests.get("/index?usr=" + guest.userId + "&del=x&source=stock");
		// The click goes to the rebuilt view, so the refresh action has to survive the rebuild.
		widget.findViewById(R.id.widget_cover_first_refresh).performClick();
		awaitTitle(widget, "国产芯片企业发布新一代处理器");
		// The first article now comes from another source.
		assertEquals("科技前沿", text(widget, R.id.widget_cover_first_from));

		widget.findViewById(R.id.widget_cover_first_bg).performClick();
		Intent[] article = new Intent[1];
		// getNextStartedActivity removes the intent it returns, and the array carries that intent
		// out of the lambda.
		await(() -> (article[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(BrowserActivity.class.getName(), article[0].getComponent().getClassName());
		// The browser gets the article by its id, passed in the article extra.
		assertEquals("a1301", article[0].getStringExtra("article"));
	}
}
