/*
 * Decodes news headlines for one stock: a 4-byte count, then that many NewsData records, each
 * parsed by NewsData itself. Ids and titles are copied into arrays aligned by index with items.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.model.po.NewsData;
import com.quanorio.android.pad.net.Utility2;

import java.util.Arrays;

/**
 * 按个股获取新闻信息
 */
public final class NewsListByStockResp extends BaseBody {
    public int num;
    public String[] newsIds;

    public NewsData[] items;
    public String[] titles;

    @Override
    public final boolean parse(byte[] buffer, final int offset) {
        if (null == buffer || buffer.length - offset < 4) {
            return false;
        }

        int readPos = offset;
        boolean result = true;

        num = Utility2.readInt(buffer, readPos);
        readPos += 4;

        // The bound assumes 106 bytes per record: with 318 bytes left, 318 / 106 = 3, so a count
        // of 4 fails.
        if (num < 0 || (buffer.length - readPos) / 106 < num) {
            return false;
        }

        items = new NewsData[num];

        newsIds = new String[num];
        titles = new String[num];

        for (int i = 0; i < num; i++) {
            items[i] = new NewsData();
            items[i].parse(buffer, readPos);

            newsIds[i] = items[i].newsId;
            titles[i] = items[i].newsTitle;

            // The offset advances by each record's own getLength(), not by the 106 used in the
            // bound.
            readPos += items[i].getLength();
        }

        return result;
    }

    @Override
    public final String toString() {
        return "NewsListByStockBody [i_retNewsNum=" + num + ", newsIds=" + Arrays.toString(newsIds) + ", retNewsListData=" + Arrays.toString(items) + ", titles=" + Arrays.toString(titles) + "]";
    }
}
