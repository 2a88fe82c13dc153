/*
 * An image with a used/unused flag, stored as 0 or 1 to match the JSON.
 */
package me.belvevik.beauty.model.object.stylist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.belvevik.beauty.model.object.Image;

public class CustomerPhoto extends Image implements Serializable {

    @SerializedName("is_useful")
    private int isUseful = 0; // 0 没用过 1 用过

    public boolean isUseful() {
        // Any stored value other than 1 reads as false.
        return isUseful == 1;
    }

    public void setIsUseful(boolean isUseful) {
        this.isUseful = isUseful ? 1 : 0;
    }
}
