/*
 * Redirect request carrying a tag, a title and back and present flags.
 */
package me.belvevik.beauty.model.object.js;

public class Redirect {
    public String tag;
    public String title;
    public boolean back;
    public boolean present;
}
