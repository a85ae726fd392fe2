package com.quanorio.android.pad.model.po;

/**
 * A news list row read from a JSON list reply.
 */
public final class NewsItem
{
    /** 新闻ID */
    public String newsId;
    /** 新闻标题 */
    public String title;
    /** 新闻时间 */
    public String time;
    /** 新闻来源 */
    public String infoSource;
    /** 新闻摘要 */
    public String digest;
    /** 栏目名称 */
    public String colName;

    /**
     * Used for logging, and each field is shown as it stands; a field that was never set prints as
     * null.
     */
    @Override
    public final String toString()
    {
        return "NewsItem [newsId=" + newsId + ", title=" + title + ", time="
                + time + ", infoSource=" + infoSource + ", digest=" + digest
                + ", colName=" + colName + "]";
    }
}
