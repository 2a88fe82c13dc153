/*
 * A hair test record as Gson reads it: the tester, the tested experiencer plus a mobile and
 * nickname, the shop, create_time and the record's creator. ATTR_MOBILE and ATTR_EXPERIENCER_ID
 * hold the key names mobile and experiencer_id as strings.
 */
package me.belvevik.beauty.model.object;

import com.google.gson.annotations.SerializedName;

import me.belvevik.beauty.model.object.manager.Salon;
import me.belvevik.beauty.model.object.manager.SimpleStaff;
import me.belvevik.beauty.model.object.manager.Staff;

public class HairTest {

    public static final String ATTR_MOBILE = "mobile";

    public static final String ATTR_EXPERIENCER_ID = "experiencer_id";

    /**
     * id
     */
    public long id;

    /**
     * 测试的专家
     */
    public Staff tester;

    /**
     * 被测试的人
     */
    public SimpleStaff experiencer;

    /**
     * 辅助被测试者
     */
    public String mobile;

    public String nickname;

    /**
     * 测试的店铺
     */
    public Salon shop;

    /**
     * 创建时间
     */
    @SerializedName("create_time")
    public long createTime;

    /**
     * 记录创建人
     */
    public Staff creator;

}
