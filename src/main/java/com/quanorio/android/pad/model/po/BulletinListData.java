/*
 * Holds one bulletin list entry, its id, time and title, as public fields with no parsing of its
 * own; toString prints all three.
 */
package com.quanorio.android.pad.model.po;

public final class BulletinListData
{
    /**
     * 公告ID
     */
    public int bulletinId;
    /**
     * 公告时间
     */
    public String time;
    /**
     * 公告标题
     */
    public String title;

    @Override
    public final String toString()
    {
        return "BulletinListData [i_Id=" + bulletinId + ", i_time=" + time
                + ", i_title=" + title + "]";
    }
}
