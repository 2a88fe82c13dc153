/*
 * Summary of a stylist account, with name, level, artwork counts and income mapped from snake_case
 * JSON by Gson.
 */
package me.belvevik.beauty.model.object.stylist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Stylist implements Serializable {

    public static final String TAG = "STYLIST";

    @SerializedName("account_id")
    public long accountId;

    public String name;

    public String description;

    /**
     * DataUtils.getStylistLevelName turns 1 into the first level name and returns an empty string
     * for 0.
     */
    public int level;

    @SerializedName("artwork_count")
    public int artworkCount;

    @SerializedName("artwork_no_verify_count")
    public int artworkNoVerifyCount;

    @SerializedName("avatar_url")
    public String avatarUrl;

    public float income;
}
