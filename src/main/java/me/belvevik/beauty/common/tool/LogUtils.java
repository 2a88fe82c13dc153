package me.belvevik.beauty.common.tool;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Log output of the app. Debug and verbose lines are written only after setEnabled(true); errors
 * are always written.
 */
public final class LogUtils {
	private static final String TAG = "LogUtils";
	private static final String DEFAULT_TAG = "beauty";

	private static boolean enabled = false;

	private LogUtils() {
	}

	public static void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}

	public static void debug(String msg) {
		debug(DEFAULT_TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void verbose(String tag, String msg) {
		if (enabled) {
			Log.v(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable throwable) {
		Log.e(tag, msg, throwable);
	}

	/**
	 * Writes the stack trace to a new file in the crash directory, named by the current time.
	 */
	public static void saveCrashLog(Context context, Throwable throwable) {
		File file = new File(FileUtils.getCrashDir(context), "crash_" + DateTimeUtils.formatNow("yyyyMMdd_HHmmss") + ".log");
		if (!FileUtils.ensureFileExists(file)) {
			return;
		}
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(new FileWriter(file));
			throwable.printStackTrace(writer);
		} catch (IOException e) {
			error(TAG, "saveCrashLog failed", e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
}
