/*
 * Holds a list of Image entries; TAG is the string health.
 */
package me.belvevik.beauty.model.object;

import java.util.List;

public class Health {

    public static final String TAG = "health";

    public List<Image> images;
}
