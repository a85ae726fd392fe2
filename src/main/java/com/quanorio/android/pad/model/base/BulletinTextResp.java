/*
 * Decodes one bulletin detail record. It has a fixed 93-byte header (int id, 20-byte time field,
 * 65-byte title field, int content length) followed by content of the declared length.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.net.Utility2;

/**
 * 快讯详情
 * 
 *
 */
public final class BulletinTextResp extends BaseBody {

	public String retContent; // 内容
	public int retConLen; // 内容长度
	public int retId; // Id
	public String retTime; // 时间
	public String retTitle; // 标题

	@Override
	public final String toString() {
		return "BulletinTextResp [i_retId=" + retId + ", i_retTime=" + retTime + ", i_retTitle=" + retTitle
				+ ", i_retConLen=" + retConLen + ", i_retContent=" + retContent + "]";
	}

	@Override
	public final boolean parse(byte[] b, int offset) {
		boolean parseSuccess = false;
		// The check uses the inherited length field, so that field must be set before parse runs.
		if (b != null && b.length - offset >= length) {
			retId = Utility2.readInt(b, offset);
			offset += 4;
			retTime = Utility2.readText(b, offset, 19);
			offset += 20;
			retTitle = Utility2.readString(b, offset, 64);
			offset += 65;// 64 + 1空字符
			retConLen = Utility2.readInt(b, offset);
			offset += 4;// sizeof(int)
			// A negative or oversized content length leaves retContent unset and returns false.
			// For example, 100 bytes left after the header with retConLen 120 fails.
			if (retConLen >= 0 && b.length - offset >= retConLen) {
				retContent = Utility2.readString(b, offset, retConLen);
				parseSuccess = true;
			}
		}
		return parseSuccess;
	}

}
