/*
 * Holds one news item. parse fills the date, time, title and id from a fixed 106-byte binary
 * record, and it does not touch the column and theme fields.
 */
package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

/**
 * 新闻
 */
public final class NewsData
{
    /**
     * 栏目代码
     */
    public int columnId;
    /**
     * 栏目名称
     */
    public String columnName = null;
    /**
     * 主题分类
     */
    public String f10ItemId = null;
    /**
     * 主题分类名称
     */
    public String f10ItemName = null;
    /**
     * 新闻日期
     */
    public int newsDate;
    /**
     * 新闻ID
     */
    public String newsId = null;
    /**
     * 新闻时间
     */
    public int newsTime;
    /**
     * 新闻标题
     */
    public String newsTitle = null;

    /**
     * The size of one record: date (4), time (4), title (64 + 1) and id (32 + 1).
     */
    public final int getLength()
    {
        return 106;
    }

    /**
     * 赋值
     * 
     * @param data 数据
     * @param offset 偏移
     * @return 真假
     */
    public final boolean parse(byte[] data, int offset)
    {
        if (data == null)
        {
            return false;
        }
        // This is the same 106 that getLength returns, 4 + 4 + 65 + 33; a shorter remainder fails
        // before any field changes.
        if (data.length - offset < 106)
        {
            return false;
        }
        newsDate = Utility2.readInt(data, offset);
        offset += 4;
        newsTime = Utility2.readInt(data, offset);
        offset += 4;
        // The title occupies 65 bytes of the record, but only 64 are passed to readString; the
        // step below skips all 65.
        newsTitle = Utility2.readString(data,
            offset, 64);
        offset += 65;
        // The id starts at record byte 73 and spans 33 bytes by getLength's count, with 32 passed
        // to readText. offset is local, so callers advance by getLength themselves.
        newsId = Utility2.readText(data, offset, 32);
        return true;
    }

    @Override
    public final String toString()
    {
        return "NewsData [columnId=" + columnId + ", columnName=" + columnName
                + ", f10ItemId=" + f10ItemId + ", f10ItemName=" + f10ItemName
                + ", newsDate=" + newsDate + ", newsId=" + newsId
                + ", newsTime=" + newsTime + ", newsTitle=" + newsTitle + "]";
    }

}
