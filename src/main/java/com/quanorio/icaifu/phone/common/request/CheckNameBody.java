/*
 * Request for account/check with usr=reqUser. The reply is ignored; toString reports the status
 * and description inherited from CommonBody.
 */
package com.quanorio.icaifu.phone.common.request;

import android.text.TextUtils;

import org.json.JSONObject;

public final class CheckNameBody extends CommonBody {

	public String reqUser;

	@Override
	protected final void initUrlDirectory() {
		this.requestUrlDirectory = "account/check";
	}

	@Override
	public final void parseResponse(JSONObject objResponse) {
	}

	@Override
	public final String buildRequestUrl() {
		String url = null;
		// A null or empty reqUser makes this return null instead of a URL with an empty usr value.
		if (!TextUtils.isEmpty(reqUser)) {
			url = this.requestUrl + "usr=" + reqUser;
		}
		return url;
	}

	public final String toString() {
		return "CheckNameBody [req_user=" + this.reqUser + ", resp_status="
				+ this.status + ", descriptio=" + this.description + "]";
	}

}
