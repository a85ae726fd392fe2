/*
 * Decodes tick-by-tick trades: a 25-byte short stock record, then date, start index and record
 * count ints, then that many DetailData records. Each record advances the position by its own
 * length field. retStock is reused when it already exists, and recordArray is reused when it is
 * large enough.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.DetailData;
import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.net.Utility2;
import java.util.Arrays;

/**
 * 分笔成交
 *
 *
 */
public final class DetailBody extends BaseBody {

	public int minLength = -1;

	// 返回数据
	public DetailData[] recordArray; // 详细数据
	public int recordNum; // 返回分笔数据个数
	public Stock retStock; // 返回股票代码

	public int retDate; // 返回日期
	public int retIndex; // 返回数据起始索引

	@Override
	public final String toString() {
		return "DetailBody [min_length=" + minLength + ", retStock=" + retStock
				+ ", ret_i_date=" + retDate + ", ret_i_index=" + retIndex
				+ ", ret_i_recordNum=" + recordNum + ", ret_recordArray="
				+ Arrays.toString(recordArray) + "]";
	}

	@Override
	public final boolean parse(byte[] b, int offset) {
		boolean parseSuccess = false;
		int pos = offset;
		if (b != null) {
			if (retStock == null) {
				retStock = new Stock();
			}
			if (retStock.parseShort(b, pos)) {

				pos += 25;// 跳过股票代码

				retDate = Utility2.readInt(b, pos);
				pos += 4;

				retIndex = Utility2.readInt(b, pos);
				pos += 4;

				recordNum = Utility2.readInt(b, pos);
				pos += 4;

				// The count is capped by the bytes remaining, at one byte per record, so a corrupt
				// count cannot allocate a huge array. A count of zero returns true with no records
				// read.
				if (recordNum < 0 || recordNum > b.length - pos) {
					return false;
				}

				parseSuccess = true;

				// An existing array is kept only when it is strictly longer than recordNum, so
				// entries past recordNum may still hold data from an earlier parse.
				if (recordArray == null || recordArray.length <= recordNum) {
					recordArray = new DetailData[recordNum];
				}
				for (int i = 0; i < recordNum; i++) {
					if (recordArray[i] == null) {
						recordArray[i] = new DetailData();
					}
					// A record that fails stops the loop and makes the result false. Records
					// already parsed stay in the array.
					if (recordArray[i].parse(b, pos)) {
						pos += recordArray[i].length;
						parseSuccess = true;
					} else {
						parseSuccess = false;
						break;
					}
				}

			}
		}
		return parseSuccess;
	}

}
