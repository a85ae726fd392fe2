/*
 * Request for the account/erase endpoint; its URL is requestUrl plus usr=userId, and the reply is
 * ignored.
 */
package com.quanorio.icaifu.phone.common.request;

import org.json.JSONObject;

public final class AccountEraseBody extends CommonBody {

	public String userId;

	@Override
	protected final void initUrlDirectory() {
		this.requestUrlDirectory = "account/erase";
	}

	@Override
	public final void parseResponse(JSONObject objResponse) {
	}

	@Override
	public final String buildRequestUrl() {
		return this.requestUrl + "usr=" + this.userId;
	}

}
