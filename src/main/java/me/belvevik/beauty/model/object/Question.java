/*
 * A questionnaire question that inherits id, content and name from SimpleObject. It adds item_id,
 * a question_type matching QUESTION_TYPE_USER or QUESTION_TYPE_SHOP, and its answer choices as
 * SimpleObject items. It is Serializable, like HairTestPost, which holds a list of these.
 */
package me.belvevik.beauty.model.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 问题
 */
public class Question extends SimpleObject implements Serializable {
    public static final String QUESTION_TYPE_SHOP = "SHOP";

    public static final String QUESTION_TYPE_USER = "USER";

    /**
     * 问题
     * question
     */
    public static final String TAG = "question";

    /**
     * 问题ID
     */
    @SerializedName("item_id")
    public long itemId;

    /**
     * 问题类型：USER, SHOP
     */
    @SerializedName("question_type")
    public String questionType;

    /**
     * 答案列表
     * items
     */
    public List<SimpleObject> items;
}
