/*
 * A hairstyle design with photos and a five-step state, from new to passed or failed; its identity
 * rests on id alone.
 */
package me.belvevik.beauty.model.object.stylist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Design implements Serializable {

    public long id;

    public String gender;

    @SerializedName("hair_type")
    public String hairType;

    @SerializedName("face_type")
    public String faceType;

    public String title;

    public List<ArtworkPhoto> photos;

    public int state;

    @SerializedName("verify_msg")
    public String verifyMsg;

    /**
     * Unlike Artwork, the state here runs from 0 to 4 and comes from the plain JSON key state.
     */
    public static final int STATE_NEW = 0, STATE_PROCESS = 1, STATE_SUBMIT = 2, STATE_PASS = 3, STATE_FAIL = 4;

    /**
     * Exact, case-sensitive match, so a null or lowercase gender yields false.
     */
    public boolean isMale() {
        return "MALE".equals(gender);
    }

    @Override
    public boolean equals(Object o) {
        // Equality by id only, consistent with hashCode below, which folds the 64-bit id as
        // Long.hashCode does.
        return this == o || o instanceof Design && id == ((Design)o).id;
    }

    @Override
    public int hashCode() {
        return (int)(id ^ (id >>> 32));
    }
}
