/*
 * Decodes one F10 text item from a binary buffer: a 32-byte name, one skipped byte, a 4-byte
 * length, and then that many bytes of text.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.net.Utility2;

/**
 * F10文字
 * 
 */
public final class F10TextBody extends BaseBody {
	/** F10条目名称  */
	public String itemName;
	
	/** F10文本长度 */
	public int textLength;
	
	/** F10文本内容. */
	public String text;

	@Override
	public final boolean parse(byte[] rawDataArray, int offset) {
		boolean ret = false;
		if(rawDataArray != null){
			do{
				// The fixed header is 37 bytes, and nothing is read until it fits; a null buffer
				// also gives false.
				if (rawDataArray.length -  offset < 32 + 1 + 4){
					ret = false;
					break;
				}
				itemName = Utility2.readString(rawDataArray, offset, 32);
				offset += 32 + 1;
				
				textLength = Utility2.readInt(rawDataArray, offset);
				offset += 4;
				
				// With offset 0 and a textLength of 100, the text starts at byte 37, so the buffer
				// must hold at least 137 bytes.
				if (rawDataArray.length -  offset >= textLength){
					text = Utility2.readString(rawDataArray, offset, textLength);
					offset += textLength;
					ret = true;
				}else{
					ret = false;
					break;
				}
			}while(false);
		}
		return ret;
	}
	
	@Override
	public String toString() {
		return "F10TextBody [i_retF10TextLen=" + textLength + ", str_RetF10ItemName="
				+ itemName + ", str_RetF10Text=" + text
				+ "]";
	}

}
