/*
 * Creates the local city table when the database is first created and shows a toast once it
 * exists. Version upgrades leave the schema as it is.
 */
package com.zalnotra.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.zalnotra.utils.ToastUtil;

public class CityDbHelper extends SQLiteOpenHelper {

    private Context context;

    public CityDbHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database is first created, so the toast appears once per new
        // database file.
        db.execSQL(CREATE_CITY_SQL);
        ToastUtil.showToast(context, "DBHelper CREATE_CITY success");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public static final String CREATE_CITY_SQL = "create table city (" +
            "id integer primary key autoincrement, " +
            "name text, " +
            "pinyin real, " +
            "regionCode integer)";


}
