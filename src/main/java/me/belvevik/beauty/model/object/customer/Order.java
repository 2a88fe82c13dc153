/*
 * Holds an order's amount, products, address, shop and payment and shipping choices as a
 * Serializable object that Gson maps to and from JSON, renaming several fields to snake_case keys.
 */
package me.belvevik.beauty.model.object.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Order implements Serializable {
    public static final int PAYMENT_TYPE_PAY_ON_ARRIVED = 1;
    public static final int PAYMENT_TYPE_PAY_ON_LINE = 2;

    public long id;
    @SerializedName("amount_due")
    public float total;
    public ProductDetailC[] products;
    @SerializedName("address_id")
    public long addressId;
    @Deprecated
    @SerializedName("payment_type_id")
    public long paymentTypeId = PAYMENT_TYPE_PAY_ON_LINE;
    public int paymentPlatform = 0;
    @Deprecated
    @SerializedName("shipping_type_id")
    public long shippingTypeId = 1;
    @SerializedName("shop_id")
    public long shopId;
}
