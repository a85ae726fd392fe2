/*
 * JSONObject whose getters return a default instead of throwing when a key is absent: null for
 * values, objects and arrays, false for booleans, 0 for numbers and an empty string for strings. A
 * key that is present still goes through the parent getter, so a value of the wrong type can still
 * throw JSONException.
 */
package com.quanorio.android.pad.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全读取JSONObject，缺少的键返回默认值
 * 
 */
public final class SafeJsonObject extends JSONObject {
	public SafeJsonObject(String s) throws JSONException {
		super(s);
	}

	public final Object get(String s) throws JSONException {
		if (has(s))
			return super.get(s);
		else
			return null;
	}

	public final boolean getBoolean(String s) throws JSONException {
		if (has(s))
			return super.getBoolean(s);
		else
			return false;
	}

	public final double getDouble(String s) throws JSONException {
		if (has(s))
			return super.getDouble(s);
		else
			return 0;
	}

	public final int getInt(String s) throws JSONException {
		if (has(s))
			return super.getInt(s);
		else
			return 0;
	}

	public final JSONArray getJSONArray(String s) throws JSONException {
		if (has(s))
			return super.getJSONArray(s);
		else
			return null;
	}

	public final JSONObject getJSONObject(String s) throws JSONException {
		if (has(s))
			return super.getJSONObject(s);
		else
			return null;
	}

	public final long getLong(String s) throws JSONException {
		if (has(s))
			return super.getLong(s);
		else
			return 0;
	}

	/**
	 * A missing key reads as an empty string, which callers cannot tell apart from an explicit
	 * empty value.
	 */
	public final String getString(String s) throws JSONException {
		if (has(s))
			return super.getString(s);
		else
			return "";
	}
}
