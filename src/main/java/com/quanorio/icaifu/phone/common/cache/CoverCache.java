/*
 * Caches cover content in the "cover" table, keyed by an indexdata string and kept to one row per
 * key by deleting before inserting. Both methods use the database handle opened by the BaseDao
 * constructor and close it before returning, so each instance serves a single read or write.
 */
package com.quanorio.icaifu.phone.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quanorio.icaifu.phone.common.database.BaseDao;
import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * 封面数据缓存
 */
public final class CoverCache extends BaseDao {

    public CoverCache(Context context) {
        super(context);
    }

    /**
     * 根据indexdata得到封面
     * 
     * @param indexdata indexdata
     * @return String 封面
     */
    public final String getCover(String indexdata) {
        String content = null;

        // Selects rows whose indexdata equals the argument and reads only the first one. Returns
        // null when nothing matches.
        Cursor cursor = database.query("cover", null, "indexdata=?", new String[] { indexdata }, null, null, null,
                null);
        // Checking the count first keeps moveToFirst and getString off an empty cursor.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            content = cursor.getString(cursor.getColumnIndex("content"));
        }
        if (cursor != null) {
            cursor.close();
        }

        // Closing here ends this instance's use, so another call needs a new CoverCache.
        closeDatabase();
        return content;
    }

    /**
     * 保存封面并覆盖
     * 
     * @param indexdata indexdata
     * @param content content
     * @return 保存是否成功
     */
    public final boolean saveCover(final String indexdata, final String content) {
        boolean ret = false;

        // 先删除封面缓存
        database.execSQL("delete from cover where indexdata=?", new Object[] { indexdata });

        // 保存封面缓存
        ContentValues values = new ContentValues();
        values.put("indexdata", indexdata);
        values.put("content", content);
        // insert returns -1 on failure, so ret is true only when the row was written. The delete
        // above stays in effect even if the insert fails.
        ret = (-1 != database.insert("cover", null, values));

        closeDatabase();
        Logger.error(new StringBuilder().append(ret).append(" ").append(indexdata).append(" ").append(content)
                .toString());
        return ret;
    }

}
