/*
 * A serializable brand record that holds only its name.
 */
package me.belvevik.beauty.model.object.manager;

import java.io.Serializable;

public class Brand implements Serializable {
    public String name;
}
