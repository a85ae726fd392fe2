/*
 * Carries a status and description for a failed request, with no URL or payload parsing of its
 * own. reqType is a public tag that only toString reads here.
 */
package com.quanorio.icaifu.phone.common.request;

import org.json.JSONObject;

/**
 * 请求错误信息
 */
public final class ErrorBody extends CommonBody
{
	
	public int reqType;
	
	public ErrorBody(){
		
	}

	/**
	 * Sets the inherited response fields directly, without going through parseResult.
	 */
	public ErrorBody(int status,String description)
	{
		this.status = status;
		this.description = description;
	}

	@Override
	protected void initUrlDirectory() {
		
	}

	@Override
	public String buildRequestUrl() {
		return null;
	}

	@Override
	public void parseResponse(JSONObject jsonObj) {
		
		
	}

	@Override
	public String toString()
	{
		return "JHErrorBody [reqType=" + reqType + ", toString()=" + super.toString() + "]";
	}

}
