/*
 * Holds a response body as raw bytes until asString decodes it as UTF-8.
 */
package com.quanorio.icaifu.phone.common.http;

import java.io.UnsupportedEncodingException;

/**
 * 网络请求结果
 */
public final class ResponseHolder {
    private byte[] data;//返回结果

    public void setData(byte[] data) {
        this.data = data;
    }

    public static String asString(ResponseHolder responseHolder) {
        String result = null;
        try {
            result = new String(responseHolder.data, "utf-8");
            // Clearing the bytes makes each holder single-use: a second asString call passes null
            // to the String constructor, which throws NullPointerException.
            responseHolder.data = null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
