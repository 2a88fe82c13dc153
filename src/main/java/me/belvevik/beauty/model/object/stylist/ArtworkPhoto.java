/*
 * An image with a cover flag and a before/after period tag.
 */
package me.belvevik.beauty.model.object.stylist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.belvevik.beauty.model.object.Image;

public class ArtworkPhoto extends Image implements Serializable {

    /**
     * Kept as an int because the JSON carries 0 or 1; the boolean accessors convert.
     */
    @SerializedName("is_cover")
    private int isCover = 0; // 0 不是 1 是

    public boolean isCover() {
        // Only 1 counts as cover; any other stored number reads as false.
        return isCover == 1;
    }

    public void setIsCover(boolean isCover) {
        this.isCover = isCover ? 1 : 0;
    }

    public String description;

    /**
     * 0 means none of the three period constants has been set.
     */
    public int period = 0;
    public static final int PHOTO_PERIOD_BEFORE = 1, PHOTO_PERIOD_AFTER = 2, PHOTO_PERIOD_TOGETHER = 3;
}
