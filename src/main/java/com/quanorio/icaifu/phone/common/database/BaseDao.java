/*
 * Base for the cache classes. The constructor opens a writable database through DatabaseHelper,
 * which may create or upgrade the schema, and subclasses use the protected handle directly.
 */
package com.quanorio.icaifu.phone.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 所有DAO的基类，主要提供需要数据访问层公共的调用方法。
 */
public class BaseDao {
    DatabaseHelper dbHelper;
    protected SQLiteDatabase database;

    public BaseDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public final void closeDatabase() {
        // Skips a handle that is null or already closed.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * 清除所有数据 
     */
    public final void clearAll() {
        // Empties all three cache tables, then closes the handle like the other operations do.
        database.execSQL("delete from customize");
        database.execSQL("delete from indexdata");
        database.execSQL("delete from cover");
        closeDatabase();
    }
    
}
