package me.belvevik.beauty.customer.event;

/**
 * Reports whether the new cards have been seen: false asks for the badge, true clears it. The
 * field stays mutable.
 */
public class NewCardEvent {
    public boolean hasRead;

    public NewCardEvent(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
