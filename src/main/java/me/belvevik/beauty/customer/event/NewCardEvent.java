package me.belvevik.beauty.customer.event;

/**
 * Reports whether a card was added; the field stays mutable.
 */
public class NewCardEvent {
    public boolean cardAdded;

    public NewCardEvent(boolean cardAdded) {
        this.cardAdded = cardAdded;
    }
}
