// Stand-in for the WeChat SDK's IWXAPI: the handle the app registers its app id on, sends pay
// requests through and hands the WeChat callback intents to. Made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Returns false when the intent carries no WeChat answer. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
