/*
 * Activity that takes WeChat callbacks, with all behaviour inherited from WXCallbackActivity.
 */
package me.belvevik.beauty.customer.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
