/*
 * Holds a payment record, with platform codes 1 and 2 defined as constants. The payment body is
 * untyped, so any JSON shape is accepted.
 */
package me.belvevik.beauty.model.object.customer;

import com.google.gson.annotations.SerializedName;

import me.belvevik.beauty.model.object.SimpleObject;

public class Payment {
    public final static int PAYMENT_PLATFORM_WX = 1;
    public final static int PAYMENT_PLATFORM_ALI = 2;

    public final static String KEY_PAYMENT_PLATFORM_ID = "payment_platform_id";

    public long id;
    public Object payment;
    @SerializedName("payment_platform") public SimpleObject paymentPlatform;
}
