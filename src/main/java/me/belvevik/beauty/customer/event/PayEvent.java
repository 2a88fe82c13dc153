/*
 * Starts unpaid with no message; callers set both fields afterwards.
 */
package me.belvevik.beauty.customer.event;

public class PayEvent {
    public boolean paid = false;
    public String message = null;

    public PayEvent() {
    }
}
