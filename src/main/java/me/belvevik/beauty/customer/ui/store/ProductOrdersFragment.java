/*
 * Web fragment that calls the base setup first, so titleBar is initialized, then hides the
 * inherited title bar and loads the orders page URL.
 */
package me.belvevik.beauty.customer.ui.store;

import android.view.View;

import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.remote.ApiManager;

public class ProductOrdersFragment extends CustomerWebFragment {

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        setPageName("ProductOrdersFragment");

        titleBar.setVisibility(View.GONE);

        loadUrl(ApiManager.buildWebUrl("/orders"));
    }
}
