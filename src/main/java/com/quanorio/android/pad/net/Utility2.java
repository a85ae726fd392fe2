/*
 * Static helpers for the packet wire format and for display text. They read and write
 * little-endian shorts, ints and longs, UTF-16LE and platform-charset strings, and format HHMMSS
 * times and fixed-point numbers. A lazily created singleton holds the 8-byte buffer that Packet
 * passes to CryptUtil.crypt when encrypting and decrypting.
 */
package com.quanorio.android.pad.net;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class Utility2 {

	static Utility2 instance = null;

	public static int mode = 0;

	public static int bufferSize = 10240;

	public static byte typeNone = 0, typeA = 1, typeB = 2, typeC = 3;

	public static int colorRed = 0xffff0000, colorGreen = 0xff00ff00,
			colorWhite = 0xffffffff;

	private static final SimpleDateFormat rfcDateFormat = new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss Z yyyy", Locale.US);

	private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat(
			"MM月dd日 HH:mm");

	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private String name = "";

	public boolean loaded = false;

	public byte[] buffer = new byte[8];

	protected Utility2() {
	}

	public static Utility2 getInstance() {
		if (instance == null) {
			instance = new Utility2();
		}
		return instance;
	}

	/**
	 * time is read as decimal HHMMSS, and digits above six are dropped. For example, 93005 gives h
	 * 9, m 30 and s 5, and the string 09:30:05.
	 */
	public static String formatTime(int time) {
		int h = time % 1000000 / 10000;
		int m = time % 10000 / 100;
		int s = time % 100;
		StringBuffer buffer = new StringBuffer();
		if (h < 10) {
			buffer.append("0");
		}
		buffer.append(h);
		if (m < 10) {
			buffer.append(":0");
		} else {
			buffer.append(":");
		}
		buffer.append(m);
		if (s < 10) {
			buffer.append(":0");
		} else {
			buffer.append(":");
		}
		buffer.append(s);

		return buffer.toString();
	}

	/**
	 * 将传入的整数pct作为百分数表示
	 * 
	 * @param pct
	 *            long型的百分数。表示精确到小数点后2位以后方式
	 * @return String型的数，形如n.nn%
	 */
	public static String formatPercent(long pct) {
		// Appends a full-width percent sign to formatFixed(pct, 2): 1234 rounds to 1230 and prints
		// 1.23％.
		return new StringBuffer(formatFixed(pct, 2)).append("％").toString();
	}

	/**
	 * <p> 将传入的整数src表示形式化为浮点数， src按照f3(格式化到三位小数点后)的方式， 再四舍五入
	 * 
	 * @param src
	 *            需要被浮点化的数
	 * @param numOfDecimalFraction
	 *            表示被转化者的精度
	 * @return String 返回形如n.nnn 或者-n.nnn 的值 </p>
	 */
	public static String formatFixed(long src, int numOfDecimalFraction) {
		// src is read as thousandths. The digit count is clamped to 0..3, and rounding is to 10^(3
		// - digits) thousandths, half away from zero.
		if (numOfDecimalFraction > 3) {
			numOfDecimalFraction = 3;
		}
		if (numOfDecimalFraction < 0) {
			numOfDecimalFraction = 0;
		}

		int rec = 1;
		long result = 0;
		int factor = (3 - numOfDecimalFraction);
		if (src == 0) {
			result = 0;
		} else if (factor > 0) {
			try {
				if (factor >= 8) {
					throw new Exception(
							"parameter [numOfDecimalFraction] in func [Utility.round] is too large.");
				}
				for (int i = 0; i < factor; i++) {
					rec *= 10;
				}

				// Worked example with 2 digits: rec is 10, 12345 becomes 12350 and prints 12.35,
				// and -12345 becomes -12350 and prints -12.35.
				if (src > 0) {
					src += rec / 2;
					result = src - src % rec;
				} else {
					src -= rec / 2;
					result = src - src % rec;
				}
			} catch (Exception e) {

			}
		} else {
			result = src;
		}

		StringBuffer f = new StringBuffer();
		StringBuffer retBuffer = new StringBuffer();
		if (result >= 0) {
			long a = result / 1000;
			f.append(a).append(".");
		} else {
			result = -result;
			long a = result / 1000;
			f.append("-").append(a).append(".");
		}
		// Only 2 digits cut the fraction to two places. 0, 1 and 3 digits all print three places,
		// so 12345 with 0 digits rounds to 12000 and prints 12.000.
		if (numOfDecimalFraction == 2) {
			long b = (result % 1000) / 10;
			retBuffer.append(b);
			while (retBuffer.length() < 2) {
				retBuffer.insert(0, '0');
			}
		} else {
			long b = result % 1000;
			retBuffer.append(b);
			while (retBuffer.length() < 3) {
				retBuffer.insert(0, '0');
			}
			return new StringBuilder(f.toString()).append(
					retBuffer.toString()).toString().trim();
		}
		return new StringBuilder(f.toString()).append(
				retBuffer.toString()).toString();
	}

	public static String readString(byte[] data, int pos, int length) {
		// length is in bytes, read as UTF-16LE code units, and an odd trailing byte is ignored.
		// Reading stops early at a zero unit, which includes a 0x7FFF unit because readShort maps
		// it to 0.
		StringBuffer sb = new StringBuffer(length / 2);
		for (int i = 0; i < length / 2; i++) {
			short sx = readShort(data, i * 2 + pos);
			if (sx == 0) {
				break;
			}
			sb.append((char) sx);
		}
		return sb.toString();
	}

	public static short readShort(byte[] data, int pos) {
		short sx = -1;
		try {
			// The first byte is the low byte. 0x7FFF is returned as 0, and -1 comes back only when
			// data is null; an out-of-range pos still throws.
			int a = data[(pos++)] & 0xFF;
			int b = data[pos] & 0xFF;
			sx = (short) ((b << 8) + a);
			if (sx == Short.MAX_VALUE) {
				sx = 0;
			}
		} catch (NullPointerException e) {
		}
		return sx;
	}

	public static void writeShort(byte[] data, int pos, short value) {
		data[(pos++)] = (byte) (value & 0xFF);
		data[pos] = (byte) (value >> 8 & 0xFF);
	}

	public static boolean isSpecialType(byte t) {
		return (t == 11) || (t == 12) || (t == 13) || (t == 14);
	}

	public static boolean writeString(byte[] dest, int pos, String source) {
		// Encodes with the platform default charset, the same charset updateLengths uses to count
		// the header text bytes.
		byte[] bytes = source.getBytes();
		return copyBytes(dest, pos, bytes, bytes.length);
	}

	public static boolean copyBytes(byte[] dest, int pos, byte[] source,
			int length) {
		// Null arrays or a negative length return false. dest bounds are not checked, so a short
		// dest throws ArrayIndexOutOfBoundsException.
		if ((dest == null) || (source == null) || (length < 0)) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			dest[(pos + i)] = source[i];
		}
		return true;
	}

	public static int readInt(byte[] data, int pos) {
		int num = -1;
		try {
			// Little-endian with the lowest byte at pos, so bytes 01 00 00 00 read as 1.
			// Integer.MAX_VALUE is reported as 0, and -1 also means data was null, so a real -1 in
			// the data cannot be told apart.
			int a = data[(pos + 3)] & 0xFF;
			int b = data[(pos + 2)] & 0xFF;
			int c = data[(pos + 1)] & 0xFF;
			int d = data[pos] & 0xFF;
			num = (a << 24) + (b << 16) + (c << 8) + d;
			if (num == Integer.MAX_VALUE) {
				num = 0;
			}
		} catch (NullPointerException e) {
		}
		return num;
	}

	public static String readText(byte[] data, int pos, int len) {
		// Decodes with the platform default charset and trims leading and trailing characters up
		// to U+0020.
		return new String(data, pos, len).trim();
	}

	public static boolean writeUnicode(byte[] dest, int pos, String value) {
		// Each char needs two bytes. If dest is too short, nothing is written and false is
		// returned.
		if (dest.length - pos < value.length() * 2) {
			return false;
		}
		for (int i = 0; i < value.length(); i++) {
			writeShort(dest, pos, (short) value.charAt(i));
			pos += 2;
		}
		return true;
	}

	public static long readLong(byte[] data, int pos) {
		long num = -1L;
		try {
			// Uses the same little-endian order as readInt over eight bytes, with Long.MAX_VALUE
			// mapped to 0.
			long a = data[(pos + 7)] & 0xFF;
			long b = data[(pos + 6)] & 0xFF;
			long c = data[(pos + 5)] & 0xFF;
			long d = data[(pos + 4)] & 0xFF;
			long e = data[(pos + 3)] & 0xFF;
			long f = data[(pos + 2)] & 0xFF;
			long g = data[(pos + 1)] & 0xFF;
			long h = data[pos] & 0xFF;
			num = (a << 56) + (b << 48) + (c << 40) + (d << 32) + (e << 24)
					+ (f << 16) + (g << 8) + h;
			if (num == Long.MAX_VALUE) {
				num = 0L;
			}
		} catch (NullPointerException ex) {
		}
		return num;
	}

	public static void writeInt(byte[] dest, int pos, int value) {
		for (int i = 0; i < 4; i++) {
			// Writes the low byte first, the counterpart of readInt.
			dest[(i + pos)] = (byte) (value >> i * 8 & 0xFF);
		}
	}
}
