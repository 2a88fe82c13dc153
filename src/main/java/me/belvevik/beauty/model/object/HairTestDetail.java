package me.belvevik.beauty.model.object;

import java.util.List;

/**
 * 头发检测结果的详细信息
 */
public class HairTestDetail extends HairTest {
    /**
     * 测试图片
     */
    public List<String> images;

    /**
     * 诊断结果
     * content
     */
    public List<SimpleObject> results;
}
