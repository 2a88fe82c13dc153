package me.belvevik.beauty.model.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 头发检测问卷
 */
public class HairTestPost implements Serializable {

    /**
     * 测试专家的id
     */
    @SerializedName("tester_id")
    public long testerId;

    /**
     * 测试者的id
     */
    @SerializedName("experiencer_id")
    public long experiencerId;

    /**
     * 辅助被测试者
     */
    public String mobile;

    /**
     * 辅助被测试者的昵称
     */
    public String nickname;

    /**
     * 问卷的问题
     */
    public List<Question> hairs;

    /**
     * 头发测试图片
     */
    public List<String> images;
}
