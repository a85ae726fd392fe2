/*
 * A pair of callbacks that receive the request body on success or an error body on failure.
 */
package com.quanorio.icaifu.phone.common;

import com.quanorio.icaifu.phone.common.request.CommonBody;

/**
 * 送接口
 */

public interface SendListener {
    
    void onSuccess(CommonBody result);
    
	void onFailure(final CommonBody failed);
}
