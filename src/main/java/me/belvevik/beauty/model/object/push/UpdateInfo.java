/*
 * Describes an available app update; Gson maps the snake_case JSON keys onto these fields.
 */
package me.belvevik.beauty.model.object.push;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    public int version;

    @SerializedName("download_url")
    public String downloadUrl;

    @SerializedName("package")
    public String packageName;

    public String intro;
}
