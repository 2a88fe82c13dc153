/*
 * Stores one object of type T as a JSON string under a single key of the default shared
 * preferences. A StringPreferenceLoader does the raw read, write and removal, and Gson converts
 * between the object and the string. load reports three cases with the same
 * NoSuchPreferenceFoundException: a missing value, an empty value and a Gson parse failure.
 */
package bz.tsung.android.objectify;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ObjectPreferenceLoader<T> {
    StringPreferenceLoader stringLoader;
    Type type;
    Context context;
    Gson gson;

    public ObjectPreferenceLoader(Context context, String key, Class<T> type) {
        // Uses a Gson with default settings.
        this(context, key, type, new Gson());
    }

    public ObjectPreferenceLoader(Context context, String key, Class<T> type, Gson gson) {
        this.context = context;
        this.type = type;
        this.stringLoader = new StringPreferenceLoader(context, key);
        this.gson = gson;
    }

    /**
     * Gson's result is not checked against T: the caller's T must match the class passed to the
     * constructor.
     */
    public T load() throws NoSuchPreferenceFoundException {
        String value = stringLoader.loadString();

        try {
            return gson.fromJson(value, type);
        }
        catch (Exception e) {
            // Any conversion failure, such as a stored string that is not valid JSON for the type,
            // is reported the same way as an absent key.
            throw new NoSuchPreferenceFoundException();
        }
    }

    public void save(T object) {
        stringLoader.saveString(gson.toJson(object));
    }

    public void clear() {
        stringLoader.clear();
    }

}
