/*
 * Parses a JSON reply carrying only a UserId string.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON格式分配私有优先级用户ID
 * 
 */
public final class JsonUserIdResp extends JsonCommonResp {
    /** 用户ID */
    public String userId;

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);

            // A missing UserId throws JSONException to the caller.
            userId = json.getString("UserId");
        }

        // Returns true even when the body is too short.
        return true;
    }

}
