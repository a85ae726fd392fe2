/*
 * Rectangle of a recommended article, stored as a float left/top position with width and height.
 * toString prints these as x, y, w and h.
 */
package com.quanorio.icaifu.phone.common.model;

/**
 * 首页列表推荐文章矩形数据
 */
public final class ContentRect extends BaseData {

    public float left;
    public float top;
    public float width;
    public float height;

    @Override
    public final String toString() {
        return "ContentRect [x=" + left + ", y=" + top + ", w=" + width + ", h=" + height + "]";
    }
}
