/*
 * Decodes an error reply: an int error id, one format byte, an int message length, then that many
 * message bytes.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.net.Utility2;

/**
 *
 * 错误返回
 * 
 * 
 */
public final class ErrorResp extends BaseBody {

	public int errorId; // 错误号
	public int errorMsgLength; // 错误信息长度
	public byte errorMsgFormat; // 错误信息的格式
	public String errorMsg; // 错误的详细信息

	@Override
	public final String toString() {
		return "ErrorResp [i_errorId=" + errorId
				+ ", byt_errorMsgFormat=" + errorMsgFormat
				+ ", i_errorMsgLength=" + errorMsgLength + ", str_errorMsg="
				+ errorMsg + "]";
	}

	@Override
	public final boolean parse(byte[] b, int i) {
		boolean parseSuccess = false;
		if (b != null) {
			parseSuccess = true;

			// 错误号
			errorId = Utility2.readInt(b, i);
			i += 4;

			// 错误信息的格式
			errorMsgFormat = b[i];
			i += 1;

			// 错误信息长度
			errorMsgLength = Utility2.readInt(b, i);
			i += 4;
			// A negative length, or one larger than the bytes left after the 9-byte header,
			// returns false with errorMsg unset.
			if (errorMsgLength < 0 || errorMsgLength > b.length - i) {
				return false;
			}

			// 错误信息内容
			if(errorMsgFormat == 48){
				errorMsg = Utility2.readText(b, i, errorMsgLength);
			}
			else{
				errorMsg = Utility2.readString(b, i, errorMsgLength);
			}
		}
		return parseSuccess;
	}

}
