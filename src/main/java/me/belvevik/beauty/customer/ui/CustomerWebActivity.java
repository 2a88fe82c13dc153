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

    public static Intent createIntent(Context context, String url, String tag, String title) {
        return createIntent(context, url, tag, title, false);
    }

    public static Intent createIntent(Context context, String url, String tag, String title, boolean checkLogin) {
        return createIntent(context, CustomerWebActivity.class, url, tag, title, checkLogin);
    }
}
