// Stand-in for the WeChat pay demo's Constants holder: App writes its WeChat app id here at start.
package com.tencent.mm.sdk.pay;

public class Constants {

    public static String APP_ID;
}
