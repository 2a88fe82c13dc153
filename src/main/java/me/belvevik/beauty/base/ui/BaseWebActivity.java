/*
 * Hosts a BaseWebFragment declared in the subclass layout and sets it up from the intent extras
 * that createIntent builds: page name, an optional fixed title, the URL to load and the new_stack
 * flag. Back presses go through the page's history before leaving.
 */
package me.belvevik.beauty.base.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class BaseWebActivity extends BaseActivity {
    protected BaseWebFragment webFragment;

    /**
     * "pageName" is stored as "fragment_name" and used as the page name; "title" is shown in the
     * title bar. "new_stack" is read by BaseActivity.
     */
    protected static Intent createIntent(Context context, Class<?> clz, String pageName, String title, String url, boolean newStack) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("fragment_name", pageName);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("new_stack", newStack);
        return intent;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String fragmentName = intent.getStringExtra("fragment_name");
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        // initViews runs from BaseActivity.onCreate after setContentView, so the fragment must
        // already be in the layout under getFragmentId with its titleBar created.
        webFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(getFragmentId());
        webFragment.setPageName(fragmentName);
        // A given title turns off updates from page titles, so it stays in the bar.
        if (!TextUtils.isEmpty(title)) {
            webFragment.setUpdateTitle(false);
            webFragment.setTitleAsync(title);
        }
        webFragment.titleBar.setBackVisible(true);
        webFragment.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webFragment != null && webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            handleBack();
        }
    }

    // 网页Fragment的视图id
    protected abstract int getFragmentId();
}
