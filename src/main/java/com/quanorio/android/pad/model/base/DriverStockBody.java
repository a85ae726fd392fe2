/*
 * Decodes driver data: a 25-byte short stock record, an int record count, then fixed 33-byte
 * entries. Each entry holds a 25-byte short stock record, an int impact and an int up/down ratio
 * (25 + 4 + 4 = 33).
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.DriverData;
import com.quanorio.android.pad.model.po.Stock;
import com.quanorio.android.pad.net.Utility2;
import java.util.Arrays;

/**
 * 驱动数据
 *
 *
 */
public final class DriverStockBody extends BaseBody {

	// 返回值
	public DriverData[] retDatas; // 详细数据
	public int retRecordNum; // 返回记录数
	public Stock retStock; // 返回股票代码

	@Override
	public final String toString() {
		return "DriverStockBody [retDatas=" + Arrays.toString(retDatas)
				+ ", retRecordNum=" + retRecordNum + ", retStock=" + retStock
				+ "]";
	}

	@Override
	public final boolean parse(byte[] b, int offset) {
		int pos = offset;
		retStock = new Stock();
		retStock.parseShort(b, offset);
		// 跳过股票信息
		pos += 25;
		// 返回记录数
		retRecordNum = Utility2.readInt(b, pos);
		pos += 4;
		// The count must fit in whole 33-byte entries. For example, 100 bytes left after the count
		// allow at most 3.
		if (retRecordNum < 0 || retRecordNum > (b.length - pos) / 33) {
			return false;
		}
		// 返回详细数据
		if (retRecordNum != 0) {
			retDatas = new DriverData[retRecordNum];
			for (int i = 0; i < retDatas.length; i++) {
				DriverData item = (retDatas[i] = new DriverData());
				if (b != null) {
					if (b.length - pos >= 33) {
						int itemOffset = pos;
						// 股票代码
						item.stock = new Stock();
						// If an entry's stock fails to parse, impact and ratio stay at their
						// defaults. pos still moves 33 bytes, so later entries stay aligned.
						if (item.stock.parseShort(b, itemOffset)) {
							itemOffset += 25;
							// 驱动指数
							item.impact = Utility2.readInt(b, itemOffset);
							itemOffset += 4;
							// 涨跌幅
							item.upDownRatio = Utility2.readInt(b, itemOffset);
						}
					}
				}
				// 每条记录固定占33字节
				pos += 33;
			}
		}
		return true;
	}
}
