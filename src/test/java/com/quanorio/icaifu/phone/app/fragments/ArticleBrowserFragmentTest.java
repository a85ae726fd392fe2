/*
 * Drives the article screen through the app's own activities: each test opens an article, either
 * directly in BrowserActivity with a source and id or by tapping the first row of the cover list,
 * and waits until the fragment holds its parsed reply. The tests then check the stored text size,
 * the Weibo share flow with its sign-in, counter and repeat check, mail and WeChat sharing, the
 * source link that swaps the article for a cover, and the picture link into the gallery. Shared
 * state is the app's preferences and token store, the static WXAPIFactory.received list, and the
 * `activity` field that CoverTestCase's settle draws.
 */
package com.quanorio.icaifu.phone.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.Guests;
import com.quanorio.icaifu.phone.app.activitys.BrowserActivity;
import com.quanorio.icaifu.phone.app.activitys.GalleryActivity;
import com.quanorio.icaifu.phone.common.model.ContentData;
import com.quanorio.icaifu.phone.common.weibo.LoginHelper;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quanorio.icaifu.phone.app.fragments.dialogs.WeiboShareDialog;

public class ArticleBrowserFragmentTest extends CoverTestCase {

	/**
	 * Runs before every test, so each article opens for a signed-in guest; openFromCover signs in
	 * once more through openCover.
	 */
	@Before
	public void signIn() throws Exception {
		Guests.signIn(app);
	}

	/** Opens the article as the widget does and waits for both replies of the news server. */
	private ArticleBrowserFragment open(String source, String id) throws Exception {
		// The source goes under "title" and the article id under "article", the same argument
		// names the cover list passes when a row is tapped.
		FragmentActivity browser = (FragmentActivity) start(BrowserActivity.class,
				new Intent().putExtra("title", source).putExtra("article", id));
		final ArticleBrowserFragment article = awaitFragment(browser, ArticleBrowserFragment.class);
		// Both fields are filled by separate replies; tests then read newsDetail and voteInfo
		// without null checks, so returning after only one could fail with a NullPointerException.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return article.newsDetail != null && article.voteInfo != null;
			}
		});
		return article;
	}

	/**
	 * Matches only the latest toast, by exact text; an earlier toast with that text no longer
	 * counts once a newer one has appeared.
	 */
	private void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * The choice is the row index in the share list; the tests use 0 for Weibo, 1 for mail, 2 for
	 * a WeChat chat (scene 0) and 3 for WeChat moments (scene 1).
	 */
	private void share(ArticleBrowserFragment article, int choice) {
		article.shareButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	@Test
	public void chosenTextSizeIsStoredAndUsedByTheNextArticle() throws Exception {
		// With no stored choice the web view starts at a default font size of 16.
		ArticleBrowserFragment first = open("stock", "a1001");
		assertEquals(16, first.readerWebView.getSettings().getDefaultFontSize());
		first.textSizeButton.performClick();
		Dialog sizes = ShadowDialog.getLatestDialog();
		// Picking the large entry must close the dialog and store 24 under "size" in the
		// "webtextsize" preferences.
		sizes.findViewById(R.id.textset_large).performClick();

		assertFalse(sizes.isShowing());
		assertEquals(24, app.getSharedPreferences("webtextsize", 0).getInt("size", 0));
		// A second article, from another source, reads the stored size, so it starts at 24 instead
		// of 16.
		ArticleBrowserFragment next = open("macro", "a1101");
		assertEquals(24, next.readerWebView.getSettings().getDefaultFontSize());
		// the size list marks the stored size
		for (int i = 0; i < 3; i++) {
			// Each row is built fresh with no convertView; with 24 stored, only position 2 shows
			// its choice image and positions 0 and 1 are GONE.
			View size = next.textSizeAdapter.getView(i, null, null);
			assertEquals(i == 2 ? View.VISIBLE : View.GONE, size.findViewById(R.id.item_text_image_choice).getVisibility());
		}
	}

	@Test
	public void weiboShareSignsInFirstThenCountsPostsAndRejectsARepeat() throws Exception {
		// Stores a token this test expects to be invalid, so sharing must first show the auth tip;
		// after the neutral button the stored token is valid.
		LoginHelper.keepAccessToken(app, new Oauth2AccessToken("expired", "0"));
		final ArticleBrowserFragment article = open("stock", "a1001");
		share(article, 0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The share list is itself an alert without a message, so a null message is
				// skipped until the auth tip alert replaces it.
				CharSequence m = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
				return m != null && m.toString().equals(app.getString(R.string.weibo_auth_tip));
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		WeiboShareDialog dialog = awaitShareDialog(article);
		assertTrue(LoginHelper.readAccessToken(app).isSessionValid());
		EditText text = (EditText) dialog.getView().findViewById(R.id.weibosdk_etEdit);
		TextView left = (TextView) dialog.getView().findViewById(R.id.weibosdk_tv_text_limit);
		// The edit box starts with the article's own weibo text from newsDetail.
		assertEquals(article.newsDetail.weibo, text.getText().toString());
		// new char[141] is 141 '\0' chars, turned into 141 'x'; the counter shows 140 - 141 = -1
		// and the send button is disabled.
		text.setText(new String(new char[141]).replace('\0', 'x'));
		assertEquals("-1", left.getText().toString());
		assertFalse(dialog.getView().findViewById(R.id.weibosdk_btnSend).isEnabled());
		// nanoTime makes the first post differ from every earlier run, so the repeat rejection is
		// caused only by the second send below.
		text.setText("好文推荐 " + System.nanoTime());
		String posted = text.getText().toString();
		// The counter is 140 minus the length; "好文推荐 " is 5 chars, so with a 13-digit time the
		// label reads 122.
		assertEquals(String.valueOf(140 - posted.length()), left.getText().toString());
		dialog.getView().findViewById(R.id.weibosdk_btnSend).performClick();
		awaitToast(app.getString(R.string.weibo_share_success));

		// Sharing the same text again opens a new dialog; the reply is rejected and the toast
		// joins the fail and repeat strings with a comma.
		share(article, 0);
		dialog = awaitShareDialog(article);
		((EditText) dialog.getView().findViewById(R.id.weibosdk_etEdit)).setText(posted);
		dialog.getView().findViewById(R.id.weibosdk_btnSend).performClick();
		awaitToast(app.getString(R.string.weibo_share_fail) + "," + app.getString(R.string.weibo_share_repeat));
	}

	/** The first entry of the cover list, opened by openFromCover. */
	private ContentData item;

	/** Opens the cover and taps the first article of its list, as the user does. */
	private ArticleBrowserFragment openFromCover() throws Exception {
		// The cover's top list must have its server reply before entry 0 is read.
		CoverListFragment list = awaitTopLoaded(openCover());
		item = list.adapter.getEntry(0);
		// List positions count the header views first, so adding getHeaderViewsCount taps adapter
		// entry 0 and not a header.
		list.listView.performItemClick(null, list.listView.getHeaderViewsCount(), 0);
		// The article opens inside the cover activity, which start stored in `activity`.
		final ArticleBrowserFragment article = awaitFragment((FragmentActivity) activity, ArticleBrowserFragment.class);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return article.newsDetail != null;
			}
		});
		return article;
	}

	/** Follows the article page's link just before that text, as its web view would. */
	private static void followLink(ArticleBrowserFragment article, String before) {
		// Pattern.quote makes the given text literal; for "<img" the match is href="X"><img and
		// group(1) is X, the link that directly precedes that text.
		Matcher link = Pattern.compile("href=\"([^\"]*)\">" + Pattern.quote(before)).matcher(article.newsDetail.content);
		assertTrue(link.find());
		// Calls the client's shouldOverrideUrlLoading directly, as a tap on that link in the page
		// would.
		shadowOf(article.readerWebView).getWebViewClient().shouldOverrideUrlLoading(article.readerWebView, link.group(1));
	}

	@Test
	public void mailAndWeChatShareTheArticleOpenedFromTheCoverList() throws Exception {
		final ArticleBrowserFragment article = openFromCover();
		final FragmentActivity cover = article.getActivity();
		// a page as servers send it, a line for each paragraph
		article.newsDetail.content = article.newsDetail.content.replace("</p>", "</p>\n");

		share(article, 1);
		// Mail sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
		Intent chooser = shadowOf(cover).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The subject is the list title with its HTML removed via Html.fromHtml; the body must
		// start with it and contain no '<', so no tags from the content remain.
		String subject = Html.fromHtml(item.title).toString();
		assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(text.startsWith(subject) && !text.contains("<"));

		// received is static and so survives between tests; clearing it makes the two requests
		// below indexes 0 and 1.
		WXAPIFactory.received.clear();
		share(article, 2);
		share(article, 3);
		assertEquals(2, WXAPIFactory.received.size());
		SendMessageToWX.Req friend = WXAPIFactory.received.get(0), moments = WXAPIFactory.received.get(1);
		assertEquals(0, friend.scene);
		assertEquals(1, moments.scene);
		// Title and description come from the cover list entry, while the web page link comes from
		// the article's own reply.
		assertEquals(item.title, friend.message.title);
		assertEquals(item.content, friend.message.description);
		assertEquals(article.newsDetail.url, friend.message.mediaObject.webpageUrl);

		// the source link closes the article and opens that source as a cover
		final CoverFragment shown = awaitFragment(cover, CoverFragment.class);
		// The source name followed by "</a>" picks the link whose text is the source.
		followLink(article, item.source + "</a>");
		// Polls until the fragment is detached and the newest cover's channel source is "stock".
		await(() -> !article.isAdded() && "stock".equals(
				((CoverListFragment) shown.covers.get(shown.covers.size() - 1)).getChannel().source));
	}

	@Test
	public void thePictureOpensTheGalleryOnItWhoseTapTogglesTheBar() throws Exception {
		ArticleBrowserFragment article = openFromCover();
		// The link just before "<img" wraps the first picture, so its url extra must equal
		// images.get(0).
		followLink(article, "<img");
		Intent picture = shadowOf(article.getActivity()).getNextStartedActivity();
		assertEquals(article.newsDetail.images.get(0), picture.getStringExtra("url"));
		// start also sets `activity` to the gallery, so settle draws the gallery's frames.
		Activity gallery = start(GalleryActivity.class, picture);
		View image = gallery.findViewById(R.id.gallery_image), bar = gallery.findViewById(R.id.gallery_title);
		// Waits for the picture to load before the first tap.
		await(() -> ((ImageView) image).getDrawable() != null);
		// Each tap toggles the title bar, first to GONE and then back to VISIBLE; settle lets the
		// change run through the drawn frames.
		tap(image);
		settle();
		assertEquals(View.GONE, bar.getVisibility());
		tap(image);
		settle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Back must finish the gallery.
		gallery.onBackPressed();
		assertTrue(gallery.isFinishing());
	}

	/**
	 * Polls the child fragment tagged "sina" until its dialog is showing, then looks it up again
	 * to return it; the second share finds the dialog the same way.
	 */
	private WeiboShareDialog awaitShareDialog(final ArticleBrowserFragment article) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				WeiboShareDialog d = (WeiboShareDialog) article.getChildFragmentManager().findFragmentByTag("sina");
				return d != null && d.getDialog() != null && d.getDialog().isShowing();
			}
		});
		return (WeiboShareDialog) article.getChildFragmentManager().findFragmentByTag("sina");
	}
}
