/*
 * Holds a comment on a hair order as returned by the server. Question ids and photos come as
 * arrays, and the account and booking ids are mapped from snake-case keys.
 */
package me.belvevik.beauty.model.object.customer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.belvevik.beauty.model.object.Image;

public class HairOrderComment implements Serializable {
    public long id;
    public long uid;
    public long[] questions;
    public String reason;
    public String content;
    @SerializedName("account_id") public long accountId;
    @SerializedName("booking_id")
    public long bookingId;
    public String nickname;
    public String mobile;
    public String avatar;
    public Image[] photos;
    public int status;
    public int point;
    public int toped;
}
