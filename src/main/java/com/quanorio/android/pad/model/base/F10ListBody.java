/*
 * Decodes an F10 item list: an int count followed by that many fixed 66-byte entries. Each entry
 * is a 33-byte id field and a 33-byte name field, and 32 bytes of each field are read.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.NewsData;
import com.quanorio.android.pad.net.Utility2;
import java.util.Arrays;

/**
 * F10列表
 *
 */
public final class F10ListBody extends BaseBody {
    public int columnNum; //返回数据项数量
    public NewsData[] itemListData; //返回数据项

    @Override
    public final boolean parse(byte[] b, int offset) {
        boolean parseSuccess = false;
        // Fewer than 4 bytes from offset returns false before anything is read.
        if (b != null && b.length - offset >= 4) {
            columnNum = Utility2.readInt(b, offset);
            offset += 4;
            // 检查字节数是否足够
            if (columnNum >= 0 && columnNum <= (b.length - offset) / 66) {
                itemListData = new NewsData[columnNum];
                for (int i = 0; i < columnNum; i++) {
                    itemListData[i] = new NewsData();
                    if (b != null) {
                        if (b.length - offset >= 66) {
                            itemListData[i].f10ItemId = Utility2.readText(b, offset, 32);
                            offset += 33;
                            itemListData[i].f10ItemName = Utility2.readString(b, offset, 32);
                            offset += 33;
                        }
                    }
                }
                parseSuccess = true;
            } else {
                parseSuccess = false;
            }
        }

        return parseSuccess;
    }

    @Override
    public final String toString() {
        return "F10ListBody [i_retColumnNum=" + columnNum + ", retF10ItemListData=" + Arrays.toString(itemListData) + "]";
    }

}
