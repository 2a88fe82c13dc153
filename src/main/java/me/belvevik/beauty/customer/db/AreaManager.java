/*
 * Gives the app one shared AreaManager that reads the area database through AreaDBHelper and
 * returns the open areas under a given parent as Area arrays. The helper is built and the database
 * opened once, when the singleton is created. The four getters all go through queryAreas, which
 * turns each cursor row into an Area.
 */
package me.belvevik.beauty.customer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.model.object.customer.Area;

public class AreaManager {

    /**
     * Created when the class loads, so App.getInstance() must be usable before the first
     * getInstance call.
     */
    private static AreaManager INSTANCE = new AreaManager();

    public static AreaManager getInstance() {
        return INSTANCE;
    }

    private AreaDBHelper dbHelper = null;

    private AreaManager() {

        ensureDbHelper();

    }

    /**
     * The null check makes repeated calls reuse the first helper instead of opening the database
     * again.
     */
    public void ensureDbHelper() {

        if (dbHelper == null) {
            dbHelper = new AreaDBHelper(App.getInstance());
            // Opening once lets the helper create or upgrade the database file.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.close();
        }

    }

    public Area[] getProvinces() {
        // Provinces are the rows whose pid is 0.
        return queryAreas(Area.Level.PROVINCE.getLevel(), 0);
    }

    public Area[] getCities(long parentId) {
        return queryAreas(Area.Level.CITY.getLevel(), parentId);
    }

    public Area[] getDistricts(long parentId) {
        return queryAreas(Area.Level.DISTRICT.getLevel(), parentId);
    }

    public Area[] getStreets(long parentId) {
        return queryAreas(Area.Level.STREET.getLevel(), parentId);
    }

    private Area[] queryAreas(int level, long parentId) {

        Cursor cursor = null;
        Area[] areas = null;

        try {
            // %d writes parentId as a decimal number; for example, 110000 gives pid=110000. Only
            // rows with is_open = 1 come back.
            cursor = dbHelper.getReadableDatabase().rawQuery(
                    String.format("select * from location where is_open =1 and pid=%d", parentId), null);

            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("name");
            int levelIndex = cursor.getColumnIndex("level");

            // With no matching rows, moveToFirst is false and the method returns null rather than
            // an empty array, so callers must check for null.
            if (cursor.moveToFirst()) {

                // The array is sized from getCount so the loop fills every slot. For 3 rows, i
                // runs 0, 1, 2, and isAfterLast ends the loop after the third moveToNext.
                areas = new Area[cursor.getCount()];

                for (int i = 0; !cursor.isAfterLast(); i++) {

                    long id = cursor.getLong(idIndex);
                    String name = cursor.getString(nameIndex);
                    int areaLevel = cursor.getInt(levelIndex);

                    areas[i] = new Area(id, name, areaLevel);
                    cursor.moveToNext();

                }

            }

        } catch (Exception e) {
            // Errors are only printed. The method then returns whatever areas holds, either null
            // or a partly filled array.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the success and the error paths.
            if (cursor != null) {
                cursor.close();
            }
        }

        return areas;

    }

}
