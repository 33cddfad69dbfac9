/*
 * Context wrapper that places database files under RxHelper.DB_DIR instead of the app's default
 * database folder. It creates that folder on demand and opens databases at that path.
 */
package com.zalnotra.frame.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseContextWrapper extends ContextWrapper {

    public DatabaseContextWrapper(Context base) {
        super(base);
    }

    private static final String TAG = "DatabaseContext";

    @Override
    public File getDatabasePath(String sqliteFileName) {
        // Plain string concatenation, so DB_DIR must end with a path separator. A name of city
        // becomes DB_DIR plus city.db, while city.db is kept unchanged.
        String path = RxHelper.DB_DIR + sqliteFileName;
        if (!path.endsWith(".db")) {
            path += ".db";
        }
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    /**
     * 重载这个方法，是用来打开SD卡上的数据库的。
     */

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // The mode and factory arguments are not used; the database opens with a null cursor
        // factory at the redirected path.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    /**
     * 转交给不带DatabaseErrorHandler的openOrCreateDatabase。
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return openOrCreateDatabase(name, mode, factory);
    }
}
