/*
 * Request for index_overwrite that sends usr in the URL and a JSON array body built from
 * indexItems, each item reduced to its name and source; the reply is ignored.
 */
package com.quanorio.icaifu.phone.common.request;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.icaifu.phone.common.model.IndexData;
import com.quanorio.icaifu.phone.common.util.Logger;

public final class IndexOverwriteBody extends CommonBody {

	public String userId;
	public ArrayList indexItems = new ArrayList();

	@Override
	protected final void initUrlDirectory() {
		this.requestUrlDirectory = "index_overwrite";
	}

	@Override
	public final void parseResponse(JSONObject objResponse) {

	}

	@Override
	public final String buildRequestUrl() {
		return this.requestUrl + "usr=" + this.userId;
	}

	@Override
	public final String getPostBody() {
		JSONArray array = new JSONArray();
		// An empty list returns the literal "[]", the same text an empty JSONArray would produce.
		if (!this.indexItems.isEmpty()) {
			Iterator iter = this.indexItems.iterator();
			while (iter.hasNext()) {
				// Every entry must be an IndexData; any other type throws ClassCastException here.
				IndexData indexItem = (IndexData) iter.next();
				JSONObject jsonItem = new JSONObject();
				try {
					// putOpt skips null values, so an item with a null name or source leaves that
					// key out of its object.
					jsonItem.putOpt("name", indexItem.name);
					jsonItem.putOpt("source", indexItem.source);
					array.put(jsonItem);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The body is logged at error level before it is returned.
			Logger.error(array.toString());
			return array.toString();
		}

		return "[]";
	}

}
