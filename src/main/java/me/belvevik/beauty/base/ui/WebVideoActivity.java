/*
 * Plays web content full screen in landscape by loading the "url" extra into an HTML5WebView that
 * it builds and sets as the content view. Back steps through the web view's history. Once no
 * history is left, or whenever the activity stops, the view loads a blank page and the activity
 * finishes.
 */
package me.belvevik.beauty.base.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Window;
import android.view.WindowManager;

import me.belvevik.beauty.common.widget.HTML5WebView;

public class WebVideoActivity extends BaseActivity {

    private HTML5WebView webView;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, WebVideoActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected int getLayoutResId() {
        // No layout resource is used, since initViews sets the web view itself as the content
        // view.
        return 0;
    }

    @Override
    public void initViews() {
        setPageName("WebVideoActivity");

        setUpFullscreenLandscape();

        webView = new HTML5WebView(this);

        setContentView(webView);

        loadUrlFromIntent();
    }

    private void setUpFullscreenLandscape() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void loadUrlFromIntent() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            blankAndFinish();
        }
    }

    @Override
    public void onStop() {
        // Finishing here means the screen is not kept once the user leaves it.
        blankAndFinish();
        super.onStop();
    }

    private void blankAndFinish() {
        webView.loadBlankPage();
        finish();
    }

}
