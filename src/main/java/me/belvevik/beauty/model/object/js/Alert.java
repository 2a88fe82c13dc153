/*
 * Dialog request of type "alert" or "confirm", with a message and a callback name.
 */
package me.belvevik.beauty.model.object.js;

import java.io.Serializable;

public class Alert implements Serializable {
    public static final String TYPE_ALERT = "alert";
    public static final String TYPE_CONFIRM = "confirm";

    public String type;
    public String message;
    public String callback;
}
