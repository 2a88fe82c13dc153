/*
 * Generic push message envelope: method carries one of the PUSH_TYPE values naming the kind of
 * push, and args holds a payload whose shape the subclass fixes.
 */
package me.belvevik.beauty.model.object.push;

public class PushData<T> {

    /**
     * The update type's wire value is "upgrade", not "update".
     */
    public static final String PUSH_TYPE_UPDATE = "upgrade";
    public static final String PUSH_TYPE_DISCOUNT = "discount";
    public static final String PUSH_TYPE_COUPON = "coupon";
    public static final String PUSH_TYPE_CONSUME = "consume";
    public static final String PUSH_TYPE_TESTING = "testing";
    public static final String PUSH_TYPE_BOOKING = "booking";
    public static final String PUSH_TYPE_SHIPPED = "shipped";
    public static final String PUSH_TYPE_ARTWORK = "artwork";

    public String method;
    public T args;
}
