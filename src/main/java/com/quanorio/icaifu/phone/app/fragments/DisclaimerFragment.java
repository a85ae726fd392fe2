/*
 * Shows the disclaimer page bundled as an app asset in a WebView, and routes the page's navigation
 * through a MailtoWebViewClient bound to this fragment. Replies passed to onSuccess() are ignored.
 */
package com.quanorio.icaifu.phone.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.common.request.CommonBody;

public final class DisclaimerFragment extends BaseFragment {
	
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_disclaimer, container, false);
    }	
    
    public final void onSuccess(CommonBody response) {
        
    }

    WebView webView;
    
    protected final void initView(View view, Bundle savedInstanceState) {
    	
    	webView = (WebView) view.findViewById(R.id.disclaimer_web);
    	// JavaScript is switched on before loadUrl() so the page's scripts can run.
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.loadUrl("file:///android_asset/disclaimer.html");
    	
    	webView.setWebViewClient(new MailtoWebViewClient(DisclaimerFragment.this));
    	
    }	
}
