/*
 * Event object holding a bare integer type code, publicly mutable.
 */
package me.belvevik.beauty.customer.event;

public class CommonEvent {
    public int type;

    public CommonEvent(int type) {
        this.type = type;
    }
}
