/*
 * SimpleObject extended with an account id mapped from account_id.
 */
package me.belvevik.beauty.model.object.manager;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.belvevik.beauty.model.object.SimpleObject;

public class SimpleStaff extends SimpleObject implements Serializable {
    @SerializedName("account_id") public long accountId;
}
