/*
 * Order body for buying products. It holds the chosen products, address, shop and amount due. Its
 * deprecated payment-type and shipping-type ids start at online payment and 1, so they are still
 * sent unless changed.
 */
package me.belvevik.beauty.model.object.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductOrder implements Serializable {
    public final static int PAYMENT_TYPE_PAY_ON_ARRIVED = 1;
    public final static int PAYMENT_TYPE_PAY_ON_LINE = 2;

    public long id;
    public ProductDetailC[] products;
    @SerializedName("address_id") public long addressId;
    @SerializedName("shop_id") public long shopId;
    @SerializedName("amount_due") public float total;
    @SerializedName("payment_type_id") @Deprecated public long paymentTypeId = PAYMENT_TYPE_PAY_ON_LINE;
    /**
     * Starts at 0, which matches neither Payment platform code (1 or 2).
     */
    public int paymentPlatform = 0;
    @SerializedName("shipping_type_id") @Deprecated public long shippingTypeId = 1L;
}
