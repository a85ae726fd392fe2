package com.quanorio.android.pad.model.base;

/**
 * 返回体为空的json
 * 
 */
public final class JsonEmptyResp extends JsonCommonResp {

}
