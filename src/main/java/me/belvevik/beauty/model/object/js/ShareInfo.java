/*
 * Share content made of a title, summary, cover and url.
 */
package me.belvevik.beauty.model.object.js;

public class ShareInfo {
    public String title;
    public String summary;
    public String cover;
    public String url;
}
