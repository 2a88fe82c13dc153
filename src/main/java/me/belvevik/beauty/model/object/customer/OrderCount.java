/*
 * Holds three pending-item counters from the server and sums them into a single to-do count.
 */
package me.belvevik.beauty.model.object.customer;

import com.google.gson.annotations.SerializedName;

public class OrderCount {
    @SerializedName("order_waiting_pay_count") public int orderWaitingPayCount;
    @SerializedName("booking_waiting_pay_count") public int bookingWaitingPayCount;
    @SerializedName("booking_waiting_comment_count") public int bookingWaitingCommentCount;

    /**
     * Plain int sum, so 2 orders awaiting payment, 1 booking awaiting payment and 3 bookings
     * awaiting comment give 6.
     */
    public int getToDoCount() {
        return orderWaitingPayCount + bookingWaitingPayCount + bookingWaitingCommentCount;
    }
}
