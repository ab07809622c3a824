/*
 * Opens the greenDAO database at schema version 407 and, when the database file is first created,
 * builds all tables through DaoMaster.createAllTables.
 */
package com.calvetor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * 数据库帮助类，onCreate()中创建所有表
 */
public abstract class OpenHelper extends DatabaseOpenHelper {

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Changing 407 makes the helper treat existing databases as belonging to another schema
        // version when they are opened.
        super(context, name, factory, 407);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        Log.i("greenDAO", "Creating tables for schema version 407");
        DaoMaster.createAllTables(db, true);
    }


}
