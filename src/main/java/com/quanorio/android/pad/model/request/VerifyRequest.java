/*
 * Builds the JSON body that pairs a verification code with a user id, and sets length from its
 * encoded size.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户验证码验证
 */
public final class VerifyRequest extends JsonRequest {
    public String verifyCode;
    public String userId;

    public VerifyRequest() {
    }

    @Override
    public final void buildJson() {
        JSONObject reqObject = new JSONObject();
        try {
            // Either key is left out when its field is null, since org.json drops null values.
            reqObject.put("VerifyCode", verifyCode);
            reqObject.put("UserId", userId);

            jsonString = reqObject.toString();
            length = 1 + jsonString.getBytes().length;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
