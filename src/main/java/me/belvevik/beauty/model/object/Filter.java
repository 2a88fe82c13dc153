/*
 * Filter option: its type, the choices in items, and the chosen currentItem.
 */
package me.belvevik.beauty.model.object;

/**
 * 查询过滤条件选项
 */
public class Filter {
    public String type;
    public String[] items;
    public String currentItem;
}
