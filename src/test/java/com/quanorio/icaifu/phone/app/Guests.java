package com.quanorio.icaifu.phone.app;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import com.quanorio.icaifu.phone.common.UserInfo;

/** Signs a fresh guest in at the stand-in news server and saves it as the app's user. */
public final class Guests {
	private Guests() {
	}

	public static UserInfo signIn(JrjApplication app) throws Exception {
		InputStream in = new URL("http://server.example:8080/account/signin?device=test" + System.nanoTime())
				.openStream();
		JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		UserInfo user = new UserInfo();
		user.userId = reply.getString("id");
		user.email = user.name = user.password = "";
		app.saveGuestUser(user);
		app.markFirstInDone();
		return user;
	}
}
