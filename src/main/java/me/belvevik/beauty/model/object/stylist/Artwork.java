/*
 * A stylist's artwork record read by Gson, carrying photos and a review state; its identity rests
 * on id alone.
 */
package me.belvevik.beauty.model.object.stylist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Artwork implements Serializable {

    public long id;

    public String gender;

    @SerializedName("hair_type")
    public String hairType;

    @SerializedName("face_type")
    public String faceType;

    public String title;

    public List<ArtworkPhoto> photos;

    @SerializedName("verify_state")
    public int verifyState; // 0 默认 待审核 1 审核通过 2 审核未通过

    @SerializedName("verify_msg")
    public String verifyMsg;

    public static final int STATE_WAIT = 0, STATE_PASS = 1, STATE_FAIL = 2;

    /**
     * Two artworks are equal when their ids match, even if title, photos or review state differ,
     * so sets and list lookups treat a refreshed copy as the same item.
     */
    @Override
    public boolean equals(Object o) {
        return this == o
                || o instanceof Artwork && id == ((Artwork)o).id;
    }

    /**
     * Folds the 64-bit id into an int the same way Long.hashCode does, which keeps it consistent
     * with equals; id 5 gives 5.
     */
    @Override
    public int hashCode() {
        return (int)(id ^ (id >>> 32));
    }
}
