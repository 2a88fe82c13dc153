package me.belvevik.beauty.base.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class BaseWebActivity extends BaseActivity {
    protected BaseWebFragment webFragment;

    /**
     * The title argument is stored as "fragment_name" and used as the page name. The name argument
     * is stored as "title" and shown in the title bar. "new_stack" is read by BaseActivity.
     */
    protected static Intent createIntent(Context context, Class<?> clz, String title, String name, String url, boolean newStack) {
        Intent intent = new Intent(context, clz);
        intent.putExtra("fragment_name", title);
        intent.putExtra("title", name);
        intent.putExtra("url", url);
        intent.putExtra("new_stack", newStack);
        return intent;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("fragment_name");
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        int id = getFragmentId();
        // The layout must already hold a BaseWebFragment under getFragmentId(). The cast and the
        // calls below depend on it.
        webFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentById(id);
        webFragment.setPageName(name);
        // A fixed title stops page titles from replacing it.
        if (!TextUtils.isEmpty(title)) {
            webFragment.setUpdateTitle(false);
            webFragment.setTitleAsync(title);
        }
        webFragment.titleBar.setBackVisible(true);
        webFragment.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first steps back inside the web view or closes its custom view.
        if (webFragment != null && webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            handleBack();
        }
    }

    // 网页Fragment的视图id
    protected abstract int getFragmentId();
}
