/*
 * Serves as the single client for both of ArticleBrowserFragment's WebViews. When a page finishes
 * or fails, it hides the progress bar and shows the back controls if there is history. It also
 * takes over every link tap. Two URL prefixes act as commands: one opens an image from
 * newsDetail.images in GalleryActivity by index, and the other pops the fragment and shows an
 * entry on the target CoverFragment. Any other URL loads in the same view.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanorio.icaifu.phone.app.activitys.GalleryActivity;
import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.util.ImageUtils;
import com.quanorio.icaifu.phone.common.util.Logger;

import java.net.URLDecoder;

final class ArticleWebViewClient extends WebViewClient {
	final ArticleBrowserFragment fragment;

	ArticleWebViewClient(final ArticleBrowserFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only a load in the web view sets webPageShown; reader loads just hide the progress bar.
	 */
	private void onLoadDone(final WebView view) {
		if (view != fragment.readerWebView) {
			fragment.webPageShown = true;
		}
		fragment.hideProgress();
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		onLoadDone(view);
		// canGoBack is true once the user has left the first page, so the back controls replace
		// the bottom bar.
		if (view.canGoBack())
			fragment.showBottomControl();

		Logger.error("lx", view.canGoBack());
	}

	@Override
	public final void onReceivedError(final WebView view,
			final int errorCode, final String description,
			final String failingUrl) {
		onLoadDone(view);
		if (view.canGoBack())
			fragment.showBottomControl();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		if (url.startsWith("http://jrj_bigimage")) {
			try {
				// The index comes from the URL's file name. A file name that is not a number, or
				// an index past the end of images, opens nothing.
				final int index = Integer.parseInt(ImageUtils.getFileName(url));
				if (fragment.newsDetail != null
						&& index < fragment.newsDetail.images.size()) {
					final String rawImage = (String) fragment.newsDetail.images
							.get(index);
					final Intent intent = new Intent();
					intent.putExtra("url", rawImage);
					intent.setClass(fragment.getActivity(), GalleryActivity.class);
					fragment.startActivity(intent);
				}
			} catch (Exception e) {

			}
		} else if (url.startsWith("http://jrj_site_url/")) {
			try {
				// The file name holds two fields split by '|'. The second is URL-decoded and
				// passed as the first IndexData argument.
				final String[] source = ImageUtils.getFileName(url)
						.split("\\|");
				source[1] = URLDecoder.decode(source[1], "utf-8");
				fragment.getFragmentManager().popBackStack();
				final IndexData item = new IndexData(source[1], source[0]);
				if (fragment.getTargetFragment() != null
						&& fragment.getTargetFragment() instanceof CoverFragment) {
					((CoverFragment) fragment.getTargetFragment()).showCover(item);
				}

			} catch (Exception e) {

			}
		} else {
			view.loadUrl(url);
			Logger.error("lx", "load url " + url);
		}
		// Returning true for every URL keeps WebView from loading on its own, so ordinary links
		// load only through the loadUrl call above.
		return true;
	}
}
