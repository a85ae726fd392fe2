/*
 * Callback that receives an HTTP response holder on success or an error message on failure.
 */
package com.quanorio.icaifu.phone.common.http;

public interface HttpCallback {

    void onSuccess(ResponseHolder holder);

    void onFailure(String error);
}
