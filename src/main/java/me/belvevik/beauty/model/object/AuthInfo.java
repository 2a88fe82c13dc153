/*
 * Token data from the auth response. getAccess_token prefixes the token with "Bearer " for use as
 * a bearer authorization value, and getAccess_token_clean returns it bare.
 */
package me.belvevik.beauty.model.object;

import com.google.gson.annotations.SerializedName;

/**
 * 授权信息
 */
public class AuthInfo {
    public final static String TAG = "AuthInfo";

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("expires_in")
    public long expiresIn;

    public AuthInfo() {

    }

    public String getAccess_token() {
        return "Bearer " + accessToken;
    }

    public String getAccess_token_clean() {
        return accessToken;
    }
}
