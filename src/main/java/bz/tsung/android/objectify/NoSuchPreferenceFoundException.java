package bz.tsung.android.objectify;

/**
 * Thrown by the loaders when a key holds no stored value, or one that cannot be read back.
 */
public class NoSuchPreferenceFoundException extends Exception {
    public NoSuchPreferenceFoundException() {
        super();
    }
}
