/*
 * A Handler that keeps only a weak reference to its activity, so queued messages do not keep the
 * activity alive. Messages reach handleActivityMessage only while the activity is still reachable,
 * is not finishing, and, on API 17 and later, is not destroyed.
 */
package me.belvevik.beauty.common.component;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class SafeActivityHandler<T extends Activity> extends Handler {

    private final WeakReference<T> activityRef;

    public SafeActivityHandler(T activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!isActivityUnavailable()) {
            handleActivityMessage(msg);
        }
    }

    protected boolean isActivityUnavailable() {
        T activity = getActivity();
        // 检查 activity 是否已经失效，若失效则返回 true。
        if (activity == null || activity.isFinishing()) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }

    protected T getActivity() {
        return activityRef.get();
    }

    protected abstract void handleActivityMessage(Message msg);
}
