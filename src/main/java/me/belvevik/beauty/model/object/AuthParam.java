/*
 * Login request body sent by Gson with the keys mobile, sms_code, grant_type and client_id.
 * grant_type defaults to sms_code and client_id to 41.
 */
package me.belvevik.beauty.model.object;

import com.google.gson.annotations.SerializedName;

public class AuthParam {
    /**
     * 授权码
     */
    public static final String GRANT_TYPE_SMS_CODE = "sms_code";

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 根据mobile返回的验证码
     */
    @SerializedName("sms_code")
    public String smsCode;

    /**
     * 鉴权类型：通过短信验证码来登录
     */
    @SerializedName("grant_type")
    public String grantType = GRANT_TYPE_SMS_CODE;

    /**
     * 客户端id，Customer端
     */
    @SerializedName("client_id")
    public int clientId = 41;

}
