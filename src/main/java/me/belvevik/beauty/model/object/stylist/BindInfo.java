/*
 * Values sent to bind an account, including the SMS code that confirms the binding.
 */
package me.belvevik.beauty.model.object.stylist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindInfo implements Serializable {

    public String name, nickname, openid;

    @SerializedName("account_id")
    public long accountId;

    @SerializedName("sms_code")
    public String smsCode;

}
