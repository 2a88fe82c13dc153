/*
 * Public profile of a stylist as returned by CustomerApi.getStylistProfile, with photos, career
 * years, favourite count and specialty text mapped from snake_case JSON.
 */
package me.belvevik.beauty.model.object.stylist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.belvevik.beauty.model.object.Image;

public class StylistProfile implements Serializable {

    /**
     * Same tag value as Stylist.TAG.
     */
    public static final String TAG = "STYLIST";

    public String name;

    public String description, gender;

    public String intro;

    @SerializedName("account_id")
    public long accountId;

    @SerializedName("avatar_url")
    public String avatarUrl;

    public List<Image> photos;

    /**
     * Read through DataUtils.getStylistLevelName, which treats 1 as the first name.
     */
    public int level;

    @SerializedName("career_year")
    public int careerYear;

    /**
     * A separate field from avatarUrl; each is filled from its own JSON key.
     */
    @SerializedName("avatar_src")
    public String avatarSrc;

    @SerializedName("fav_count")
    public int favCount;

    @SerializedName("good_at")
    public String goodAt;
}
