/*
 * Web page screen with a title bar over a RichH5WebView. Loads, titles and swipe settings are
 * posted to the views' queues, so callers can use them before layout finishes; page titles replace
 * the bar text unless this is turned off. When the page shows a custom full-screen view, the
 * fragment hides the bar and switches to landscape and full screen, then undoes this on hide. It
 * registers with EventBus, so a posted WebRefreshEvent reloads each registered instance.
 */
package me.belvevik.beauty.base.ui;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import cn.minolia.widget.TitleBar;

import me.belvevik.beauty.base.R;
import me.belvevik.beauty.common.tool.LogUtils;
import me.belvevik.beauty.common.widget.HTML5WebView;
import me.belvevik.beauty.common.widget.RichH5WebView;

public class BaseWebFragment extends BaseFragment implements HTML5WebView.OnCustomView {
    public TitleBar titleBar;
    RichH5WebView webView;

    /**
     * Cleared by setUpdateTitle(false) when a fixed title is given.
     */
    private boolean updateTitle = true; // 是否自动更新标题

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initViews(View rootView) {
        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setOnTitleDoubleClick(this::scrollToTop);
        webView = (RichH5WebView) rootView.findViewById(R.id.web_view);
        webView.setOnLoadUrl(new MyOnLoadUrl());
        webView.setRotationOnShowCustomView(true);
        webView.setOnCustomView(this);
        enableSwipe(true);
    }

    private void scrollToTop() {
        webView.scrollTo(0, 0);
    }

    @Override
    public void showCustomView(View view) {
        titleBar.setVisibility(View.GONE);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void hideCustomView() {
        titleBar.setVisibility(View.VISIBLE);
        // Returns to portrait, the default from BaseActivity.getScreenOrientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    public void setUpdateTitle(boolean update) {
        updateTitle = update;
    }

    private void setSwipeable(boolean swipeable) {
        webView.setSwipeable(swipeable);
    }

    public void enableSwipe(boolean enable) {
        webView.post(() -> setSwipeable(enable));
    }

    public void addJsInterface(Object o, String name) {
        webView.addJavascriptInterface(o, name);
    }

    public void loadUrl(String url) {
        // The load is posted to the web view's queue, while the debug log runs at once, before the
        // load starts.
        webView.post(() -> loadUrlOnWebView(url));
        LogUtils.debug("loadUrl", url);
    }

    final void loadUrlOnWebView(String url) {
        webView.loadUrl(url);
    }

    private void postLoadUrl(String url) {
        loadUrl(url);
    }

    public void loadUrlAsync(String url) {
        // Posts twice: this runnable calls loadUrl, which posts again, so the load runs two queue
        // turns later.
        webView.post(() -> postLoadUrl(url));
    }

    public boolean canGoBack() {
        // True while a custom view is showing or history exists, so the first back press closes
        // the custom view.
        return webView.isShowingCustomView() || webView.canGoBack();
    }

    public void goBack() {
        if (webView.isShowingCustomView()) {
            webView.hideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Reached only when goBack is called while canGoBack is false: loading stops and the
            // host activity finishes.
            webView.stopLoading();
            getActivity().finish();
        }
    }

    public void setTitleAsync(String title) {
        titleBar.post(() -> setTitle(title));
    }

    private void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * Reloads the last remembered page (posts RichH5WebView.refresh); skipped once the activity is
     * finishing. Subclasses override it to load their own page.
     */
    public void reload() {
        if (!getActivity().isFinishing()) {
            webView.post(webView::refresh);
        }
    }

    /**
     * Runs for each WebRefreshEvent posted to the default EventBus, because shouldRegisterEventBus
     * returns true.
     */
    public void onEvent(WebRefreshEvent event) {
        reload();
    }

    public static class WebRefreshEvent {
    }

    private class MyOnLoadUrl extends HTML5WebView.OnLoadUrlImpl {
        @Override
        public void onReceivedTitle(String title) {
            super.onReceivedTitle(title);
            if (updateTitle) {
                // Each received page title updates the bar unless updateTitle was cleared.
                setTitleAsync(title);
            }
        }
    }
}
