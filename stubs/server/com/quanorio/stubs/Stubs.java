/*
 * Starts the stand-in servers of stubs/ once per JVM, for the tests and the start command: the
 * news and ad server (NewsServer, ports 8080 and 80) and the quote server (QuoteServer, port
 * 9601, R.string.default_port). stubs/hosts maps their host names to this machine. Robolectric
 * may load this class in more than one sandbox, so the guard is a system property.
 */
package com.quanorio.stubs;

import java.io.IOException;

public final class Stubs {

	private Stubs() {
	}

	public static synchronized void start() throws IOException {
		if (System.getProperty("stubs.started") != null) {
			return;
		}
		NewsServer.start(8080, 80);
		QuoteServer.start(9601);
		System.setProperty("stubs.started", "true");
	}
}
