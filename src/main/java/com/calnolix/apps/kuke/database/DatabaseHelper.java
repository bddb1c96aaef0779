/*
 * Creates and upgrades the SQLite database "icourseplayer.db" that holds the Course and Search
 * tables behind MyProvider, at schema version 2.
 */
package com.calnolix.apps.kuke.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        // Raising the version number makes SQLiteOpenHelper call onUpgrade on existing databases.
        super(context, "icourseplayer.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder s = new StringBuilder();
        // New databases get both tables here at version 2, so onUpgrade does not run for them.
        s.append("CREATE TABLE Course (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT,title TEXT,duration INTEGER,view_time INTEGER,thumbnail TEXT,Exist INTEGER,reserved_text_1 TEXT,reserved_text_2 TEXT,reserved_integer_1 INTEGER,reserved_integer_2 INTEGER);");
        db.execSQL(s.toString());
        s = new StringBuilder();
        s.append("CREATE TABLE Search (_id INTEGER PRIMARY KEY AUTOINCREMENT, Keyword TEXT,SortType INTEGER,SearchTime INTEGER,Exist INTEGER);");
        db.execSQL(s.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 only the Search table is created; Course is left as it is. oldVersion is
        // stepped so later blocks can chain on.
        if (oldVersion < newVersion && oldVersion == 1) {
            StringBuilder s = new StringBuilder();
            s.append("CREATE TABLE Search (_id INTEGER PRIMARY KEY AUTOINCREMENT, Keyword TEXT,SortType INTEGER,SearchTime INTEGER,Exist INTEGER);");
            db.execSQL(s.toString());

            oldVersion += 1;
        }

        // The step from 2 changes no schema.
        if (oldVersion < newVersion && oldVersion == 2) {
            oldVersion += 1;
        }
    }
}
