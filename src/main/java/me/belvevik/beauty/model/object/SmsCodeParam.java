/*
 * Parameters for requesting a code to mobile. isVoice and isTry take the 0/1 constants declared
 * beside them, and both default to 0.
 */
package me.belvevik.beauty.model.object;

import com.google.gson.annotations.SerializedName;

/**
 * 获取短信验证码的参数
 */
public class SmsCodeParam {
    public String mobile;

    public static final int IS_VOICE_YES = 1;
    public static final int IS_VOICE_NO = 0;

    /**
     * 【非必须】为1时表示下发语音验证码, 为0时表示下发短信验证码
     */
    @SerializedName("is_voice")
    public int isVoice = IS_VOICE_NO;

    public static final int IS_TRY_YES = 1;
    public static final int IS_TRY_NO = 0;

    /**
     * 【非必须】为1时表示mobile不存在以及黑名单等情况下，下发一次验证码
     */
    @SerializedName("is_try")
    public int isTry = IS_TRY_NO;
}
