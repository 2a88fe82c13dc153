/*
 * Minimal hair order reference, with an id and the total price mapped from total_price.
 */
package me.belvevik.beauty.model.object.customer;

import com.google.gson.annotations.SerializedName;

public class HairOrder {
    public long id;
    @SerializedName("total_price") public float totalPrice;
}
