/*
 * Web page tab that loads the latest-tests URL from ApiManager under a fixed title, and loads it
 * again whenever a LoginEvent arrives so the page follows the new login state.
 */
package me.belvevik.beauty.customer.ui.record;

import android.view.View;

import me.belvevik.beauty.customer.R;
import me.belvevik.beauty.customer.event.LoginEvent;
import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.remote.ApiManager;

/**
 * 最新测试
 */
public class LatestTestFragment extends CustomerWebFragment {

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        setPageName("LatestTestFragment");

        this.setUpdateTitle(false);
        titleBar.setTitle(R.string.tab_discover);

        reload();
    }

    @Override
    public void reload() {
        loadUrl(ApiManager.buildWebUrl("/latest"));
    }

    @Override
    public void onEvent(LoginEvent event) {
        // The base class handles the event first; the reload follows.
        super.onEvent(event);

        reload();
    }
}
