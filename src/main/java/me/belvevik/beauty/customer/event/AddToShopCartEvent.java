/*
 * Event object holding a quantity in a mutable public int field.
 */
package me.belvevik.beauty.customer.event;

public class AddToShopCartEvent {
    public int quantity;

    public AddToShopCartEvent(int quantity) {
        this.quantity = quantity;
    }
}
