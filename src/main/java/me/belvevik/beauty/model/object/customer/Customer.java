/*
 * Carries a customer's profile as received: id, nickname, mobile, avatar image and a numeric
 * gender code.
 */
package me.belvevik.beauty.model.object.customer;

import java.io.Serializable;

import me.belvevik.beauty.model.object.Image;

public class Customer implements Serializable {
    public static final String TAG = "CUSTOMER";

    public long id;
    public String nickname;
    public String mobile;
    public Image avatar;
    public int gender;
}
