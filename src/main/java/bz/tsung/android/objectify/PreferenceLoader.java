/*
 * Holds a context and a key for one value in the default shared preferences, and clear removes
 * that value; subclasses reach the key through getKey.
 */
package bz.tsung.android.objectify;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceLoader {
    String key;
    Context context;


    public PreferenceLoader(Context context, String key) {
        this.context= context;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void clear() {
        // commit writes synchronously, so the removal is persisted before clear returns.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .remove(getKey())
                .commit();
    }
}
