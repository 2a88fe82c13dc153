/*
 * An account's commission totals as returned by the server, keyed by account id.
 */
package me.belvevik.beauty.model.object.stylist;

import com.google.gson.annotations.SerializedName;

public class Commission {

    @SerializedName("account_id")
    public long accountId;

    public float commission;

    public float withdraw;

    @SerializedName("to_withdraw")
    public float toWithdraw;
}
