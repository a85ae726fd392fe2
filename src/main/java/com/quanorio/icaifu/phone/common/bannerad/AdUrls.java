/*
 * Builds ad config URLs from the base server, the given path and the device id from
 * TelephonyManager, joined by slashes.
 */
package com.quanorio.icaifu.phone.common.bannerad;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class AdUrls {

	/**
	 * ad server.
	 */
	private static String	baseUrl	= "http://ads.example:80";

	public static String buildAdUrl(Context context, String adPath) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		// A path of "home" gives baseUrl + "/home/" + the device id.
		return baseUrl + "/" + adPath + "/" + deviceId;
	}

}
