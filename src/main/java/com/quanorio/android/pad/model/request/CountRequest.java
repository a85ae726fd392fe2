/*
 * Builds the JSON body {"Num": n} for a request that carries only a record count, 10 by default,
 * and records its size in length.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountRequest extends JsonRequest {
    public int num = 10;

    @Override
    public final void buildJson() {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("Num", num);

            jsonString = reqObject.toString();
            // length is the default-charset byte count plus one, e.g. {"Num":10} is 10 bytes,
            // giving 11.
            length = 1 + jsonString.getBytes().length;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
