// Stand-in for the Xiaomi push client. No push server is reached: registration and the user
// account the app binds are kept in memory, where a test reads them with isRegisteredForTest()
// and boundAccountForTest().
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static boolean registered;
    private static String userAccount;

    public static void registerPush(Context context, String appId, String appKey) {
        registered = true;
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        MiPushClient.userAccount = userAccount;
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        if (userAccount != null && userAccount.equals(MiPushClient.userAccount)) {
            MiPushClient.userAccount = null;
        }
    }

    /** Test hook: whether registerPush was called. */
    public static boolean isRegisteredForTest() {
        return registered;
    }

    /** Test hook: the user account bound with setUserAccount and not unset since, or null. */
    public static String boundAccountForTest() {
        return userAccount;
    }
}
