/*
 * Shows the launcher layout for at least one second, then opens the next screen and finishes.
 * onCreate records the start time and starts a plain thread that picks the target. The target is
 * CompleteProfileActivity when the user is logged in but the profile is incomplete, and otherwise
 * MainActivity with argument 0. The thread sleeps out whatever remains of the second before
 * starting the activity.
 */
package me.belvevik.beauty.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import me.belvevik.beauty.base.ui.BaseActivity;
import me.belvevik.beauty.customer.App;
import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.ui.me.CompleteProfileActivity;

public class LauncherActivity extends BaseActivity {

    private long startTime = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("LauncherActivity");

        startTime = SystemClock.uptimeMillis();
        enterAppInBackground();
    }


    private void enterAppInBackground() {
        // enterApp, including its sleep, runs on this thread rather than the UI thread, so the
        // launcher screen stays responsive while it waits.
        new Thread(new Runnable() {
            @Override
            public void run() {

                enterApp();

            }
        }).start();
    }

    final void enterApp() {
        // The intent is built before the wait, so login and profile state are read at launch, not
        // after the sleep.
        Intent intent = createNextIntent();
        waitMinimumSplashTime();
        startActivity(intent);
        finish();
    }

    private Intent createNextIntent() {
        Intent intent = null;
        if (App.getInstance().isLoggedIn() && !App.getInstance().isProfileComplete()) {
            // 登录后，没有完善过资料
            intent = CompleteProfileActivity.createIntent(LauncherActivity.this);
        } else {
            intent = MainActivity.createIntent(LauncherActivity.this, 0);
        }
        return intent;
    }

    private void waitMinimumSplashTime() {
        long nowTime = SystemClock.uptimeMillis();
        // 启动页至少停留1秒
        long time = 1000 - (nowTime - startTime);
        if (time > 0) {
            SystemClock.sleep(time);
        }

    }
}
