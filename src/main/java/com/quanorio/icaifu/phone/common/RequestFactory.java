/*
 * Maps a numeric request code to a new request body and stamps that same code on it as its request
 * id, so the id read back later equals the code passed in. Codes run from 1001 to 1027 with gaps,
 * plus -9999 for error logs. createError builds the error bodies that callbacks hand to listeners
 * on failure.
 */
package com.quanorio.icaifu.phone.common;

import com.quanorio.icaifu.phone.common.request.AccountEraseBody;
import com.quanorio.icaifu.phone.common.request.AccountInfoBody;
import com.quanorio.icaifu.phone.common.request.ArticleFullBody;
import com.quanorio.icaifu.phone.common.request.ArticleHtmlBody;
import com.quanorio.icaifu.phone.common.request.ArticleInfoBody;
import com.quanorio.icaifu.phone.common.request.ArticleP18nBody;
import com.quanorio.icaifu.phone.common.request.CheckNameBody;
import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.request.ContentBody;
import com.quanorio.icaifu.phone.common.request.ErrorBody;
import com.quanorio.icaifu.phone.common.request.IndexBody;
import com.quanorio.icaifu.phone.common.request.IndexOverwriteBody;
import com.quanorio.icaifu.phone.common.request.LoginBody;
import com.quanorio.icaifu.phone.common.request.ModifyAccountBody;
import com.quanorio.icaifu.phone.common.request.MyStockBody;
import com.quanorio.icaifu.phone.common.request.ResetPwdBody;
import com.quanorio.icaifu.phone.common.request.RegisterBody;
import com.quanorio.icaifu.phone.common.request.SourceListBody;
import com.quanorio.icaifu.phone.common.request.SourceListNewBody;
import com.quanorio.icaifu.phone.common.request.SourceSearchBody;
import com.quanorio.icaifu.phone.common.request.UnblockAccountBody;

public final class RequestFactory {

	/**
	 * Example: create(1021) returns an IndexBody whose getRequestId() is 1021. Each call returns a
	 * new instance, so the caller may fill in its fields freely.
	 */
	public static CommonBody create(int type) {
		CommonBody req = null;
		switch(type) {
		case 1001: // 登录
			req = new LoginBody();
			break;
		
		case 1002: // 注册
			req =  new RegisterBody();
			break;
		
		case 1003: // 判断用户名是否可用
			req =  new CheckNameBody();
			break;
		
		case 1006: // 资讯源的搜索请求
			req =  new SourceSearchBody();
			break;
		
		case 1011: // 用户帐号的更改
			req =  new ModifyAccountBody();
			break;

		case 1014:
			req =  new ArticleP18nBody();
			break;
		case 1015: // 帐户信息的获取
			req =  new AccountInfoBody();
			break;
		case 1016: // 密码重置
			req =  new ResetPwdBody();
			break;
		
		case 1017: // 资讯源的获取
			req =  new SourceListBody();
			break;
		
		case 1018: // 文章全文的获取
			req =  new ArticleFullBody();
			break;
		case 1019: // 文章内容的获取
			req =  new ContentBody();
			break;
		
		case 1020: // 文章摘要信息的获取
			req =  new ArticleInfoBody();
			break;
		
		case 1021: // 首页请求
			req =  new IndexBody();
			break;
		case 1022: // 自选股
			req =  new MyStockBody();
			break;
			
		case 1023:
			req =  new ArticleHtmlBody();
			break;
			
		case 1024: // 删除账户
			req =  new AccountEraseBody();
			break;
	        case 1025: // 自定义文件
                req =  new SourceListNewBody();
                break;
		case 1026: // 更新首页
                req =  new IndexOverwriteBody();
                break;
	    case 1027: // 解绑账号
			req =  new UnblockAccountBody();
			break;
	    case -9999: // 错误日志
	    	req =  new ErrorBody();
	    	break;	
		}
		
		// Setting the id after the switch stamps every branch the same way, so no body class has
		// to set its own id.
		req.setRequestId(type);
		return req;
	}
	
	/**
	 * Only the status code and description go into the error body; callers set its request id
	 * afterwards, as SendCallback does.
	 */
	public static ErrorBody createError(int errorCode, String errorDesc) {
		return new ErrorBody(errorCode, errorDesc);
	}
}
