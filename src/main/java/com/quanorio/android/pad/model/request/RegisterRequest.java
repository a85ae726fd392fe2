/*
 * Builds the registration JSON with corp, user name, password and email, marked unicode so that
 * length counts two bytes per character.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public final class RegisterRequest extends JsonRequest {
    public int corp;
    public String userName;
    public String passwd;
    public String email;

    public RegisterRequest() {
        unicode = true;
        // Corp defaults to 2, so it is sent unless a caller sets it to 0.
        corp = 2;
    }

    @Override
    public final void buildJson() {
        JSONObject reqObject = new JSONObject();
        try {
            if (0 != corp) {
                reqObject.put("Corp", corp);
            }
            reqObject.put("UserName", userName);
            // The password goes under the key Passwd1.
            reqObject.put("Passwd1", passwd);
            reqObject.put("Email", email);

            jsonString = reqObject.toString();
            // Two bytes per char plus one: a 20-char JSON string gives 41.
            length = 1 + jsonString.length() * 2;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
