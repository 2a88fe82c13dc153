/*
 * Opens the SQLite file behind CacheManager, creating the cache table from CacheTable's SQL on
 * first use.
 */
package cn.minolia.simplecache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDatabaseHelper extends SQLiteOpenHelper{

    private CacheTable table = new CacheTable();

    public CacheDatabaseHelper(Context context) {
        super(context, "simple_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(table.getCreateTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with every cached row and recreates it empty, so
        // entries do not survive a schema bump.
        db.execSQL("drop table if exists cache");
        onCreate(db);
    }


}
