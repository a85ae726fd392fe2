/*
 * Decodes one news article: an int date, an int time, a 64-byte title plus its zero, an int text
 * length, then the text itself.
 */
package com.quanorio.android.pad.model.base;

import com.quanorio.android.pad.net.Utility2;

/**
 * 新闻正文内容
 */
public final class NewsTextResp extends BaseBody {
    public int newsDate;
    public int newsTime;
    public String title;
    public int textLength;
    public String text;

    @Override
    public final boolean parse(byte[] buffer, final int offset) {
        // 77 bytes is the fixed head: 4 + 4 + 65 + 4.
        if (null == buffer || buffer.length - offset < 77) {
            return false;
        }

        int readPos = offset;
        boolean result = false;

        newsDate = Utility2.readInt(buffer, readPos);
        readPos += 4;
        newsTime = Utility2.readInt(buffer, readPos);
        readPos += 4;

        title = Utility2.readString(buffer, readPos, 64);
        readPos += 64 + 1; //字符串后面有一个0

        textLength = Utility2.readInt(buffer, readPos);
        readPos += 4;

        // Only when the remaining bytes cover the announced length is the text read and true
        // returned; otherwise the head fields are set but text keeps its earlier value.
        if (buffer.length - readPos >= textLength) { //长度符合状态
            text = Utility2.readString(buffer, readPos, textLength);
            result = true;
        }

        return result;
    }

    @Override
    public final String toString() {
        return "NewsTextBody [i_RetNewsDate=" + newsDate + ", i_RetNewsTextLen=" + textLength + ", i_nNewsTime=" + newsTime + ", strRetNewsText=" + text + ", str_RetNewsTitle=" + title + "]";
    }
}
