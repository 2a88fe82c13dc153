/*
 * Close request whose refresh, root and present flags default to false; an OpenUrl may be
 * attached.
 */
package me.belvevik.beauty.model.object.js;

import java.io.Serializable;

public class CloseUrl implements Serializable {
    public OpenUrl open;
    public boolean refresh = false;
    public boolean root = false;
    public boolean present = false;
}
