/*
 * Reads one indicator line, which is a count followed by that many 4-byte values. While reading it
 * tracks the largest and smallest value, and it sets length to the bytes the line took. A failed
 * parse leaves every field as it was.
 */
package com.quanorio.android.pad.model.po;

import com.quanorio.android.pad.net.Utility2;

import java.util.Arrays;

/**
 * 技术指标的一条线: a count (4 bytes) then that many values (4 bytes each). length is the bytes
 * the line takes.
 */
public final class TechData
{
    /** 指标值 */
    public int[] values = new int[0];
    /** 最大值 */
    public int maxValue;
    /** 最小值 */
    public int minValue;
    /** 字节长度 */
    public int length;

    public final boolean parse(byte[] data, int offset)
    {
        if (data == null || data.length - offset < 4)
        {
            return false;
        }
        int num = Utility2.readInt(data, offset);
        // The values must fit before the array is made. With 18 bytes from offset, (18 - 4) / 4 =
        // 3, so a count of 4 fails; a negative count fails too.
        if (num < 0 || (data.length - offset - 4) / 4 < num)
        {
            return false;
        }
        values = new int[num];
        // Each extreme starts at the opposite limit, so the first value sets both.
        maxValue = Integer.MIN_VALUE;
        minValue = Integer.MAX_VALUE;
        for (int i = 0; i < num; i++)
        {
            values[i] = Utility2.readInt(data, offset + 4 + i * 4);
            if (values[i] > maxValue)
            {
                maxValue = values[i];
            }
            if (values[i] < minValue)
            {
                minValue = values[i];
            }
        }
        // With no values the extremes would keep those limits, so both become 0.
        if (num == 0)
        {
            maxValue = 0;
            minValue = 0;
        }
        // A count of 3 gives 4 + 12 = 16 bytes.
        length = 4 + num * 4;
        return true;
    }

    @Override
    public final String toString()
    {
        return "TechData [values=" + Arrays.toString(values) + ", maxValue="
                + maxValue + ", minValue=" + minValue + ", length=" + length
                + "]";
    }
}
