/*
 * Sends one HTTP request built from a CommonBody and routes the reply to a SendCallback bound to
 * this sender, which parses the reply and notifies the listener. The save methods write particular
 * replies to local caches. retryLogin logs in again with the saved user and, through
 * SenderListener, resends this sender's own request once that login succeeds.
 */
package com.quanorio.icaifu.phone.common;

import android.content.Context;

import com.quanorio.icaifu.phone.app.JrjApplication;
import com.quanorio.icaifu.phone.common.cache.CoverCache;
import com.quanorio.icaifu.phone.common.cache.CustomizeCache;
import com.quanorio.icaifu.phone.common.cache.IndexDataCache;
import com.quanorio.icaifu.phone.common.http.HttpCallback;
import com.quanorio.icaifu.phone.common.http.HttpRequestThread;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.LoginBody;

public final class RequestSender {
	private Context context;
	CommonBody request;
	SendListener listener;
	/**
	 * Counts the automatic re-logins started after login-timeout replies; SendCallback raises it
	 * and stops retrying once it reaches 4.
	 */
	int retryCount = 0;
	
	/**
	 * Built once per sender, so the callback always works on this sender's request, listener and
	 * retry count.
	 */
	HttpCallback callback = new SendCallback(this);
	
	public RequestSender(Context context, SendListener listener, CommonBody request) {
		this.listener = listener;
		this.context = context;
		this.request = request;
	}
	/**
	 * 发送请求, 下载服务端的json数据, 结果交给回调处理
	 */
	public void send() {
	    if (request != null) {
	        // With a null request nothing is sent and the listener is never called.
	        new HttpRequestThread(context, request.buildRequestUrl(), callback).requestForListener();
	    }
	}
	
	/**
	 * 带请求体发送请求
	 */
	public void sendWithBody() {
	    if (request != null) {
	        // This is the path SenderListener uses to resend the original request after a
	        // re-login.
	        new HttpRequestThread(context, request.buildRequestUrl(), callback, request.getPostBody()).requestForListener();
	    }
	}
	
	public void saveCover(String source, String data) {
	    new CoverCache(context).saveCover(source, data);
	}
	
	public void saveIndexData(String data) {
	    new IndexDataCache(context).saveIndexData(data);
	}

	public void saveCustomize(String data) {
	    new CustomizeCache(context).saveCustomize(data);
	}
	
	/**
	 * 自动登录过程
	 */
	public void retryLogin() {
	    // The cast requires the application context to be a JrjApplication.
	    JrjApplication application = (JrjApplication) context.getApplicationContext();
	    LoginBody login = null;
	    UserInfo user = application.getSavedUser();
	    if (user != null) {
	        login = (LoginBody) RequestFactory.create(1001);
	        // A guest login carries only the device id, with no account or password.
	        if (!user.guest) {
	            login.userAccount = user.email;
	            login.password = user.password;
	        }
	        login.device = application.getTelephonyDeviceId();
	    }
        if (login != null) {
            // The login's listener holds this sender rather than the login sender, so a successful
            // login resends this sender's original request.
            RequestSender sender = new RequestSender(context, new SenderListener(this), login);
            sender.send();
        }
	}
	
}
