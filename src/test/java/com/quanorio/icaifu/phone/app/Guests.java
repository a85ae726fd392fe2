package com.quanorio.icaifu.phone.app;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

import com.quanorio.icaifu.phone.common.UserInfo;

/** Signs a fresh guest in at the stand-in news server and saves it as the app's user; asks that server directly. */
public final class Guests {
	private Guests() {
	}

	/** The stand-in news server's JSON reply to a GET of that path and query. */
	public static JSONObject get(String pathAndQuery) throws Exception {
		InputStream in = new URL("http://server.example:8080" + pathAndQuery).openStream();
		// The "\A" delimiter makes the whole reply one token; an empty reply makes next() throw.
		JSONObject reply = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		return reply;
	}

	public static UserInfo signIn(JrjApplication app) throws Exception {
		// nanoTime makes each device name new, so each call signs in a different guest.
		JSONObject reply = get("/account/signin?device=test" + System.nanoTime());
		UserInfo user = new UserInfo();
		user.userId = reply.getString("id");
		// A guest keeps only its id; the other fields are empty.
		user.email = user.name = user.password = "";
		app.saveGuestUser(user);
		app.markFirstInDone();
		return user;
	}
}
