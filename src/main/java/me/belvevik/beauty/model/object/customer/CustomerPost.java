/*
 * Builds the body for a profile update from a Customer, flattening the avatar Image down to its
 * src string.
 */
package me.belvevik.beauty.model.object.customer;

public class CustomerPost {
    public String nickname;
    public int gender;
    public String avatar;

    public CustomerPost(Customer customer) {
        // A null customer leaves nickname and avatar null and gender 0.
        if (customer != null) {
            this.nickname = customer.nickname;
            this.gender = customer.gender;
            this.avatar = customer.avatar != null ? customer.avatar.src : null;
        }
    }
}
