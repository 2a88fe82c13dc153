/*
 * Token response that adds an access token and openid to the shared error fields.
 */
package me.belvevik.beauty.model.object.wx;

import com.google.gson.annotations.SerializedName;

public class WxAccessToken extends WxObject {

    @SerializedName("access_token")
    public String accessToken;

    public String openid;
}
