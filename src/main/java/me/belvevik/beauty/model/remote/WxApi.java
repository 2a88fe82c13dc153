/*
 * Declares two Retrofit GET endpoints. One exchanges an app id, secret and authorization code for
 * an access token. The other reads user info using an access token and an open id. Both return
 * their own objects rather than the DataResponse wrapper.
 */
package me.belvevik.beauty.model.remote;

import me.belvevik.beauty.model.object.wx.WxAccessToken;
import me.belvevik.beauty.model.object.wx.WxUserInfo;

import retrofit.http.GET;
import retrofit.http.Query;

public interface WxApi {

    @GET("/oauth2/access_token")
    WxAccessToken getToken(@Query("appid") String appId,
                           @Query("secret") String secret,
                           @Query("code") String code,
                           @Query("grant_type") String grantType);

    @GET("/userinfo")
    WxUserInfo getUserInfo(@Query("access_token") String accessToken,
                           @Query("openid") String openId);

}
