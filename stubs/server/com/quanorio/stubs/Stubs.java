/*
 * Starts the stand-in servers of stubs/ once per JVM, for the tests and the start command: the
 * news and ad server (NewsServer, ports 8080 and 80) and the quote server (QuoteServer, port
 * 9601, R.string.default_port). stubs/hosts maps their host names to this machine. Robolectric
 * may load this class in more than one sandbox, so the guard is a system property, and the running
 * quote server is kept there too (as a Closeable, a JDK type every sandbox shares) for stopQuotes().
 */
package com.quanorio.stubs;

import java.io.Closeable;
import java.io.IOException;

public final class Stubs {

	private Stubs() {
	}

	public static synchronized void start() throws IOException {
		if (System.getProperty("stubs.started") != null) {
			return;
		}
		NewsServer.start(8080, 80);
		startQuotes();
		System.setProperty("stubs.started", "true");
	}

	/** Starts the quote server on port 9601 unless it runs; kept in the system properties for every sandbox. */
	public static synchronized void startQuotes() throws IOException {
		if (!System.getProperties().containsKey("stubs.quotes")) {
			System.getProperties().put("stubs.quotes", QuoteServer.start(9601));
		}
	}

	/** Closes the quote server, so that connections to its port are refused until startQuotes(). */
	public static synchronized void stopQuotes() throws IOException {
		Closeable quotes = (Closeable) System.getProperties().remove("stubs.quotes");
		if (quotes != null) {
			quotes.close();
		}
	}
}
