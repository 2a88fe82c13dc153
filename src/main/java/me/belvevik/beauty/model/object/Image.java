/*
 * An image with a src and a processed url. equals and hashCode use src alone, so two images with
 * the same src but different url count as equal in sets and maps.
 */
package me.belvevik.beauty.model.object;

import java.io.Serializable;

/**
 * 包括image模型
 * 1.对比照
 * 2.发型工坊讨论图片
 * 3.预约作品
 */
public class Image implements Serializable{

    /**
     * 原始图片
     */
    public String src;

    /**
     * 进过美人软件处理的图片，例如加上水印
     */
    public String url;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Image)) return false;

        Image image = (Image) o;

        // src must be non-null here and in hashCode.
        return src.equals(image.src);

    }

    @Override
    public int hashCode() {
        return src.hashCode();
    }
}
