// Stand-in for Umeng social's WXCallbackActivity, the base of the app's WXEntryActivity that WeChat
// opens after a share. No WeChat app calls back here, so it only closes itself.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
