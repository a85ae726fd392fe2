/*
 * Static networking helpers and shared state: byte kind codes chosen from a command number, a
 * device description string, two fixed index stocks and a shared date format. It also holds the
 * heartbeat time that the request workers update and a lookup from error codes to user-facing
 * messages.
 */
package com.quanorio.android.pad.net;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.model.po.StockCode;

import java.text.SimpleDateFormat;

/**
 * 网络工具类
 * 
 */
public final class NetUtil {
	// ------------------------------------------------------------------------//
	public static String updateVerFile = "update_ver.pre";
	public static String verKey = "ver";
	public static String lastKey = "last";
	/**
	 * kindDefault is also the success value that SocketConnection expects back from Packet.parse.
	 */
	public static byte kindDefault = 0x01;// 默认值
	public static byte kindSeries40k = 0x02;
	public static byte kindSeries60k = 0x03;
	public static byte kind101 = (byte) 0x65;
	public static byte kind102 = (byte) 0x66;
	public static byte kind103 = (byte) 0x67;
	public static byte kind104 = (byte) 0x68;
	public static byte kind105 = (byte) 0x69;
	public static byte kind106 = (byte) 0x6A;
	public static byte kind107 = (byte) 0x6B;
	public static byte kind108 = (byte) 0x6C;
	public static byte kind109 = (byte) 0x6D;

	/**
	 * Picks a kind by numeric range: 40000 to 40999 and the single value 20001 give kindSeries40k,
	 * 60000 to 60999 give kindSeries60k, and anything else gives kindDefault. Because && binds
	 * tighter than ||, 20001 is tested on its own, so 40005 yields 0x02, 60010 yields 0x03 and
	 * 50000 yields 0x01.
	 */
	public static byte kindOf(int command) {
		if (command >= 40000 && command <= 40999 || command == 20001) {
			return kindSeries40k;
		} else if (command >= 60000 && command <= 60999) {
			return kindSeries60k;
		} else {
			return kindDefault;
		}
	}

	// ------------------------------------------------------------------------//
	public static String deviceInfo(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSimSerialNumber();
		String imei = tm.getDeviceId();
		if (null == imsi) {
			imsi = "";
		}
		return new StringBuilder(String.valueOf(Build.MODEL)).append(";")
				.append(Build.VERSION.RELEASE).append(";").append(imsi)
				.append(";").append(imei).toString();
	}

	// ------------------------------------------------------------------------//
	public static long lastHeartbeatTime;
	public static int counter;
	
	public static final Stock indexList[] = { new Stock("上证指数",
			new StockCode("000001", (byte) 1)),
			new Stock("深证成指", new StockCode("399001", (byte) 2)) };
	public static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Maps each listed code, negative ones included, to a fixed message. Any unlisted code yields
	 * the Unkown Error: prefix followed by the number, so the result is never null.
	 */
	public static String errorMessage(int errCode) {
		String message = null;
		switch (errCode) {
		case 1001:
			message = "系统忙，操作失败，请稍后再试";
			break;
		case 1005:
			message = "登录认证失败";
			break;
		case 1014:
			message = "用户无效";
			break;
		case 1015:
			message = "密码无效";
			break;
		case 1016:
			message = "用户和手机的绑定关系不正确";
			break;
		case 1017:
			message = "只支持对A、B股和封闭式基金设置提醒";
			break;
		case 1018:
			message = "此提醒已设置";
			break;
		case 1019:
			message = "输入参数错误";
			break;
		case 1020:
			message = "网站用户名或密码错";
			break;
		case 1021:
			message = "用户名错误或用户名已存在";
			break;
		case 1022:
			message = "注册失败";
			break;
		case -113:
			message = "市场异动提醒不存在";
			break;
		case -112:
			message = "市场异动提醒已经存在";
			break;
		case -111:
			message = "个股异动提醒不存在";
			break;
		case -110:
			message = "个股到价提醒不存在";
			break;
		case -109:
			message = "自选股不存在";
			break;
		case -108:
			message = "StockCodeList中不存在";
			break;
		case -107:
			message = "个股异动提醒已经存在";
			break;
		case -106:
			message = "只能对股票设置提醒";
			break;
		case -105:
			message = "自选股已经存在";
			break;
		case 9001:
			message = "无法连接行情服务器";
			break;
		case 9002:
			message = "请求包预处理错误";
			break;
		case 9003:
			message = "复制请求包错误";
			break;
		case 9004:
			message = "发送请求包错误";
			break;
		case 9005:
			message = "打开WAP HTTP输入流错误";
			break;
		case 9006:
			message = "接受包头数据失败";
			break;
		case 9007:
			message = "解析通讯包头错误";
			break;
		case 9008:
			message = "接受包体数据失败";
			break;
		case 9009:
			message = "解析通讯包体错误";
			break;
		case 9010:
			message = "解密错误";
			break;
		case 9011:
			message = "WAP网关错误";
			break;
		default:
			message = "Unkown Error:" + errCode;
			break;
		}
		return message;
	}
}
