/*
 * Payload type for push messages whose arguments arrive as a string-to-string map, plus the key
 * names used to look up each referenced id in that map.
 */
package me.belvevik.beauty.model.object.push;

import java.util.Map;

public class PushCommonUserData extends PushData<Map<String, String>> {

    public static final String BOOKING_ID = "booking_id";
    public static final String COUPON_ID = "coupon_id";
    public static final String USERCARD_ID = "usercard_id";
    public static final String DISCOUNT_ID = "discount_id";
    public static final String USER_ID = "user_id";
    public static final String ORDER_ID = "order_id";
    public static final String TESTING_ID = "testing_id";
    /**
     * Unlike the other keys, the artwork id is read from the plain key "id".
     */
    public static final String ARTWORK_ID = "id";
}
