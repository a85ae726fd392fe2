/*
 * Base class for binary packet bodies. tryParse checks the buffer first. It then sends
 * JsonCommonResp instances to their JSON parser, using the inherited length, and sends every other
 * subclass to its own parse.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.PacketItem;
import org.json.JSONException;

/**
 * 所有Body的基类
 */
public abstract class BaseBody extends PacketItem {

	public byte type3;
	
	// 解析一个包
	public abstract boolean parse(byte[] b, int i);
	
	
	/**解析包*/
	public final boolean tryParse(byte[] b, int i){
		boolean ret = false;
		// Unless at least 13 bytes remain from i, the result is false and nothing is parsed.
		if (b != null && b.length - i >= 13) {
			if (this instanceof JsonCommonResp) {
				JsonCommonResp data = (JsonCommonResp) this;
				try {
					ret = data.parseJson(b, i, this.length);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else {
				ret = this.parse(b, i);
			}
		}
		return ret;
	}
	
}
