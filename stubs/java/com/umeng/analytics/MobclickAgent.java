// Stand-in for Umeng analytics' MobclickAgent: page and session tracking calls from BaseActivity,
// BaseFragment and UmengUtils. Nothing is sent anywhere; the calls are no-ops.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
