/*
 * Stores one indexdata string in the table of the same name. Saving replaces any earlier value,
 * and reading returns the first row's content or null when the table is empty. Both methods close
 * the handle opened by the BaseDao constructor, so each instance is used for one call.
 */
package com.quanorio.icaifu.phone.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quanorio.icaifu.phone.common.database.BaseDao;
import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * indexdata数据缓存
 */
public final class IndexDataCache extends BaseDao {

    public IndexDataCache(Context context) {
        super(context);
    }

    /**
     * 查找本地indexdata
     * 
     * @return String indexdata
     */
    public final String getIndexData() {
        String content = null;

        // The query has no filter and relies on the single row that saveIndexData leaves.
        Cursor cursor = database.query("indexdata", null, null, null, null, null, null, null);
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
     * 保存indexdata并覆盖
     * 
     * @param content content
     * @return 保存是否成功
     */
    public final boolean saveIndexData(final String content) {
        boolean ret = false;

        // 删除以前的indexdata数据
        database.execSQL("delete from indexdata");

        // 保存indexdata数据
        ContentValues values = new ContentValues();
        values.put("content", content);
        // ret is false when insert reports -1.
        ret = (-1 != database.insert("indexdata", null, values));

        closeDatabase();
        Logger.error("index " + ret + " " + content);
        return ret;
    }
}
