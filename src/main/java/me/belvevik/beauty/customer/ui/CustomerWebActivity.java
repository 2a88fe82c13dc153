/*
 * Binds BaseWebActivity to this app's web layout and fragment container. Its intent builders
 * default newStack to false and pass this class to the base builder, so callers get an intent for
 * this activity with page name, title and URL.
 */
package me.belvevik.beauty.customer.ui;

import android.content.Context;
import android.content.Intent;

import me.belvevik.beauty.base.ui.BaseWebActivity;
import me.belvevik.beauty.customer.R;

public class CustomerWebActivity extends BaseWebActivity {

    @Override
    protected int getFragmentId() {
        return R.id.fragment_web;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    public static Intent createIntent(Context context, String pageName, String title, String url) {
        return createIntent(context, pageName, title, url, false);
    }

    public static Intent createIntent(Context context, String pageName, String title, String url, boolean newStack) {
        return createIntent(context, CustomerWebActivity.class, pageName, title, url, newStack);
    }
}
