// Stand-in for the WeChat SDK's BaseReq: the base of the requests the app hands to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** The kind of request; the answer WeChat sends back carries the same type. */
    public abstract int getType();
}
