// Stand-in for the WeChat SDK's IWXAPIEventHandler: the app's WXPayEntryActivity receives
// requests and answers through it when IWXAPI.handleIntent reads an intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
