/*
 * Builds the login JSON with an optional corp and the user name, marked unicode so that length
 * counts two bytes per character.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端登录
 */
public final class LoginRequest extends JsonRequest {
    public int corp;
    public String userName;

    public LoginRequest() {
        unicode = true;
    }

    @Override
    public final void buildJson() {
        JSONObject reqObject = new JSONObject();
        try {
            // Corp is left out when it is zero, the default.
            if (0 != corp) {
                reqObject.put("Corp", corp);
            }
            reqObject.put("UserName", userName);

            jsonString = reqObject.toString();
            // Two bytes per char plus one: {"UserName":"ab"} has 17 chars, giving 35.
            length = 1 + jsonString.length() * 2;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
