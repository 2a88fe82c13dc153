/*
 * Minimal shop record of an id and a name.
 */
package me.belvevik.beauty.model.object.manager;

public class Shop {
    public long id;
    public String name;
}
