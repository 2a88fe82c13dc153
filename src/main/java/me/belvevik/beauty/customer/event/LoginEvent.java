/*
 * Event object holding one login flag, fixed once constructed.
 */
package me.belvevik.beauty.customer.event;

public class LoginEvent {
    public final boolean loggedIn;

    public LoginEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
