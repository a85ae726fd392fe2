/*
 * Plain field holder for one article in the home list, filled by other code. It has no parsing of
 * its own and only formats its fields in toString.
 */
package com.quanorio.icaifu.phone.common.model;

import java.util.ArrayList;

/**
 * 首页列表 文章数据
 */
public final class ContentData extends BaseData {

    public String type;
    public String subtype = "";// 暂时是空
    public String id;
    public String title;
    public String date;
    public String source;
    public String content;
    public ArrayList images = new ArrayList();
    public String sourceIcon;
    public String firstImage;
    public int firstWidth;
    public int firstHeight;
    public String pubDate;
    /**
     * Created empty, so rect is non-null unless it is replaced.
     */
    public ContentRect rect = new ContentRect();
    public String displayTime;
    public boolean video = false;

    @Override
    public final String toString() {
        // pubDate, displayTime and video are left out of this string.
        return "ContentData [type=" + type + ", subtype=" + subtype + ", id=" + id + ", title=" + title + ", date=" + date + ", source=" + source + ", content=" + content
                + ", images=" + images + ", source_icon=" + sourceIcon + ", first_image=" + firstImage + ", first_width=" + firstWidth + ", first_height=" + firstHeight + ", rect=" + rect
                + "]";
    }
}
