package rx.android;

/**
 * Build flags of the rx.android package; OperatorConditionalBinding logs dropped events only when
 * DEBUG is true.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
