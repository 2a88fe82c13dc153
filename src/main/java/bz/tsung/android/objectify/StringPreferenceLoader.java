/*
 * Reads and writes one string under the inherited key in the default shared preferences.
 */
package bz.tsung.android.objectify;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class StringPreferenceLoader extends PreferenceLoader {
	public StringPreferenceLoader(Context context, String key) {
		super(context, key);
	}

	public String loadString() throws NoSuchPreferenceFoundException {
		// A missing key and a stored empty value both fail the isEmpty check below, so callers
		// cannot tell them apart.
		String string = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(getKey(), "");

		if (TextUtils.isEmpty(string)) {
			throw new NoSuchPreferenceFoundException();
		}

		return string;
	}

	public void saveString(String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putString(getKey(), value);
        // commit writes synchronously on the calling thread, so a following loadString for the
        // same key sees the new value.
        editor.commit();
	}
}
