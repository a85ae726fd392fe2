/*
 * Decodes a binary bulletin list: a 4-byte count, then that many fixed 89-byte records. Each
 * record is an int id, a 19-byte time and a 64-byte title, with a terminating zero after the time
 * and after the title. Each record fills a BulletinListData and is also mirrored into
 * index-aligned id and title arrays.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.BulletinListData;
import com.quanorio.android.pad.net.Utility2;

import java.util.Arrays;

/**
 * 公告列表
 */
public final class BulletinListResp extends BaseBody {
    public int retNum; //公告的条数
    public BulletinListData[] items; //公告列表信息

    public String[] bulletinIds; //ID
    public String[] titles; //标题

    @Override
    public final boolean parse(byte[] buffer, final int offset) {
        if (null == buffer || buffer.length - offset < 4) {
            return false;
        }

        int readPos = offset;
        boolean result = true;

        retNum = Utility2.readInt(buffer, readPos);
        readPos += 4;

        // Rejects a negative count, or one the remaining bytes cannot hold, before any array is
        // allocated: with 200 bytes after the count, 200 / 89 = 2, so a count of 3 fails.
        if (retNum < 0 || (buffer.length - readPos) / 89 < retNum) {
            return false;
        }

        items = new BulletinListData[retNum];

        bulletinIds = new String[retNum];
        titles = new String[retNum];

        for (int i = 0; i < retNum; i++) {
            items[i] = new BulletinListData();
            items[i].bulletinId = Utility2.readInt(buffer, readPos);
            readPos += 4;
            items[i].time = Utility2.readText(buffer, readPos, 19);
            readPos += 19 + 1; //数据长度+0结尾
            items[i].title = Utility2.readString(buffer, readPos, 64);
            readPos += 64 + 1; //数据长度+0结尾

            // Ids are kept as decimal strings, e.g. 1024 becomes "1024", at the same index as
            // items and titles.
            bulletinIds[i] = items[i].bulletinId + "";
            titles[i] = items[i].title;
        }

        return result;
    }

    @Override
    public final String toString() {
        return "BulletinListResp [i_retNum=" + retNum + ", i_data=" + Arrays.toString(items) + ", bulletinIDs=" + Arrays.toString(bulletinIds) + ", titles=" + Arrays.toString(titles) + "]";
    }
}
