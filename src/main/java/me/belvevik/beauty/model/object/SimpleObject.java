package me.belvevik.beauty.model.object;

import java.io.Serializable;

/**
 * ID及文本内容
 */
public class SimpleObject implements Serializable{
    /**
     * id
     */
    public long id;

    /**
     * content
     */
    public String content;

    /**
     * name
     */
    public String name;
}
