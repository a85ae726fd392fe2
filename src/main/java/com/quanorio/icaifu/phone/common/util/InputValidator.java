/*
 * Checks that required form fields are non-empty and shows a toast through the application object
 * when one is missing. The email and password checks only test for emptiness, each with its own
 * message.
 */
package com.quanorio.icaifu.phone.common.util;

import android.text.TextUtils;

import com.quanorio.aggregate.R;
import com.quanorio.icaifu.phone.app.JrjApplication;

public final class InputValidator {

	public static boolean requireEmail(JrjApplication context, String email) {
		return requireNonEmpty(
				context,
				email,
				context.getString(R.string.tip_inputemail));
	}

	public static boolean requireNonEmpty(JrjApplication context, String value,
			String message) {
		boolean result = true;

		// TextUtils.isEmpty treats null and "" alike, while whitespace-only input passes.
		if (TextUtils.isEmpty(value)) {
			context.showToast(message);
			result = false;
		}

		return result;
	}

	public static boolean requirePassword(JrjApplication context, String pwd) {
		return requireNonEmpty(context, pwd,
				context.getString(R.string.tip_inputpwd));
	}
}
