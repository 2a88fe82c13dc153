/*
 * Wraps an HTML5WebView in a swipe-to-refresh layout with a progress bar and an error message
 * view, all inflated from one layout. Loads go through loadUrl, which remembers the last real URL
 * and headers so that refresh can repeat them; a swipe or a tap on the message triggers refresh.
 * Callbacks from the inner web view drive the progress bar and set a failure flag. When a page
 * finishes, that flag decides whether the web view or the message layout is shown. Navigation and
 * custom-view calls pass straight to the inner web view.
 */
package me.belvevik.beauty.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

import me.belvevik.beauty.common.R;
import me.belvevik.beauty.common.tool.LogUtils;

/**
 * @see me.belvevik.beauty.common.widget.HTML5WebView
 * @see SwipeRefreshLayout
 */
public class RichH5WebView extends MultiSwipeRefreshLayout {
    ProgressBar progressBar;
    HTML5WebView webView;
    View msgLayout;
    TextView msgText;
    private String url;
    private Map<String, String> headers;
    /**
     * Cleared by the error callback and set back to true only by refresh. It is read when a page
     * finishes at full progress to choose which view is visible.
     */
    boolean loadSucceeded = true;
    /**
     * Outside listener that receives page titles and decides URL overriding. It stays null until
     * setOnLoadUrl is called, and each use checks for that.
     */
    HTML5WebView.OnLoadUrl loadUrlListener;

    public RichH5WebView(Context context) {
        this(context, null);
    }

    public RichH5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflating with attachToRoot true must come first, because the findViewById lookups below
     * search the children just added to this layout.
     */
    private void initView() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.rich_h5_webview, this, true);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (HTML5WebView) findViewById(R.id.webView);
        msgLayout = findViewById(R.id.layoutMsg);
        msgText = (TextView) findViewById(R.id.tvMsg);
        msgText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // The internal callback is installed once here. Outside listeners are stored in
        // loadUrlListener, so they never replace this callback.
        webView.setOnLoadUrl(getOnLoadUrl());
        webView.setRotationOnShowCustomView(true);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * True registers the web view and message layout ids as swipeable children. False calls the
     * same method with no ids.
     */
    public void setSwipeable(boolean swipeable) {
        if (swipeable) {
            setSwipeableChildren(R.id.webView, R.id.layoutMsg);
        } else {
            setSwipeableChildren();
        }
    }

    /**
     * Replays the last stored URL and headers. Before any real load both are null, and that null
     * URL is passed on to the web view. Resetting the flag first lets the next finished page show
     * the web view again.
     */
    public void refresh() {
        LogUtils.debug("RichH5WebView", "refresh " + url);
        loadSucceeded = true;
        loadUrl(url, headers);
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * Empty and javascript: URLs are still loaded but not stored. For example,
     * loadUrl("javascript:foo()") leaves url pointing at the previous page, so refresh reloads
     * that page and not the script.
     */
    public void loadUrl(String url, Map<String, String> headers) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("javascript:")) {
            this.url = url;
            this.headers = headers;
        }
        webView.loadUrl(url, headers);
    }

    private HTML5WebView.OnLoadUrl getOnLoadUrl() {
        return new HTML5WebView.OnLoadUrl() {
            // Last value from onProgressChanged; onPageFinished compares it with 100.
            private int progress;

            @Override
            public void onPageStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(int newProgress) {
                this.progress = newProgress;
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(String title) {
                if (loadUrlListener != null) {
                    loadUrlListener.onReceivedTitle(title);
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description) {
                // Marks the load as failed and blanks the page. The message text appears at once,
                // while the swap between the web view and the message layout waits for
                // onPageFinished.
                loadSucceeded = false;
                webView.loadBlankPage();
                msgText.setText(R.string.load_error);
                msgText.setVisibility(VISIBLE);
                Log.d("RichH5WebView", "setOnLoadUrl.onReceivedError" + description);
            }

            @Override
            public boolean shouldOverrideUrl() {
                // Returns true only when an outside listener exists and asks for the override;
                // with no listener it returns false.
                return loadUrlListener != null && loadUrlListener.shouldOverrideUrl();
            }

            @Override
            public void onPageFinished() {
                // Posted so the refresh indicator and progress bar are hidden from the view's
                // message queue after this callback returns.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                        progressBar.setVisibility(View.GONE);
                    }
                });

                // The views are swapped only if the last reported progress reached 100. A finish
                // at, say, 80 leaves both views as they were.
                if (progress >= 100) {
                    webView.setVisibility(loadSucceeded ? View.VISIBLE : View.GONE);
                    msgLayout.setVisibility(loadSucceeded ? View.GONE : View.VISIBLE);
                }
            }
        };
    }

    public void setOnCustomView(HTML5WebView.OnCustomView onCustomView) {
        webView.setOnCustomView(onCustomView);
    }

    public void setRotationOnShowCustomView(boolean presetOrientation) {
        webView.setRotationOnShowCustomView(presetOrientation);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        // Returns false instead of failing if the web view is missing.
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null)
            webView.goBack();
    }

    /**
     * Loads the blank page in the inner web view. The stored url is left unchanged, so a later
     * refresh reloads the last real page.
     */
    public void stopLoading() {
        webView.loadBlankPage();
    }

    public boolean isShowingCustomView() {
        return webView.isCustomViewShowing();
    }

    public void hideCustomView() {
        webView.hideCustomView();
    }

    public void setOnLoadUrl(HTML5WebView.OnLoadUrl onLoadUrl) {
        loadUrlListener = onLoadUrl;
    }

    /**
     * Scrolls the inner web view instead of this layout.
     */
    @Override
    public void scrollTo(int x, int y) {
        webView.scrollTo(x, y);
    }
}
