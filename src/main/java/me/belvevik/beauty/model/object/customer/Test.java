/*
 * Plain record of an id and an array of image strings.
 */
package me.belvevik.beauty.model.object.customer;

public class Test {
    public long id;
    public String[] images;
}
