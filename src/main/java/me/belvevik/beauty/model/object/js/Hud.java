/*
 * Loading-indicator request whose type defaults to TYPE_NORMAL (2) and whose timeout defaults to
 * 20.
 */
package me.belvevik.beauty.model.object.js;

import java.io.Serializable;

public class Hud implements Serializable {
    public static final int TYPE_CAN_CANCEL = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_BACKGROUND_ALPHA = 3;
    public static final int DEF_TIMEOUT = 20;

    public String content;
    public int type = TYPE_NORMAL;
    public int timeout = DEF_TIMEOUT;
}
