/*
 * Logged-in worker record holding the access token; manager_id keeps its JSON name as the field
 * name.
 */
package me.belvevik.beauty.model.object.worker;

import com.google.gson.annotations.SerializedName;

public class Worker {

    public static final String TAG = "worker";

    public long manager_id;

    public String username;// 员工名字
    public String mobile;   // 手机号

    @SerializedName("access_token")
    public String accessToken;
}
