/*
 * Request for the index endpoint. It always sends usr, and adds add, del and source only when each
 * is non-empty, all UTF-8 URL-encoded. parseResponse turns each object in the reply's "index"
 * array into an IndexData.
 */
package com.quanorio.icaifu.phone.common.request;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quanorio.icaifu.phone.common.model.IndexData;

public final class IndexBody extends CommonBody {

	public String userId;
	public String add;
	public String del;
	public String source;
	public ArrayList indexList = new ArrayList();

	@Override
	protected final void initUrlDirectory() {
		this.requestUrlDirectory = "index";
	}

	@Override
	public final void parseResponse(JSONObject objResponse) {
		if (objResponse != null) {
			JSONArray indexArray = objResponse.optJSONArray("index");
			// The list is kept unchanged when the array is missing or empty.
			if (indexArray != null && indexArray.length() > 0) {
				this.indexList.clear();
				for (int i = 0; i < indexArray.length(); i++) {
					JSONObject objItem = indexArray.optJSONObject(i);
					// Non-object elements are skipped, so the list can be shorter than the array.
					if (objItem != null) {
						IndexData indexItem = new IndexData();
						indexItem.fromJson(objItem);
						this.indexList.add(indexItem);
					}
				}
			}
		}
	}

	@Override
	public final String buildRequestUrl() {
		String url = this.requestUrl + "usr=" + this.userId;
		// If encoding throws, url keeps only the parameters added before the failing one. Example:
		// add "a,b" appends "&add=a%2Cb".
		try {
			if(!TextUtils.isEmpty(add)){
				String addstr = URLEncoder.encode(add, "utf-8");
				url += "&add="+addstr;
			}
			
			if (!TextUtils.isEmpty(del)) {
				String delstr = URLEncoder.encode(del, "utf-8");
				url += "&del="+delstr;
			} 
			
			if(!TextUtils.isEmpty(source)){
				String sourcestr = URLEncoder.encode(source, "utf-8");
				 url += "&source="+sourcestr;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

}
