/*
 * Base for request entities. Each subclass names its server directory, builds a full query URL and
 * parses its own payload, while this class holds the shared request id and the status and
 * description read from every response. The constructor calls initUrlDirectory first, so
 * requestUrl is fixed at construction as base plus directory plus "?", and subclasses only append
 * query pairs to it.
 */
package com.quanorio.icaifu.phone.common.request;

import org.json.JSONObject;

/**
 * 请求共用参数实体
 */
public abstract class CommonBody {
	/**
	 * 服务器请求url目录
	 */
	protected String requestUrlDirectory;
	/**
	 * 服务器请求url
	 */
	protected String requestUrl;
	/**
	 * 请求id
	 */
	private int requestId;
	/**
	 * 响应状态码
	 */
	public int status;
	/**
	 * 响应描述
	 */
	public String description;
	
	public CommonBody(){
		// Must come before requestUrl is composed, because the directory is read right after. It
		// also runs before subclass field initializers, so overrides should only assign
		// requestUrlDirectory.
		this.initUrlDirectory();
		requestUrl = "http://server.example:8080/" + requestUrlDirectory + "?";
	}
	
	protected abstract void initUrlDirectory();
	
	/**
	 * 设置请求id
	 */
	public final void setRequestId(int requestId){
		this.requestId = requestId;
	}
	
	/**
	 * 生成请求url
	 */
	public abstract String buildRequestUrl();
	
	/**
	 * 解析服务器返回数据
	 */
	public abstract void parseResponse(JSONObject jsonObj);
	
	/**
	 * 解析响应状态码,状态非0时读取描述
	 */
    public final void parseResult(JSONObject jsonObject){
		// A null object leaves both status and description untouched.
		if (jsonObject != null) {
			status = jsonObject.optInt("status");
			// Status 0 keeps any earlier description. Any other value, including a negative one,
			// reads "description" from the response.
			if (0 != status) {
				description = jsonObject.optString("description");
			}
		}
	}
	
	/**
	 * 请求Body,默认为空,子类按需重写
	 */
	public String getPostBody(){
		// Null means no body is sent. MyStockBody overrides this to send a JSON array.
		return null;
	}

	public final int getRequestId() {
		return requestId;
	}
	
	@Override
	public String toString() {
		return "JHCommonBody [reqId=" + requestId + ", req_url_directory=" + requestUrlDirectory + ", req_url=" + requestUrl
				+ ", status=" + status + ", description=" + description + "]";
	}

}
