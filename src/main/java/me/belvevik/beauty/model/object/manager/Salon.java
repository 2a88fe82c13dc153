package me.belvevik.beauty.model.object.manager;

import com.google.gson.annotations.SerializedName;

/**
 * A shop of a brand, with the current account's staff record in it (JSON "as_staff").
 */
public class Salon {
    @SerializedName("is_exp") public boolean exp;
    public Staff as_staff;

    public boolean isExp() {
        return exp;
    }
}
