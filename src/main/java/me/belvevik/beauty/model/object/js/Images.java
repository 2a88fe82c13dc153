/*
 * Image strings plus the index of the one to start from.
 */
package me.belvevik.beauty.model.object.js;

import java.io.Serializable;

public class Images implements Serializable {
    public String[] images;
    public int index;
}
