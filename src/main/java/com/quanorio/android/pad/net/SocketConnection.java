/*
 * Holds one connection to a fixed host and port: a plain TCP socket, or an HTTP POST through the
 * system default proxy on mobile networks that have one. connect picks the mode and opens streams,
 * sendPacket writes a serialized packet, and receivePacket reads a 22-byte header and then the
 * body the header declares. sendAndReceive runs the whole exchange under the object lock, while
 * sendWithRetry and receiveWithRetry split it. Any failure closes everything and clears connected,
 * so the next call reconnects.
 */
package com.quanorio.android.pad.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.quanorio.android.pad.model.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 封装socket连接所有逻辑
 * 
 */
public final class SocketConnection {

	Context context;
	/**
	 * 0 selects the TCP socket and 1 selects HTTP through the default proxy; receivePacket
	 * branches on this value.
	 */
	private byte connType;
	// status
	private boolean connected;// 是否已连接
	protected boolean busy;
	// socket
	public Socket socket;
	private boolean direct;
	private String host;
	private short port;
	private HttpURLConnection httpConn;
	private InputStream input;
	private OutputStream output;
	// send/receive data
	private byte[] sendBuf;
	private byte[] headBuf;
	/**
	 * Reused for every body of up to Utility2.bufferSize bytes, so each read overwrites the
	 * previous body.
	 */
	private byte[] bodyBuf;

	public SocketConnection(String host, short port) {
		this();
		this.host = host;
		this.port = port;
	}

	private SocketConnection() {
		this.sendBuf = null;
		this.headBuf = new byte[22];
		this.connected = false;
		this.socket = null;
		this.httpConn = null;
		this.input = null;
		this.output = null;
		this.bodyBuf = new byte[Utility2.bufferSize];
		this.protocolVersion = 0x01;
		this.direct = true;// 默认为true
	}

	/**
	 * Sends nothing when updateLengths returns false. sendBuf only grows: a 60-byte packet
	 * allocates 60 bytes, a later 40-byte one reuses them with the first 40 zeroed, and an 80-byte
	 * one reallocates.
	 */
	private void sendPacket(Packet packet) throws IOException {
		if (packet.updateLengths()) {
			int sendLen = packet.totalLength;
			if (sendBuf == null || !(sendBuf.length >= sendLen)) {
				sendBuf = new byte[sendLen];
			} else {
				for (int i = 0; i < sendLen; i++) {
					sendBuf[i] = 0;
				}
			}
			packet.serialize(sendBuf);
			output.write(sendBuf, 0, packet.totalLength);
			output.flush();
			return;
		}
	}

	/**
	 * Returns true only once exactly recvLen bytes are in buf. A length larger than buf, end of
	 * stream, a timeout or any exception gives false; a recvLen of 0 gives true without reading.
	 */
	private static boolean readFully(InputStream input, byte buf[], int recvLen) {
		boolean ret = false;
		if (recvLen > buf.length) {
			return ret;
		}

		int totalRecv = 0;
		while (totalRecv < recvLen) {
			int recvBytes;
			try {
				recvBytes = input.read(buf, totalRecv, recvLen - totalRecv);
				if (recvBytes > 0) {
					totalRecv += recvBytes;
				} else {
					return ret;
				}
			} catch (SocketTimeoutException e) {
				// 接收超时
				return ret;
			} catch (IOException e) {
				// 网络错误
				return ret;
			} catch (Exception e) {
				// 未知错误
				return ret;
			}
		}

		if (totalRecv == recvLen) {
			ret = true;
		}
		return ret;
	}

	final int protocolVersion;

	/**
	 * Doubling happens only while the buffer is at most half of len, and the last step jumps to
	 * len, so the array ends up exactly len long. Starting at B with len 5B, the sizes go B, 2B,
	 * 4B, 5B. A read error or end of stream returns null.
	 */
	private static byte[] readGrowing(InputStream input, int len) {
		byte[] buf = new byte[Math.max(1, Math.min(Utility2.bufferSize, len))];
		int total = 0;
		while (total < len) {
			if (total == buf.length) {
				int newLen = buf.length > len / 2 ? len : buf.length * 2;
				byte[] grown = new byte[newLen];
				System.arraycopy(buf, 0, grown, 0, total);
				buf = grown;
			}
			int recvBytes;
			try {
				recvBytes = input.read(buf, total, buf.length - total);
			} catch (Exception e) {
				return null;
			}
			if (recvBytes <= 0) {
				return null;
			}
			total += recvBytes;
		}
		return buf;
	}

	private Packet receivePacket() throws IOException {
		if (connType == 1) {
			// In HTTP mode the reply comes from the connection's input stream, so input is taken
			// here rather than in connect.
			int httpStatus = httpConn.getResponseCode();
			if (httpStatus != HttpURLConnection.HTTP_OK)
				throw new IOException("http getResponseCode!=HTTP_OK");
			input = httpConn.getInputStream();
			if (input == null)
				throw new IOException("getInputStream error!");
		}
		if (!readFully(input, headBuf, headBuf.length)) {
			throw new IOException("head recvBytes error!");
		}

		Packet recvPacket = new Packet();
		// 解析22字节的包头
		boolean headParsed = false;
		byte[] head = headBuf;
		if (head != null && head.length >= 22) {
			recvPacket.magic = Utility2.readInt(head, 0);
			recvPacket.totalLength = Utility2.readInt(head, 4);
			recvPacket.type = head[8];
			recvPacket.reserved = head[9];
			recvPacket.encryption = head[10];
			recvPacket.version = head[11];
			recvPacket.sessionId = Utility2.readInt(head, 12);
			recvPacket.itemCount = head[16];
			recvPacket.timeout = Utility2.readInt(head, 17);
			recvPacket.headerLength = head[21] & 0xFF;
			headParsed = true;
		}
		if (!headParsed) {
			throw new IOException("parseHead error!");
		}
		if (recvPacket.magic != 52417) {
			throw new IOException("PACKAGE_HEADTAG(" + recvPacket.magic
					+ ") error!");
		}

		// totalLength includes the header, so a total of 150 leaves a 128-byte body, and anything
		// under 22 is rejected.
		int bodyLen = recvPacket.totalLength - headBuf.length;// minusHead
		if (bodyLen < 0) {
			throw new IOException("totalLength(" + recvPacket.totalLength
					+ ") error!");
		}
		byte[] body = null;
		if (bodyLen <= Utility2.bufferSize) {
			body = bodyBuf;
			if (!readFully(input, body, bodyLen)) {
				throw new IOException("body recvBytes error!");
			}
		} else {
			body = readGrowing(input, bodyLen);
			if (body == null) {
				throw new IOException("body recvBytes error!");
			}
		}
		byte parseRet = recvPacket.parse(body, bodyLen);
		// The packet is accepted only when parse returns kindDefault.
		if (parseRet != NetUtil.kindDefault) {
			throw new IOException("parseRet(" + parseRet + ") error!");
		}
		// Each HTTP reply ends the connection, so the next send reconnects.
		if (connType == 1) {
			close();
		}

		return recvPacket;
	}

	/**
	 * Makes one attempt: connect if needed, send, then read the reply. Any exception closes the
	 * connection and returns null. The context is used but not stored for receiveWithRetry.
	 */
	public final synchronized Packet sendAndReceive(Packet packet, Context context) {
		Packet received = null;
		for (int retry = 0; retry <= 0; retry++) {
			try {
				if (!connected) {
					connect(context);
				}
				if (!connected) {
					throw new IOException("connect error!");
				}

				sendPacket(packet);
				received = receivePacket();
				break;
			} catch (Exception e) {
				received = null;
				close();
			}
		}

		return received;
	}

	/**
	 * Errors while closing are ignored; the finally block and connected = false reset all state
	 * for the next connect.
	 */
	public final void close() {
		try {
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
			if (socket != null) {
				socket.close();
			}

			if (httpConn != null) {
				httpConn.disconnect();
			}
		} catch (Exception e) {
		} finally {
			input = null;
			output = null;
			socket = null;
			httpConn = null;
		}
		connected = false;
	}

	/**
	 * Always closes first. It returns false when there is no active network or the network is
	 * neither Wi-Fi nor mobile. Wi-Fi uses TCP, and mobile uses HTTP only when
	 * Proxy.getDefaultHost is non-null.
	 */
	public final synchronized boolean connect(Context c) {
		this.close();
		this.busy = false;
		try {
			NetworkInfo info = ((ConnectivityManager) (c
					.getSystemService(Context.CONNECTIVITY_SERVICE)))
					.getActiveNetworkInfo();
			if (info == null) {
				return connected;
			}

			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				connType = 0;
				direct = true;
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// 有默认代理时走HTTP
				connType = Proxy.getDefaultHost() == null ? (byte) 0
						: (byte) 1;
				direct = false;
			} else {
				direct = false;
				return connected;
			}

			if (connType == 1) {// 通过代理
				URL url = new URL("http://" + host + ":" + port + "/");
				java.net.Proxy proxy = new java.net.Proxy(
						java.net.Proxy.Type.HTTP,
						(new InetSocketAddress(Proxy.getDefaultHost(), Proxy
								.getDefaultPort())));
				httpConn = (HttpURLConnection) url.openConnection(proxy);
				httpConn.setConnectTimeout(10 * 1000);
				httpConn.setRequestMethod("POST");
				httpConn.setDoOutput(true);
				httpConn.connect();
				output = httpConn.getOutputStream();
				if (output == null)
					throw new IOException("connect error!");
			} else {// 针对TCP
				socket = new Socket(host, port);
				// The 10-second read timeout bounds each blocking read in readFully and
				// readGrowing.
				socket.setSoTimeout(10 * 1000);// millisecond
				input = socket.getInputStream();
				output = socket.getOutputStream();
				if (input == null || output == null)
					throw new IOException("connect error!");
			}
			connected = true;
		} catch (Exception e) {
			this.close();
		}
		return connected;
	}

	/**
	 * Reads one reply without sending. On failure it reconnects with the context stored by
	 * sendWithRetry and returns null.
	 */
	public final Packet receiveWithRetry() {
		Packet received = null;
		for (int retry = 0; retry <= 0; retry++) {
			try {
				received = receivePacket();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				
				close();
				connect(context);
			}
		}
		return received;
	}

	/**
	 * Stores the context, connects if needed and writes the packet once. After an IOException it
	 * reconnects, but the packet is not resent.
	 */
	public final void sendWithRetry(Packet packet, Context context) {
		this.context = context;
		for (int retry = 0; retry <= 0; retry++) {
			try {
				if (!connected) {
					connect(context);
				}
				if (!connected) {
					throw new IOException("connect error!");
				}

				sendPacket(packet);
				break;
			} catch (IOException e) {
				e.printStackTrace();
				
				connect(context);
			}
		}
	}

	public final byte getConnType() {
		return connType;
	}

	/**
	 * Returns false in HTTP mode, where no socket exists.
	 */
	public final boolean isSocketConnected() {
		return socket == null ? false : socket.isConnected();
	}

	/*
	 * @return: true表示有数据
	 */
	public final boolean hasPendingData() {
		boolean rlt = false;
		try {
			if (input != null && input.available() > 0) {
				rlt = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rlt;
	}
}
