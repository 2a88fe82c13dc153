/*
 * Configures a WebView for HTML5 pages and forwards its WebViewClient and WebChromeClient events
 * to an optional OnLoadUrl listener. When a page asks for full-screen content, showCustomView puts
 * that view in a new container on the activity's decor view, hides the web view and can force
 * landscape. hideCustomView undoes those steps and tells the page through the saved callback.
 * customView and customViewCallback hold that state between the two calls. An optional
 * OnCustomView hears about each change after it is done.
 */
package me.belvevik.beauty.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import me.belvevik.beauty.common.R;

/**
 * WebView with JavaScript and DOM storage on, which reports page loading to an OnLoadUrl and
 * shows HTML5 full-screen content (video) over the activity's window.
 */
public class HTML5WebView extends WebView {
    private OnLoadUrl onLoadUrl;
    private OnCustomView onCustomView;
    private boolean rotationOnShowCustomView;
    /**
     * Saved in showCustomView only while rotation is on. Portrait is what gets restored if
     * rotation was switched on after the content appeared.
     */
    private int orientationBeforeCustomView = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * A new container is made for each full-screen view and added to the decor view.
     */
    private FrameLayout customViewContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Inflated on the first request and reused after that.
     */
    private View videoProgressView;

    public HTML5WebView(Context context) {
        super(context);
        init();
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the settings and clients are in place however the view is
     * built.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new LoadClient());
        setWebChromeClient(new ChromeClient());
    }

    public void loadBlankPage() {
        loadUrl("about:blank");
    }

    public void setOnLoadUrl(OnLoadUrl onLoadUrl) {
        this.onLoadUrl = onLoadUrl;
    }

    /**
     * True turns the activity to landscape while full-screen content shows, and back afterwards.
     */
    public void setRotationOnShowCustomView(boolean rotation) {
        this.rotationOnShowCustomView = rotation;
    }

    public void setOnCustomView(OnCustomView onCustomView) {
        this.onCustomView = onCustomView;
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    public void hideCustomView() {
        // With nothing showing, repeated or stray hide calls do nothing.
        if (customView == null) {
            return;
        }
        // The container is removed from its parent only if it still has one.
        ViewGroup parent = (ViewGroup) customViewContainer.getParent();
        if (parent != null) {
            parent.removeView(customViewContainer);
        }
        customViewContainer.removeView(customView);
        // Cleared before the callback, so isCustomViewShowing already reports false when the page
        // reacts.
        customView = null;
        // Tells the WebView that the full-screen view is gone.
        customViewCallback.onCustomViewHidden();
        setVisibility(VISIBLE);
        Activity activity = getActivity();
        if (rotationOnShowCustomView && activity != null) {
            // The saved orientation is restored only when an activity is found.
            activity.setRequestedOrientation(orientationBeforeCustomView);
        }
        if (onCustomView != null) {
            onCustomView.hideCustomView();
        }
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Activity activity = getActivity();
        // Only one custom view at a time, and only over an activity's window.
        if (customView != null || activity == null) {
            // The page is told right away that the view is hidden, so it does not wait in full
            // screen.
            callback.onCustomViewHidden();
            return;
        }
        customViewContainer = new FrameLayout(getContext());
        customViewContainer.setBackgroundResource(R.color.bg_deep_blue);
        customViewContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(customViewContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
        // The web view stays hidden under the full-screen content until hideCustomView shows it
        // again.
        setVisibility(GONE);
        if (rotationOnShowCustomView) {
            // Saved before landscape is forced so hideCustomView can restore it.
            orientationBeforeCustomView = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (onCustomView != null) {
            onCustomView.showCustomView(view);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class LoadClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a listener this returns false, so the WebView loads every link itself. The
            // URL is not passed on.
            return onLoadUrl != null && onLoadUrl.shouldOverrideUrl();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (onLoadUrl != null) {
                onLoadUrl.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (onLoadUrl != null) {
                onLoadUrl.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (onLoadUrl != null) {
                onLoadUrl.onReceivedError(errorCode, description);
            }
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (onLoadUrl != null) {
                onLoadUrl.onProgressChanged(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (onLoadUrl != null) {
                onLoadUrl.onReceivedTitle(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded again on each call.
            return BitmapFactory.decodeResource(getResources(), R.drawable.default_video_poster);
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (videoProgressView == null) {
                videoProgressView = LayoutInflater.from(getContext()).inflate(R.layout.video_loading_progress, null);
            }
            return videoProgressView;
        }
    }

    /**
     * Page loading callbacks; all run on the UI thread.
     */
    public interface OnLoadUrl {
        void onPageStarted();

        void onProgressChanged(int newProgress);

        void onReceivedTitle(String title);

        void onReceivedError(int errorCode, String description);

        /**
         * True stops the web view from loading a link itself.
         */
        boolean shouldOverrideUrl();

        void onPageFinished();
    }

    /**
     * OnLoadUrl that does nothing and lets the web view load every link; override what you need.
     */
    public static class OnLoadUrlImpl implements OnLoadUrl {
        @Override
        public void onPageStarted() {
        }

        @Override
        public void onProgressChanged(int newProgress) {
        }

        @Override
        public void onReceivedTitle(String title) {
        }

        @Override
        public void onReceivedError(int errorCode, String description) {
        }

        @Override
        public boolean shouldOverrideUrl() {
            return false;
        }

        @Override
        public void onPageFinished() {
        }
    }

    /**
     * Called after the full-screen view has been added or removed and the web view hidden or
     * shown.
     */
    public interface OnCustomView {
        void showCustomView(View view);

        void hideCustomView();
    }
}
