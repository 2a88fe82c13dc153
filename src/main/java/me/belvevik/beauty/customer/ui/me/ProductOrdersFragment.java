/*
 * Shows the customer's product orders as a web page loaded from the "/orders" path, with the
 * native title bar hidden.
 */
package me.belvevik.beauty.customer.ui.me;

import android.view.View;

import me.belvevik.beauty.customer.ui.CustomerWebFragment;
import me.belvevik.beauty.model.remote.ApiManager;

public class ProductOrdersFragment extends CustomerWebFragment {

    @Override
    protected void initViews(View v) {
        // The parent's setup runs first, before this page's own settings are applied.
        super.initViews(v);

        setPageName("ProductOrdersFragment");

        titleBar.setVisibility(View.GONE);

        loadUrl(ApiManager.buildWebUrl("/orders"));
    }
}
