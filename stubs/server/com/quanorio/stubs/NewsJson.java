/*
 * Part of the stand-in for the app's news server (and its ad service), see NewsServer.
 * A tiny JSON reader and writer, so the stand-in needs nothing outside the JDK:
 * objects become LinkedHashMap, arrays ArrayList, numbers Long or Double.
 */
package com.quanorio.stubs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewsJson {

	private final String text;
	private int pos;

	private NewsJson(String text) {
		this.text = text;
	}

	/** Parses one JSON value; throws IllegalArgumentException on malformed text. */
	static Object parse(String text) {
		NewsJson p = new NewsJson(text);
		Object value = p.value();
		p.skipSpace();
		if (p.pos != text.length()) {
			throw p.error();
		}
		return value;
	}

	private IllegalArgumentException error() {
		return new IllegalArgumentException("bad JSON at " + pos);
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private char next() {
		skipSpace();
		if (pos >= text.length()) {
			throw error();
		}
		return text.charAt(pos);
	}

	private void expect(char c) {
		if (next() != c) {
			throw error();
		}
		pos++;
	}

	private Object value() {
		char c = next();
		if (c == '{') {
			pos++;
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			if (next() == '}') {
				pos++;
				return map;
			}
			do {
				if (next() != '"') {
					throw error();
				}
				String key = string();
				expect(':');
				map.put(key, value());
			} while (comma('}'));
			return map;
		}
		if (c == '[') {
			pos++;
			List<Object> list = new ArrayList<Object>();
			if (next() == ']') {
				pos++;
				return list;
			}
			do {
				list.add(value());
			} while (comma(']'));
			return list;
		}
		if (c == '"') {
			return string();
		}
		for (String word : new String[] { "true", "false", "null" }) {
			if (text.startsWith(word, pos)) {
				pos += word.length();
				return word.equals("null") ? null : Boolean.valueOf(word.equals("true"));
			}
		}
		int start = pos;
		while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
			pos++;
		}
		String number = text.substring(start, pos);
		try {
			if (number.matches("-?\\d+")) {
				return Long.valueOf(number);
			}
			return Double.valueOf(number);
		} catch (NumberFormatException e) {
			throw error();
		}
	}

	/** After an item: true on ',', false on the closing character. */
	private boolean comma(char close) {
		char c = next();
		pos++;
		if (c == ',') {
			return true;
		}
		if (c != close) {
			throw error();
		}
		return false;
	}

	private String string() {
		pos++;
		StringBuilder sb = new StringBuilder();
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == '"') {
				return sb.toString();
			}
			if (c == '\\') {
				if (pos >= text.length()) {
					break;
				}
				char e = text.charAt(pos++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 't': sb.append('\t'); break;
				case 'r': sb.append('\r'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u':
					if (pos + 4 > text.length()) {
						throw error();
					}
					sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default: sb.append(e);
				}
			} else {
				sb.append(c);
			}
		}
		throw error();
	}

	/** Writes maps, lists, strings, numbers, booleans and null as JSON text. */
	static String write(Object value) {
		StringBuilder sb = new StringBuilder();
		write(value, sb);
		return sb.toString();
	}

	private static void write(Object value, StringBuilder sb) {
		if (value instanceof Map) {
			sb.append('{');
			Iterator<?> it = ((Map<?, ?>) value).entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
				quote(String.valueOf(e.getKey()), sb);
				sb.append(':');
				write(e.getValue(), sb);
				if (it.hasNext()) {
					sb.append(',');
				}
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			List<?> list = (List<?>) value;
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(',');
				}
				write(list.get(i), sb);
			}
			sb.append(']');
		} else if (value instanceof Number || value instanceof Boolean || value == null) {
			sb.append(value);
		} else {
			quote(value.toString(), sb);
		}
	}

	private static void quote(String s, StringBuilder sb) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
	}
}
