/*
 * Opens the area database file area.db at version 4. Whenever that file is created, or its stored
 * version is lower than 4, it is replaced with the area.db bundled under assets.
 */
package me.belvevik.beauty.customer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.InputStream;

import me.belvevik.beauty.common.tool.FileUtils;
import me.belvevik.beauty.common.tool.LogUtils;

public class AreaDBHelper extends SQLiteOpenHelper {
    public AreaDBHelper(Context context) {
        // copyBundledDb also sets version 4, so the two numbers match on both the create and the
        // upgrade paths.
        super(context, "area.db", null, 4);
        LogUtils.debug("AreaDBHelper", "onConstructor");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.debug("AreaDBHelper", "onCreate version " + db.getVersion());
        copyBundledDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.debug("AreaDBHelper", "onUpgrade from " + oldVersion + " to " + newVersion);
        // An upgrade keeps none of the existing rows, because the whole file is replaced by the
        // bundled copy.
        copyBundledDb(db);
    }

    // Overwrites the database file with the copy bundled in the assets.
    private void copyBundledDb(SQLiteDatabase db) {
        db.setVersion(4);
        InputStream input = getClass().getResourceAsStream("/assets/area.db");
        boolean result = FileUtils.writeStreamToFile(input, new File(db.getPath()), true);
        LogUtils.debug("AreaDBHelper", "copy db " + result);
    }
}
