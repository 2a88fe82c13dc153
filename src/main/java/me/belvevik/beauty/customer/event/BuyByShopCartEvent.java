/*
 * Event object holding cart ids as one mutable string field.
 */
package me.belvevik.beauty.customer.event;

public class BuyByShopCartEvent {
    public String cartIds;

    public BuyByShopCartEvent(String cartIds) {
        this.cartIds = cartIds;
    }
}
