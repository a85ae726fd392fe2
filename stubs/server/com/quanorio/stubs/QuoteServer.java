/*
 * Stand-in for the app's quote server (R.string.default_server / default_port), which cannot be
 * had. It speaks the app's binary quote protocol over TCP and answers each stock-index request
 * (cmd 40052, a JSON list of stock codes) from its own small table of index quotes in
 * stubs/data/quotes.txt. Other requests, such as the heartbeat, get no answer. JDK only.
 *
 * Packet: 22-byte header (little-endian: i32 magic 52417, i32 total length, u8 type, u8 reserved,
 * u8 encryption, u8 version, i32 session id, u8 item count, i32 timeout, u8 text length), the
 * text, then the items. A request item is i32 cmd, i32 length (with these 12 bytes), i32 type,
 * then the body; a reply item is i32 cmd, i32 length (with these 13 bytes), i32 type, u8 type3,
 * then the body, here UTF-16LE JSON ending in U+0000.
 */
package com.quanorio.stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class QuoteServer implements Closeable {

	/** The quote table: code, market, name, previous close, last, time (HHMMSS). */
	public static final String QUOTES_FILE = "stubs/data/quotes.txt";

	static final int MAGIC = 52417;
	static final int CMD_STOCK_INDEX = 40052;
	/** The app's cipher key, 8 bytes it never fills. */
	static final byte[] KEY = new byte[8];

	private final ServerSocket serverSocket;
	private final Map<String, String[]> quotes;
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private final Thread acceptThread;

	private QuoteServer(int port, Map<String, String[]> quotes) throws IOException {
		this.quotes = quotes;
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		acceptThread = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "QuoteServer-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	/** Starts a server on port (0 for any free port) with the quotes of QUOTES_FILE. */
	public static QuoteServer start(int port) throws IOException {
		return new QuoteServer(port, readQuotes(QUOTES_FILE));
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
					// already closed
				}
			}
			clients.clear();
		}
	}

	public static void main(String[] args) throws Exception {
		QuoteServer server = start(9601);
		System.out.println("Quote server stand-in on port " + server.getPort());
		server.acceptThread.join();
	}

	/** Reads the table, keyed by code and market ("000001/1"); lines starting with # are skipped. */
	static Map<String, String[]> readQuotes(String file) throws IOException {
		Map<String, String[]> table = new LinkedHashMap<String, String[]>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\s*,\\s*");
				if (f.length != 6) {
					throw new IOException("bad quote line: " + line);
				}
				table.put(f[0] + "/" + Integer.parseInt(f[1]), f);
			}
		} finally {
			in.close();
		}
		return table;
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				return;
			}
			clients.add(socket);
			Thread t = new Thread(new Runnable() {
				public void run() {
					serve(socket);
				}
			}, "QuoteServer-client");
			t.setDaemon(true);
			t.start();
		}
	}

	/** Reads packets until the client goes, answering each one that holds stock-index requests. */
	private void serve(Socket socket) {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] head = new byte[22];
			while (true) {
				try {
					in.readFully(head);
				} catch (EOFException e) {
					return;
				}
				if (readInt(head, 0) != MAGIC) {
					throw new IOException("bad magic");
				}
				int total = readInt(head, 4);
				int encryption = head[10];
				int sessionId = readInt(head, 12);
				int itemCount = head[16] & 0xFF;
				int textLength = head[21] & 0xFF;
				if (total < 22 + textLength) {
					throw new IOException("bad length " + total);
				}
				byte[] body = new byte[total - 22];
				in.readFully(body);
				if (encryption == 2) {
					// The app's cipher: 8-byte blocks XORed with the key.
					for (int i = textLength; i < body.length; i++) {
						body[i] ^= KEY[(i - textLength) % 8];
					}
				}
				byte[] reply = answer(body, textLength, itemCount, sessionId);
				if (reply != null) {
					out.write(reply);
					out.flush();
				}
			}
		} catch (Exception e) {
			// client gone or sent garbage: drop the connection
		} finally {
			clients.remove(socket);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** Builds the reply packet for the items of one request packet, or null if none is answered. */
	byte[] answer(byte[] body, int pos, int itemCount, int sessionId) throws IOException {
		ByteArrayOutputStream items = new ByteArrayOutputStream();
		int answered = 0;
		for (int i = 0; i < itemCount; i++) {
			if (body.length - pos < 12) {
				throw new IOException("short item header");
			}
			int cmd = readInt(body, pos);
			int length = readInt(body, pos + 4);
			int type = readInt(body, pos + 8);
			if (length < 12 || length - 12 > body.length - pos - 12) {
				throw new IOException("bad item length " + length);
			}
			if (cmd == CMD_STOCK_INDEX) {
				String json = stockIndexReply(readCString(body, pos + 12, length - 12));
				byte[] text = (json + "\0").getBytes("UTF-16LE");
				writeInt(items, cmd);
				writeInt(items, 13 + text.length);
				writeInt(items, type);
				items.write(1); // type3: a normal reply
				items.write(text);
				answered++;
			}
			pos += length;
		}
		if (answered == 0) {
			return null;
		}
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		writeInt(packet, MAGIC);
		writeInt(packet, 22 + items.size());
		packet.write(0); // type
		packet.write(0); // reserved
		packet.write(0); // encryption: none
		packet.write(6); // version
		writeInt(packet, sessionId);
		packet.write(answered);
		writeInt(packet, 0); // timeout
		packet.write(0); // no header text
		items.writeTo(packet);
		return packet.toByteArray();
	}

	/**
	 * Answers {"Stocks":[{"Code":..,"Market":..},..]} with the date, the latest quote time and one
	 * report per code asked, in the order asked; a code not in the table gets a report with no
	 * prices.
	 */
	String stockIndexReply(String request) {
		Object stocks = ((Map<?, ?>) NewsJson.parse(request)).get("Stocks");
		List<Object> reports = new ArrayList<Object>();
		long time = 0;
		if (stocks instanceof List) {
			for (Object o : (List<?>) stocks) {
				Map<?, ?> stock = (Map<?, ?>) o;
				String code = String.valueOf(stock.get("Code"));
				int market = ((Number) stock.get("Market")).intValue();
				String[] q = quotes.get(code + "/" + market);
				Map<String, Object> report = new LinkedHashMap<String, Object>();
				report.put("Code", code);
				report.put("Market", market);
				report.put("Name", q != null ? q[2] : "");
				report.put("C", q != null ? price(q[4]) : 0);
				report.put("Pre", q != null ? price(q[3]) : 0);
				if (q != null) {
					time = Math.max(time, Long.parseLong(q[5]));
				}
				reports.add(report);
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("Date", Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())));
		reply.put("Time", time);
		reply.put("Reports", reports);
		return NewsJson.write(reply);
	}

	/** A price as the app reads it: an integer with three implied decimals. */
	static long price(String s) {
		return new BigDecimal(s).movePointRight(3).longValue();
	}

	/** 8-bit text up to the first zero byte, as the app's JSON requests are written. */
	static String readCString(byte[] b, int pos, int max) throws IOException {
		int end = pos;
		while (end < pos + max && b[end] != 0) {
			end++;
		}
		return new String(b, pos, end - pos, "UTF-8");
	}

	static int readInt(byte[] b, int pos) {
		return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8 | (b[pos + 2] & 0xFF) << 16 | (b[pos + 3] & 0xFF) << 24;
	}

	static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >> 8);
		out.write(v >> 16);
		out.write(v >> 24);
	}
}
