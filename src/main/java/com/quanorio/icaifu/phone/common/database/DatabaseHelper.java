/*
 * Builds the SQLite database "icaifu.db" at version 1 by running a SQL script from the app assets.
 * On a version change it drops the three cache tables and runs the script again. SQLiteOpenHelper
 * calls onCreate or onUpgrade when a BaseDao asks for a writable database. onCreate streams the
 * asset into executeScript, which splits the text into statements at semicolons and runs each one.
 * Read errors and statement errors are logged rather than thrown.
 */
package com.quanorio.icaifu.phone.common.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quanorio.icaifu.phone.common.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 打开或关闭数据库，创建每个数据表及其定义
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * 当前使用的数据库版本
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "icaifu.db";
    /**
     * Kept so that onCreate can open the assets.
     */
    public Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        InputStream inputStream = null;
        BufferedReader reader = null;
        final long start = System.currentTimeMillis();
        try {
            // If the asset cannot be read, the IOException is logged and onCreate returns
            // normally, so none of the script's tables are created.
            inputStream = context.getAssets().open("icaifu.sql");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            executeScript(database, reader);
        } catch (IOException e) {
            Logger.error("db", e.getMessage());
        } finally {
            try {
                if (null != inputStream) {
                    inputStream.close();
                }
                if (null != reader) {
                    reader.close();
                }
            } catch (IOException e) {
                Logger.error("db", e.getMessage());
            }
        }
        Logger.error("db", "db oncreate time " + (System.currentTimeMillis() - start));
    }

    /**
     * Skips empty lines and lines that start with "#" before trimming. Every other line is trimmed
     * and gathered in builder until a line contains a semicolon.
     */
    private static void executeScript(SQLiteDatabase database, BufferedReader reader) throws IOException {

        StringBuilder builder = new StringBuilder();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (!line.startsWith("#") && !TextUtils.isEmpty(line)) {
                String trimmedLine = line.trim();
                int semicolonIndex = trimmedLine.indexOf(';');
                if (semicolonIndex >= 0) {
                    // Text up to and including the first semicolon completes the statement. For
                    // example, the lines "CREATE TABLE t (" and "a TEXT);" build "CREATE TABLE t
                    // (\na TEXT);\n", which runs here.
                    builder.append(trimmedLine.substring(0, semicolonIndex + 1)).append('\n');
                    try {
                        Logger.debug("db", builder.toString());
                        database.execSQL(builder.toString());
                    } catch (SQLException e) {
                        Logger.error("db", e.getMessage());
                        Logger.debug("db", builder.toString());
                    }
                    builder = new StringBuilder();
                    // Whatever follows the first semicolon on the line starts the next statement's
                    // buffer.
                    if (semicolonIndex < trimmedLine.length()) {
                        String sqlStatement = trimmedLine.substring(semicolonIndex + 1);
                        if (!TextUtils.isEmpty(sqlStatement)) {
                            builder.append(sqlStatement);
                        }
                    }
                } else {
                    builder.append(trimmedLine).append('\n');
                }
            }
        }

        // Text left without a closing semicolon at the end of the script still runs as a final
        // statement.
        if (builder.length() > 0) {
            try {
                Logger.debug("db", builder.toString());
                database.execSQL(builder.toString());
            } catch (SQLException e) {
                Logger.error("db", e.getMessage());
                Logger.debug("db", builder.toString());
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade discards all cached rows: the three tables are dropped and the script
        // recreates them.
        dropTable("cover", database);
        dropTable("indexdata", database);
        dropTable("customize", database);
        onCreate(database);
    }

    private static void dropTable(final String table, final SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + table);
    }
}
