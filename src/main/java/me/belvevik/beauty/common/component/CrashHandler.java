/*
 * Replaces the process-wide uncaught exception handler and keeps the previous one. A crash with a
 * non-null throwable is logged, saved to the crash log, and announced in a toast, and then the
 * process is killed. Only a null throwable, when a previous handler exists, is passed on to that
 * handler.
 */
package me.belvevik.beauty.common.component;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import me.belvevik.beauty.common.R;
import me.belvevik.beauty.common.tool.CommonUtils;
import me.belvevik.beauty.common.tool.LogUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance;

    private CrashHandler(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The earlier default handler is saved before this one is installed, so it can still be
        // reached as a fallback.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void install(Context context) {
        // The application context is used, so the handler does not hold on to any one activity.
        instance = new CrashHandler(context.getApplicationContext());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (handleCrash(throwable) || defaultHandler == null) {
            // 若有异常则自行处理异常
            try {
                // The pause gives the toast thread time to show its message before the process
                // ends.
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                LogUtils.error("CrashHandler", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } else {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private boolean handleCrash(Throwable throwable) {
        boolean result = false;
        if (throwable != null) {
            result = true;
            LogUtils.error("CrashHandler", "crash : ", throwable);
            LogUtils.saveCrashLog(context, throwable);
            // 使用Toast来显示异常信息
            new Thread() {
                @Override
                public void run() {
                    // A Toast needs a Looper on the thread that shows it, and a plain Thread has
                    // none until prepare is called.
                    Looper.prepare();
                    CommonUtils.showToastResId(context, R.string.crash_msg);
                    Looper.loop();
                }
            }.start();
        }
        return result;
    }
}
