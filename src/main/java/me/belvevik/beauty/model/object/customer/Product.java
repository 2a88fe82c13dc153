/*
 * Base product data shared by the customer and manager detail classes. It holds name, stock,
 * images, current price and a separate num count.
 */
package me.belvevik.beauty.model.object.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.belvevik.beauty.model.object.Image;

public class Product implements Serializable {
    public long id;
    public String name;
    public int stock;
    public Image[] images;
    @SerializedName("current_price") public float currentPrice;
    public int num;
}
