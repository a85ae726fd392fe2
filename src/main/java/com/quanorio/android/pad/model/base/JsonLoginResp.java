/*
 * Parses a JSON login reply into status, expiry, version, session, user id and memo, each read
 * from a required key.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonLoginResp extends JsonCommonResp {

    /** 服务器连接状态，如：up down */
    public String status;

    /** 后从服务器端登录返回信息 */
    public int expire;

    /** 版本号 */
    public int version;

    /** 会话ID */
    public String session;

    /** 用户ID */
    public String userId;

    /** 服务器返回信息 */
    public String memo;

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);

            // A missing key throws JSONException part way through, leaving earlier fields set and
            // later ones unchanged.
            status = json.getString("Status");
            expire = json.getInt("Expire");
            version = json.getInt("Version");
            session = json.getString("Session");
            userId = json.getString("UserId");
            memo = json.getString("Memo");
        }

        // Returns true even for a body too short to parse.
        return true;
    }
}
