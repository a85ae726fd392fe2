/*
 * Keeps one customization string in the "customize" table. Saving clears the table and inserts one
 * row, and reading returns the first row's content or null. Each method closes the inherited
 * database handle, so one instance handles one call.
 */
package com.quanorio.icaifu.phone.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quanorio.icaifu.phone.common.database.BaseDao;
import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * 定制数据缓存
 */
public final class CustomizeCache extends BaseDao {

    public CustomizeCache(Context context) {
        super(context);
    }

    /**
     * 查找本地定制
     * 
     * @return String 定制
     */
    public final String getCustomize() {
        String content = null;

        // No selection is given, so the first row of the whole table is read. saveCustomize keeps
        // the table to that one row.
        Cursor cursor = database.query("customize", null, null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            content = cursor.getString(cursor.getColumnIndex("content"));
        }
        if (cursor != null) {
            cursor.close();
        }

        closeDatabase();
        return content;
    }

    /**
     * 保存定制数据
     * 
     * @param content content
     * @return 保存是否成功
     */
    public final boolean saveCustomize(final String content) {
        boolean ret = false;

        // 删除以前的定制数据
        database.execSQL("delete from customize");

        // 保存定制数据
        ContentValues values = new ContentValues();
        values.put("content", content);
        // True only when insert did not return -1.
        ret = (-1 != database.insert("customize", null, values));

        closeDatabase();
        Logger.error("customize " + ret + " " + content);
        return ret;
    }
}
