// Stand-in for Umeng update's UmengUpdateAgent, the update service SettingActivity asks. No server
// is asked: forceUpdate answers "up to date" (UpdateStatus.No) on the main thread, unless a test
// called newerVersionForTest(...) first; then it answers UpdateStatus.Yes with that version, and
// showUpdateDialog shows it (there is nothing to download).
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;
    private static UpdateResponse newerVersion;

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener target = listener;
        final UpdateResponse response = newerVersion;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onUpdateReturned(response != null ? UpdateStatus.Yes : UpdateStatus.No, response);
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("New version " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Test hook: later update checks find this version (null: up to date again). */
    public static void newerVersionForTest(String version, String updateLog) {
        newerVersion = version == null ? null : new UpdateResponse(version, updateLog);
    }
}
