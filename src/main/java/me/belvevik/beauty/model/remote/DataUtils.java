/*
 * Maps a numeric stylist level onto its display name from the stylist_level string array, and
 * gives an empty string outside the array.
 */
package me.belvevik.beauty.model.remote;

import android.content.Context;

import me.belvevik.beauty.model.R;

public class DataUtils {

    public static String getStylistLevelName(Context context, int level) {
        String[] levels = context.getResources().getStringArray(R.array.stylist_level);
        // Levels are 1-based: with five names, level 3 reads index 2, while 0, negatives and 6
        // fall through to the empty string.
        if (level > 0 && level <= levels.length) {
            return levels[level - 1];
        } else {
            return "";
        }
    }
}
