// Stand-in for Umeng social's share component, a headless Fragment the app adds and asks to share
// a page. openShare shows a chooser of the platforms set with setPlatforms; picking one shares
// nowhere real but records the share, which a test reads with sharedForTest().
package com.umeng.socialize;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareFragment extends Fragment {

    /** One share the user sent. */
    public static class Shared {
        public final SHARE_MEDIA platform;
        public final String url;
        public final String title;
        public final String summary;
        public final String imageUrl;

        Shared(SHARE_MEDIA platform, String url, String title, String summary, String imageUrl) {
            this.platform = platform;
            this.url = url;
            this.title = title;
            this.summary = summary;
            this.imageUrl = imageUrl;
        }
    }

    private static final List<Shared> shared = new ArrayList<>();

    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

    public void setWxAppInfo(String appId, String appSecret) {
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public void openShare(final String url, final String title, final String summary, final String imageUrl) {
        // Called from the page's script thread, right after the fragment was added: the chooser
        // shows on the main thread, once the add has run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showChooser(url, title, summary, imageUrl);
            }
        });
    }

    private void showChooser(final String url, final String title, final String summary, final String imageUrl) {
        if (getActivity() == null || platforms.length == 0) {
            return;
        }
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = platforms[i].label;
        }
        new AlertDialog.Builder(getActivity())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shared.add(new Shared(platforms[which], url, title, summary, imageUrl));
                    }
                })
                .show();
    }

    /** Test hook: every share sent so far, oldest first. */
    public static List<Shared> sharedForTest() {
        return shared;
    }
}
