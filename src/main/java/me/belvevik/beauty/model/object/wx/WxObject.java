/*
 * Base for responses that carry an error code and message in errcode and errmsg.
 */
package me.belvevik.beauty.model.object.wx;

public class WxObject {

    public int errcode;

    public String errmsg;
}
