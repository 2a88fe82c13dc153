/*
 * Keeps a process-wide string cache keyed by text in the SQLite table "cache", with one row per
 * distinct cache_index. init must run before getInstance returns non-null. The constructor opens a
 * writable database and trims old rows at once. put and remove are synchronized on the instance,
 * while getContent is not. release closes the database only when decrementing the counter yields
 * exactly zero.
 */
package cn.minolia.simplecache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

public class CacheManager {

    /**
     * Row count above which trimCache deletes; half of it is the cut position.
     */
    private static int maxCount = 500;
    private SQLiteDatabase database;

    private AtomicInteger refCount;
    private static CacheManager instance = null;

    private CacheManager(Context ctx){
        refCount = new AtomicInteger();
        CacheDatabaseHelper helper = new CacheDatabaseHelper(ctx);
        database = helper.getWritableDatabase();
        trimCache();
    }

    public static synchronized CacheManager getInstance(){
        return instance;
    }

    public static void init(Context ctx){
        if(instance == null){
            // Passes the application context so the long-lived singleton's helper is not tied to
            // the caller's context.
            instance = new CacheManager(ctx.getApplicationContext());
        }
    }

    public synchronized void release(){
        if(database!=null && database.isOpen() && refCount.decrementAndGet() ==0){
            database.close();
        }
    }

    private void closeCursor(Cursor cursor){
        if(cursor!=null){
            cursor.close();
        }
    }

    public String getContent(String index) {
        String content = null;
        String selectionString = "cache_index =?";
        // cache_index is UNIQUE, so at most one row matches; content stays null when none does.
        Cursor cursor = database.query("cache", null, selectionString, new String[]{String.valueOf(index)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int cacheColumn = cursor.getColumnIndexOrThrow("cache_content");
            content = cursor.getString(cacheColumn);
        }
        closeCursor(cursor);

        return content;
    }

    public synchronized void put(String index, String content){
        ContentValues values = new ContentValues();
        values.put("cache_index", index);
        values.put("cache_content", content);

        // replace is INSERT OR REPLACE: because cache_index is UNIQUE, putting an existing index
        // deletes the old row and inserts a new one with a fresh _id.
        database.replace("cache", null, values);
    }

    public synchronized int remove(String index){
        String selectionString = "cache_index =?";
        // Returns the number of rows deleted, 0 or 1 given the unique index.
        return database.delete("cache", selectionString, new String[]{String.valueOf(index)});
    }

    // Past maxCount rows, delete the rows before position maxCount / 2.
    private void trimCache() {
        Cursor cursor = database.query("cache", new String[]{"_id"}, null, null,null, null, null);

        // A non-positive maxCount turns trimming off.
        if (cursor != null && maxCount > 0 && cursor.getCount() > maxCount) {
            // Example: with 501 rows whose _ids run 1 to 501 in cursor order, position 250 holds
            // _id 251, so rows 1 to 250 go and 251 remain.
            cursor.moveToPosition(maxCount / 2);
            int cutoffId = cursor.getInt(cursor.getColumnIndex("_id"));

            String whereClause = "_id < " + cutoffId;
            database.delete("cache", whereClause, null);
        }

        closeCursor(cursor);
    }
}
