// Stand-in for Umeng social's SHARE_MEDIA: the share targets ShareFragment offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("WeChat"),
    WEIXIN_CIRCLE("WeChat Moments");

    public final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }
}
