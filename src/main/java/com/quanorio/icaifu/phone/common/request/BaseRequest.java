/*
 * Abstract base for the article requests, adding user, article and source fields to CommonBody.
 */
package com.quanorio.icaifu.phone.common.request;

public abstract class BaseRequest extends CommonBody {

	public String userId;
	public String articleId;
	public String source;

}
