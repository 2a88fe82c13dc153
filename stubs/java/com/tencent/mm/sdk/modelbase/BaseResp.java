// Stand-in for the WeChat SDK's BaseResp: the answer IWXAPI.handleIntent hands to the app's
// IWXAPIEventHandler.onResp (type 5 = pay; errCode 0 = done, -2 = user cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
    public String errStr;

    private final int type;

    public BaseResp(int type, int errCode, String errStr) {
        this.type = type;
        this.errCode = errCode;
        this.errStr = errStr;
    }

    public int getType() {
        return type;
    }
}
