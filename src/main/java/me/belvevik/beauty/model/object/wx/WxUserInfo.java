/*
 * User info response that adds openid and nickname to the shared error fields.
 */
package me.belvevik.beauty.model.object.wx;

public class WxUserInfo extends WxObject {

    public String openid;

    public String nickname;
}
