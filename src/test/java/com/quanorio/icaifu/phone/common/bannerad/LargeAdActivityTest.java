package com.quanorio.icaifu.phone.common.bannerad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quanorio.icaifu.phone.app.AppTestCase;

public class LargeAdActivityTest extends AppTestCase {

	@Test
	public void loadsThePageOfItsUrl() throws Exception {
		String url = "http://server.example:8080/page/a1301";
		Activity ad = start(LargeAdActivity.class, new Intent().putExtra("url", url));
		WebView page = (WebView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
	}
}
