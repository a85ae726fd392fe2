/*
 * Decodes the login reply as a fixed 142-byte head followed by a memo of the stated length. The
 * head is a 1-byte status, an int expiry, an int version, a 129-byte session text and an int memo
 * length. Only a null buffer is rejected; the other reads expect all these bytes to be present.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.net.Utility2;

/**
 * 终端登录响应的实体描述
 */
public final class LoginResp extends BaseBody {
    public byte status;
    public int expireDate;
    public int currentVersion;
    public String userSession;
    public int memoLength;
    public String memo;

    @Override
    public final boolean parse(byte[] buffer, final int offset) {
        if (null == buffer) {
            return false;
        }

        int readPos = offset;
        boolean result = true;

        status = buffer[readPos]; //1
        readPos += 1;

        expireDate = Utility2.readInt(buffer, readPos);
        readPos += 4;

        currentVersion = Utility2.readInt(buffer, readPos);
        readPos += 4;

        // The session field takes 129 bytes in full, so the memo length always starts 138 bytes
        // after offset.
        userSession = Utility2.readText(buffer, readPos, 129);
        readPos += 129;

        memoLength = Utility2.readInt(buffer, readPos);
        readPos += 4;

        // The memo is read with the length just decoded, so its size varies from one reply to the
        // next.
        memo = Utility2.readText(buffer, readPos, memoLength);

        return result;
    }

    @Override
    public final String toString() {
        return "LoginResp [byt_RetStatus=" + status + ", i_RetExpireDate=" + expireDate + ", i_RetCurrentVersion=" + currentVersion + ", str_RetUserSession=" + userSession + ", i_RetMemoLength=" + memoLength + ", str_RetMemo=" + memo + "]";
    }
}
